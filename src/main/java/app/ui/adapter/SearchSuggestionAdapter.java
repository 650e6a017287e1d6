/*
 * Supplies suggestions to an autocomplete text view. getView draws each SearchResult with its name
 * and icon and makes the row open the deity or temple detail screen. The filter narrows a saved
 * copy of all results by the typed text and republishes the matches into the adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendelor.R;
import com.fendelor.activity.viewDetailActivities.ViewDeityData;
import com.fendelor.activity.viewDetailActivities.ViewTempleData;

import java.util.ArrayList;
import java.util.List;

import app.ui.model.SearchResult;

public class SearchSuggestionAdapter extends ArrayAdapter<SearchResult> {
    public List<SearchResult> allItems;

    public SearchSuggestionAdapter(Context context, List<SearchResult> objects) {
        // ArrayAdapter keeps the passed list itself, and publishResults clears it, so later
        // filters search the copy in allItems. Resource 0 goes unused because getView inflates its
        // own layout.
        super(context, 0, objects);
        allItems = new ArrayList<>(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.global_search_autocomplete_list_view, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.listName);
        ImageView imageView = convertView.findViewById(R.id.listIcon);
        SearchResult result = getItem(position);

        if (result != null) {
            textView.setText(result.name);
            imageView.setImageResource(result.icon);
        }

        // Set on every call, so a recycled row opens the result it now shows. Any type other than
        // "deity", in any letter case, goes to the temple screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(result.type.equalsIgnoreCase("deity")){
                    getContext().startActivity(new Intent(getContext(), ViewDeityData.class).putExtra("deity_id", result.id));
                } else {
                    getContext().startActivity(new Intent(getContext(), ViewTempleData.class).putExtra("temple_id", result.id));
                }
            }
        });

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // This name is the text the field shows once a suggestion is picked.
            return ((SearchResult) resultValue).name;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<SearchResult> suggestions = new ArrayList<>();

            // An empty or absent query restores the full list. A query of only spaces trims to an
            // empty pattern, which every name contains, so it gives the same result.
            if (constraint == null || constraint.length() == 0) {
                suggestions.addAll(allItems);
            } else {
                // Matching is a case-insensitive substring test: "  Ram" becomes "ram" and matches
                // any name that contains it.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (SearchResult item : allItems) {
                    if (item.name.toLowerCase().contains(filterPattern)) {
                        suggestions.add(item);
                    }
                }
            }
            results.values = suggestions;
            results.count = suggestions.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering has run on a worker thread. clear
            // followed by addAll swaps the shown rows for the matches.
            clear();
            addAll((List<SearchResult>) results.values);
            notifyDataSetChanged();
        }
    };
}
