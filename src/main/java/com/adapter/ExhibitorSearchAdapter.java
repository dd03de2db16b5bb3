/*
 * Feeds an autocomplete dropdown with exhibitor suggestions fetched from ExhibitorsSearchApi. For
 * each typed constraint, the Filter's performFiltering runs the lookup on the filter's worker
 * thread. publishResults, on the UI thread, then moves the returned list into the ArrayAdapter's
 * own storage, and getView reads each row back through getItem to show its name and city. The
 * exhibitors field holds only the last non-empty result set.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.activity.ExhibitorsSearchApi;
import com.model.ExhibitorModel;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorSearchAdapter extends ArrayAdapter<ExhibitorModel> implements Filterable {

    private Context mContext;
    List<ExhibitorModel> exhibitors = new ArrayList<>();
    ExhibitorsSearchApi searchApi = new ExhibitorsSearchApi();


    public ExhibitorSearchAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        mContext = context;
    }

    @Override
    public Filter getFilter() {

        // Captured so the anonymous Filter can clear and refill this adapter from publishResults.
        final ExhibitorSearchAdapter adapter = this;

        Filter searchFilter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                // A null constraint skips the lookup and leaves values null and count 0, which
                // publishResults treats as no results.
                if (constraint != null) {

                    List<ExhibitorModel> found = searchApi.autocomplete(constraint.toString());

                    // Assign the data to the FilterResults
                    filterResults.values = found;
                    filterResults.count = found.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Zero results do not clear the adapter: the previous suggestions stay in place
                // and the list is only invalidated.
                if (results != null && results.count > 0) {
                    exhibitors = (List<ExhibitorModel>) results.values;
                    adapter.clear();
                    adapter.addAll(exhibitors);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetInvalidated();
                }
            }};
        return searchFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater;
        View view; // to reference the layout you're creating
        ViewHolder holder;

        layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so each row starts from
        // the layout's defaults.
        view = layoutInflater.inflate(R.layout.exhibitors_row,  null);
        holder = new ViewHolder();
        holder.title = view.findViewById(R.id.title);
        holder.content =  view.findViewById(R.id.content);
        // store the holder with the view.
        view.setTag(holder);

        // getItem reads the ArrayAdapter's own backing list, which publishResults refills from
        // the exhibitors field.
        ExhibitorModel exhibitor = getItem(position);
        holder.title.setText(exhibitor.getName());
        holder.content.setText(exhibitor.getCity());
        return view; // return the view
    }

    private class ViewHolder
    {
        TextView title;

        TextView content;
    }
}
