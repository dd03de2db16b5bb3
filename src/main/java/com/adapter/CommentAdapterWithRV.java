/*
 * Binds feed comments to RecyclerView rows, each showing a round profile picture, a display name,
 * the comment text and its date. The name depends on the app id: with "121" it is the commenter's
 * own name. With "28" it is the name from the app data, or the app name if that is blank. Any
 * other id shows the app name.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.model.FeedComment;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class CommentAdapterWithRV extends RecyclerView.Adapter<CommentAdapterWithRV.ItemViewHolder> {
    private List<FeedComment> feedComments;
    private Context mcontext;

    public CommentAdapterWithRV(Context context, List<FeedComment> feedComments) {
        mcontext = context;
        this.feedComments = feedComments;
    }
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contactView = inflater.inflate(R.layout.myconnection_row, null);
        return new ItemViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        FeedComment feedComment=feedComments.get(position);
        // A blank picture URL loads the bundled event_logo drawable instead, with profile_demo as
        // placeholder and error image. Both paths crop the picture to a circle.
        if (StringChecker.isNotBlank(feedComment.getProfilePicture())) {
            Picasso.get()
                    .load(feedComment.getProfilePicture())
                    .placeholder(R.drawable.profile_demo)
                    .transform(new CropCircleTransformation())
                    .into(holder.userImage);
        } else {
            Picasso.get()
                    .load(R.drawable.event_logo)
                    .placeholder(R.drawable.profile_demo)
                    .error(R.drawable.profile_demo)
                    .transform(new CropCircleTransformation())
                    .into(holder.userImage);
        }
        // A name is shown only if the commenter has one. The first test reads the app id from
        // AppController, the second from the app_id string resource.
        if (StringChecker.isNotBlank(feedComment.getUserName())){
            if (AppController.getInstance().getAppID().equals("121")) {
                holder.nameView.setText(feedComment.getUserName());
            }else if (mcontext.getString(R.string.app_id).equals("28")) {
                String userName = AppController.getInstance().getAppData().getName();
                if (StringChecker.isNotBlank(userName))
                    holder.nameView.setText(userName);
                else
                    holder.nameView.setText(mcontext.getString(R.string.app_name));
            }else {
                holder.nameView.setText(mcontext.getString(R.string.app_name));
            };

        } else {
            // Each field is set on both branches because RecyclerView reuses holders; clearing
            // blank values stops text from a previously bound comment showing through.
            holder.nameView.setText("");
        }


        if (StringChecker.isNotBlank(feedComment.getComment())){
            holder.messageView.setText(feedComment.getComment());
        } else {
            holder.messageView.setText("");
        }
        if (StringChecker.isNotBlank(feedComment.getDate())){
            holder.dateView.setText(feedComment.getDate());
        } else {
            holder.dateView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (feedComments != null)
            return feedComments.size();
        return 0;
    }
    /**
     * Looks up the row's views once per holder, so binding does no view lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{

        protected TextView nameView, messageView, dateView;
        private ImageView userImage;


        public ItemViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            messageView = view.findViewById(R.id.message);
            dateView = view.findViewById(R.id.msg_date);
            userImage = view.findViewById(R.id.profile_pic);
        }
    }
}
