/*
 * Shows a list of saved notes in a RecyclerView, one row per AgendaNotes item with the note text
 * and its creation date. The adapter keeps the caller's list by reference and reads it on every
 * bind and count, so the caller must notify the adapter after changing it.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.model.AgendaNotes;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

public class SaveNotesAdapter extends RecyclerView.Adapter<SaveNotesAdapter.ViewHolder> {
    private List<AgendaNotes> agendaNotesList;
    private Context mContext;

    public SaveNotesAdapter(Context context, List<AgendaNotes> agendaNotesList) {
        this.agendaNotesList = agendaNotesList;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // A null root means the row's own layout params are not taken from the RecyclerView when
        // it is inflated.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.agenda_notes_row, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AgendaNotes agendaNotes = agendaNotesList.get(position);
        // A blank note or date clears that TextView.
        if (StringChecker.isNotBlank(agendaNotes.getNote())) {
            holder.notesView.setText(agendaNotes.getNote());
        } else {
            holder.notesView.setText("");
        }
        if (StringChecker.isNotBlank(agendaNotes.getCreated())) {
            holder.dateView.setText(agendaNotes.getCreated());
        } else {
            holder.dateView.setText("");
        }

    }

    /**
     * Every position reports id 0, so item ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; a null list would throw here.
        return agendaNotesList.size();
    }

    /**
     * Holds the note and date TextViews, found once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView notesView;
        protected TextView dateView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            notesView = itemView.findViewById(R.id.notes_text);
        }
    }
}
