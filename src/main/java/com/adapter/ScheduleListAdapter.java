/*
 * Shows a list of time slots, each row with a full-hour and a half-hour label, and keeps one
 * selection across the whole list. The selection is the index in selectItem plus a flag for which
 * half of that row is chosen. A tap on either label updates this state and rebinds every row, so
 * only one label ends up marked as selected. Before any tap, the full-hour label of row 0 is
 * selected.
 */
package com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.TimeSlotModel;
import com.valvinia.eapp.R;

import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.TimeSlotViewHolder> {

    private List<TimeSlotModel> timeSlots;
    private int rowLayout;

    /**
     * Index of the selected row; after any tap exactly one of halfSelected and fullSelected is
     * true.
     */
    private int selectItem = 0;
    private boolean halfSelected = false;
    private boolean fullSelected = true;
    public ScheduleListAdapter(List<TimeSlotModel> timeSlots, int rowLayout) {
        this.timeSlots = timeSlots;
        this.rowLayout = rowLayout;
    }

    @Override
    public TimeSlotViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        return new TimeSlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeSlotViewHolder viewHolder, final int i) {
        // A label is selected only on the chosen row, and only if its flag is set. E.g. after
        // tapping the half-hour of row 2, row 2's half label is selected and every other label is
        // cleared.
        if (selectItem == i && halfSelected) {
            viewHolder.halfHourView.setSelected(true);
        } else {
            viewHolder.halfHourView.setSelected(false);
        }

        if (selectItem == i && fullSelected) {
            viewHolder.fullHourView.setSelected(true);
        } else {
            viewHolder.fullHourView.setSelected(false);
        }

        viewHolder.fullHourView.setText(timeSlots.get(i).getFullHour());
        viewHolder.halfHourView.setText(timeSlots.get(i).getHalfHour());

        // The tapped index i comes from this bind; because notifyDataSetChanged rebinds every row,
        // each listener is refreshed with current positions.
        viewHolder.fullHourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem = i;
                fullSelected = true;
                halfSelected = false;
                notifyDataSetChanged();
            }
        });

        viewHolder.halfHourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem = i;
                halfSelected = true;
                fullSelected = false;

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return timeSlots.size();
    }

    /**
     * Holds the two time labels of a row, found once per inflated view.
     */
    public static class TimeSlotViewHolder extends RecyclerView.ViewHolder {

        TextView fullHourView;
        TextView halfHourView;

        public TimeSlotViewHolder(View itemView) {
            super(itemView);
            fullHourView = (TextView) itemView.findViewById(R.id.item_name);
            halfHourView = (TextView) itemView.findViewById(R.id.item_name);
        }
    }

}
