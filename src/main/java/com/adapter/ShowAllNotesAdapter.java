/*
 * Lists notes from across agendas, one row per AgendaNotesAll, showing the agenda title and the
 * note text. A tap on a row builds an Agenda from that note's ID, title and description and opens
 * SaveNotes with it as the "agenda_model" extra. The adapter keeps the caller's list by reference,
 * so any change to it needs a notify on this adapter before it shows.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.SaveNotes;
import com.model.Agenda;
import com.model.AgendaNotesAll;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

public class ShowAllNotesAdapter extends RecyclerView.Adapter<ShowAllNotesAdapter.ViewHolder> {
    private List<AgendaNotesAll> agendaNotesAlls;
    private Context context;

    public ShowAllNotesAdapter(Context context, List<AgendaNotesAll> agendaNotesAlls) {
        this.agendaNotesAlls = agendaNotesAlls;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout is inflated with no parent root, so its layout params are not taken from
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.show_all_agenda_notes_row, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AgendaNotesAll agendaNotes = agendaNotesAlls.get(position);
        // A blank title or note clears that TextView.
        if (StringChecker.isNotBlank(agendaNotes.getAgendaTitle())) {
            holder.title.setText(agendaNotes.getAgendaTitle());
        } else {
            holder.title.setText("");
        }

        if (StringChecker.isNotBlank(agendaNotes.getNote())) {
            holder.notes.setText(agendaNotes.getNote());
        } else {
            holder.notes.setText("");
        }

        // The listener is set on each bind and captures this position's note, so a recycled row
        // always opens the note it currently shows.
        holder.fullRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SaveNotes.class);
                Agenda agenda = new Agenda();
                // The note's numeric ID becomes the Agenda ID as a string, e.g. 7 becomes "7".
                agenda.setAgendaID(String.valueOf(agendaNotes.getId()));
                // A blank title or description is not copied, so the Agenda keeps its own value
                // for that field.
                if (StringChecker.isNotBlank(agendaNotes.getAgendaTitle())) {
                    agenda.setTitle(agendaNotes.getAgendaTitle());
                }
                if (StringChecker.isNotBlank(agendaNotes.getAgendaDescrition())) {
                    agenda.setDes(agendaNotes.getAgendaDescrition());
                }

                // The Agenda goes to SaveNotes as an intent extra, so it must be a type that
                // putExtra accepts, such as Serializable or Parcelable.
                intent.putExtra("agenda_model", agenda);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return agendaNotesAlls.size();
    }

    /**
     * Holds the title and note TextViews and the clickable row layout, found once per inflated
     * view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView notes;
        private LinearLayout fullRow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            notes = itemView.findViewById(R.id.note);
            fullRow = itemView.findViewById(R.id.total_row);
        }
    }
}
