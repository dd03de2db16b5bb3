/*
 * Shows a list of venue names in a RecyclerView with exactly one selected index. A tap on a row or
 * a call to selectPosition stores the index and rebinds every row, so only the matching row is set
 * selected.
 */
package com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvinia.eapp.R;

import java.util.List;

public class VenueListAdapter extends RecyclerView.Adapter<VenueListAdapter.VenueListViewHolder> {
    /**
     * Starts at 0, so the first row is selected until a tap or selectPosition changes it.
     */
    private int selecetedPosition = 0;
    private List<String> venueLists;
    private int rowLayout;

    public VenueListAdapter(List<String> venueList, int rowLayout){
        this.venueLists = venueList;
        this.rowLayout = rowLayout;
    }

    @NonNull
    @Override
    public VenueListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new VenueListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VenueListViewHolder holder, final int position) {
        if (selecetedPosition == position) {
            holder.venueList.setSelected(true);
        } else {
            holder.venueList.setSelected(false);
        }
        holder.venueList.setText(venueLists.get(position));

        holder.venueList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound; the full refresh clears the
                // old highlight and sets the new one.
                selecetedPosition = position;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return venueLists.size();
    }

    public class VenueListViewHolder extends RecyclerView.ViewHolder {
        private TextView venueList;

        public VenueListViewHolder(View view) {
            super(view);
            venueList = (TextView) view.findViewById(R.id.item_name);
        }
    }

    /**
     * The index is not checked; a value outside the list matches no row, so none appears selected.
     */
    public void selectPosition(int place) {
        selecetedPosition = place;
        notifyDataSetChanged();
    }
}
