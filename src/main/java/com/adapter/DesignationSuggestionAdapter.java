/*
 * Supplies autocomplete suggestions for designations. The Filter matches typed text against each
 * suggestion's title and publishes the matches, which getCount, getItem and getView then read. The
 * full list given to the constructor is never modified; only newSuggestions, the shown subset, is
 * replaced or cleared.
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

import androidx.annotation.NonNull;

import com.model.DesignationSuggestion;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.List;

public class DesignationSuggestionAdapter extends ArrayAdapter<DesignationSuggestion> implements Filterable {

    private List<DesignationSuggestion> designationSuggestions,  newFilterResult;
    /**
     * Starts empty, so nothing is offered before the first filtering.
     */
    private List<DesignationSuggestion> newSuggestions = new ArrayList<>();
    private Context context;

    public DesignationSuggestionAdapter(Context context, ArrayList<DesignationSuggestion> designationSuggestions) {
        super(context, R.layout.app_main_autocomplete);
        this.designationSuggestions = designationSuggestions;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counts the filtered matches rather than ArrayAdapter's own items, which stay empty
        // because the super constructor receives none.
        if(newSuggestions != null)
            return newSuggestions.size();
        else
            return 0;
    }

    @Override
    public DesignationSuggestion getItem(int position) {
        return newSuggestions.get(position);
    }
    @NonNull
    @Override
    public View getView(final int position, View convertView,@NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call. It shows the suggestion's toString(), while
        // filtering matches on getTitle().
        convertView = inflater.inflate(R.layout.app_main_autocomplete, null);
        holder.suggestionText = convertView.findViewById(R.id.tv_dis);
        convertView.setTag(holder);

        try{
            holder.suggestionText.setText(newSuggestions.get(position).toString());

        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;

    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Android runs performFiltering on a worker thread and publishResults on the UI
                // thread. Matching is a case-insensitive substring test, so "eng" matches the
                // title "Senior Engineer". A null constraint returns empty results with count 0.
                FilterResults filterresults = new FilterResults();
                if (constraint != null) {
                    newFilterResult = new ArrayList<>();
                    newFilterResult.clear();
                    for (DesignationSuggestion suggestions : designationSuggestions) {
                        if (suggestions.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            newFilterResult.add(suggestions);
                        }
                    }
                    filterresults.values = newFilterResult;
                    filterresults.count = newFilterResult.size();

                }
                return filterresults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both no matches and a null constraint empty the dropdown.
                if (results != null && results.count > 0) {
                    // The list built by performFiltering itself becomes newSuggestions, so a later
                    // clear() on no results empties that same list in place.
                    newSuggestions = (ArrayList<DesignationSuggestion>) results.values;
                    notifyDataSetChanged();
                } else {
                    newSuggestions.clear();
                    notifyDataSetChanged();
                }
            }
        };
    }

    private class ViewHolder {

        TextView suggestionText;

    }


}
