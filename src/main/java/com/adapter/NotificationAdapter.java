/*
 * Shows stored notifications in a RecyclerView, each with a title, a message and an optional
 * image, and never more than 30 rows. Tapping a row opens ChatActivity or AgendaDetailPage, chosen
 * by the notification's activity value and passed its action id. addItem appends to the shared
 * list and notifies the view only while the new item falls within the 30 visible rows. removeItem
 * first deletes the entry through NotificationDBHandler and then removes it from the list.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.AgendaDetailPage;
import com.activity.ChatActivity;
import com.database.NotificationDBHandler;
import com.model.NotificationModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private ArrayList<NotificationModel> notificationList;
    /**
     * Built from the adapter's context and used only by removeItem.
     */
    private NotificationDBHandler dbHandler;
    private Context mcontext;

    public NotificationAdapter(Context context,ArrayList<NotificationModel> notificationList) {
        this.notificationList = notificationList;
        dbHandler = new NotificationDBHandler(context);
        this.mcontext = context;
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row's layout params are
        // resolved without adding the row twice.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notifcation_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.ViewHolder holder, int position) {
        holder.titleText.setText(notificationList.get(position).getTitle());
        holder.messageText.setText(notificationList.get(position).getMessage());

        // Images are resized to 1024x500; load errors are ignored.
        if(StringChecker.isNotBlank(notificationList.get(position).getImageNotification())){
            Picasso.get().load(notificationList.get(position).getImageNotification()).resize(1024,500).into(holder.notificationImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                }
            });
        } else {
            // Cancelling first stops a late load started for an earlier item from filling this
            // recycled row after it has been cleared.
            Picasso.get().cancelRequest(holder.notificationImage);
            holder.notificationImage.setImageDrawable(null);
        }

        // A new listener is set on every bind and captures the position passed to this bind.
        holder.notificationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationModel notificationModel =  notificationList.get(position);
                // "chat" with a non-blank action id opens ChatActivity with extra "id", and
                // "session_reminder" opens AgendaDetailPage with extra "agenda_id". Any other
                // activity value, or a blank id, makes the tap do nothing.
                if(StringChecker.isNotBlank(notificationModel.getActivity())){
                   if(notificationModel.getActivity().equals("chat")){
                       if(StringChecker.isNotBlank(notificationModel.getActionId())){
                           String receiverId= notificationModel.getActionId();
                           Intent messageIntent = new Intent(mcontext, ChatActivity.class);
                           messageIntent.putExtra("id",receiverId);
                           mcontext.startActivity(messageIntent);
                       }
                   }else  if(notificationModel.getActivity().equals("session_reminder")){
                       if(StringChecker.isNotBlank(notificationModel.getActionId())){
                           Intent intent = new Intent(mcontext, AgendaDetailPage.class);
                           intent.putExtra("agenda_id",notificationModel.getActionId());
                           mcontext.startActivity(intent);
                       }
                   }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at 30: a list of 45 shows its first 30 rows, and the rest stay in
        // the list unshown.
        if(notificationList.size()>30)
            return 30;
        else
            return notificationList.size();
    }

    public void addItem(NotificationModel notificationModel) {
        notificationList.add(notificationModel);
        // Notifies only when the new item's index is below 30; the 31st item (index 30) is stored
        // but not announced, since getItemCount stays at 30.
        if (notificationList.size() <= 30)
            notifyItemInserted(notificationList.size() - 1);
    }

    public void removeItem(int position) {
        try {
            // The database delete runs before the list removal; if either throws, the error is
            // printed and the list may be left as it was.
            dbHandler.deleteContact(notificationList.get(position));
            notificationList.remove(position);
            notifyItemRemoved(position);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs even after a failure, rebinding the rows from the position onward so their click
        // listeners capture their new positions.
        notifyItemRangeChanged(position, notificationList.size());
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, messageText;
        LinearLayout notificationContainer;
        ImageView notificationImage;
        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            messageText = itemView.findViewById(R.id.message);
            notificationContainer = itemView.findViewById(R.id.notification_view);
            notificationImage = itemView.findViewById(R.id.notification_image);
        }
    }
}
