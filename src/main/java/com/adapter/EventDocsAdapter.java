/*
 * Shows a list of documents as tappable rows that display each document's name, and opens the
 * OpenPDF screen for the tapped document's URL. The adapter keeps the Context and list it was
 * given and reads the list again on every bind, so the list's current size is always the row
 * count.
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

import com.activity.OpenPDF;
import com.model.DocsModel;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

public class EventDocsAdapter extends RecyclerView.Adapter<EventDocsAdapter.ViewHolder> {

    private List<DocsModel> mdocsList;
    private Context mcontext;

    public EventDocsAdapter(Context context, List<DocsModel> docsList) {
        this.mcontext = context;
        this.mdocsList = docsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_row, null);
        return new ViewHolder(view);
    }

    /**
     * Each bind replaces the row's click listener, so a recycled holder acts only on the document
     * now at this position.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final DocsModel docsModel = mdocsList.get(position);

        // A blank name clears the text view for this bind.
        if (StringChecker.isNotBlank(docsModel.getName())) {
            holder.docsName.setText(docsModel.getName());
        } else {
            holder.docsName.setText("");
        }

        holder.docsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank URL makes the tap do nothing. Otherwise the URL and the name, which may
                // be blank, are passed to OpenPDF as the "url" and "headline" extras.
                if (StringChecker.isNotBlank(docsModel.getUrl())) {
                    Intent intent = new Intent(mcontext, OpenPDF.class);
                    intent.putExtra("url", docsModel.getUrl());
                    intent.putExtra("headline", docsModel.getName());
                    mcontext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mdocsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView docsName;
        private LinearLayout docsRow;

        /**
         * The name text and the clickable row container are looked up once per holder from the
         * docs_row layout, then reused on every bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            docsName = itemView.findViewById(R.id.docs_name);
            docsRow = itemView.findViewById(R.id.docs_row);
        }
    }
}
