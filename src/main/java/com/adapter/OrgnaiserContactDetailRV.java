/*
 * Binds organiser contacts into RecyclerView rows, with the same rules as the ListView contact
 * adapter: each text field is hidden when blank, and the picture is either cropped to a circle or
 * replaced by the default profile drawable. Views are looked up once in each ViewHolder, and every
 * bind resets them before applying the current contact.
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

import com.model.OrganiserContact;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class OrgnaiserContactDetailRV extends RecyclerView.Adapter<OrgnaiserContactDetailRV.ViewHolder> {
    private Context mcontext;
    private List<OrganiserContact> organiserList;

    public OrgnaiserContactDetailRV(Context mcontext,  List<OrganiserContact> organiserList){
        this.mcontext = mcontext;
        this.organiserList = organiserList;
    }

    @NonNull
    @Override
    public OrgnaiserContactDetailRV.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's layout_ attributes are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.organiser_contact_row,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrgnaiserContactDetailRV.ViewHolder holder, int position) {

        OrganiserContact organiserContact = organiserList.get(position);
        // Resets visibility because the holder may have hidden fields for the contact it last
        // showed.
        holder.nameView.setVisibility(View.VISIBLE);
        holder.emailView.setVisibility(View.VISIBLE);
        holder.phoneView.setVisibility(View.VISIBLE);
        holder.designationView.setVisibility(View.VISIBLE);
        if( StringChecker.isNotBlank(organiserContact.getName()))
            holder.nameView.setText( organiserContact.getName());
        else
            holder.nameView.setVisibility(View.GONE);
        if( StringChecker.isNotBlank(organiserContact.getEmail()))
            holder.emailView.setText(organiserContact.getEmail());
        else
            holder.emailView.setVisibility(View.GONE);
        if(StringChecker.isBlank(organiserContact.getContactNmbr()))
            holder.phoneView.setVisibility(View.GONE);
        else
            holder.phoneView.setText(organiserContact.getContactNmbr());
        if(StringChecker.isNotBlank(organiserContact.getDesignation()))
            holder.designationView.setText(organiserContact.getDesignation());
        else
            holder.designationView.setVisibility(View.GONE);

        // fit() waits until the ImageView has been measured and then scales the picture to its
        // size before the circular crop.
        if(StringChecker.isNotBlank(organiserContact.getProfilePicture())){
            Picasso.get()
                    .load(organiserContact.getProfilePicture())
                    .transform(new CropCircleTransformation())
                    .fit()
                    .into(holder.contactImage);
        } else {
            // Cancelling first keeps a pending load for the holder's previous contact from
            // overwriting the default picture.
            Picasso.get().cancelRequest(holder.contactImage);
            holder.contactImage.setImageResource(R.drawable.profile_demo);
        }


    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly; it is held by reference, not copied.
        return organiserList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView emailView;
        TextView phoneView;
        TextView designationView;
        ImageView contactImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            emailView = (TextView) itemView.findViewById(R.id.email);
            phoneView = (TextView) itemView.findViewById(R.id.phone);
            designationView = (TextView) itemView.findViewById(R.id.designation);
            contactImage = (ImageView) itemView.findViewById(R.id.app_contact);
        }
    }
}
