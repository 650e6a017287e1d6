/*
 * Shows only temple names, one per row of card_temple_list. It reads the caller's list directly,
 * so that list's size and order are what the rows show. The rows have no click handling.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendelor.R;

import java.util.List;

import app.ui.model.Temple;

public class TempleNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Temple> temples;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_temple_list,parent,false);
        return new TempleNameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TempleNameViewHolder viewHolder = (TempleNameViewHolder) holder;
        Temple temple = temples.get(position);
        // Each bind only sets the text, so a recycled row shows the name at its current position.
        viewHolder.name.setText(temple.name);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows. Notifying the adapter is left to whatever code changes the
        // list.
        return temples.size();
    }

    public class TempleNameViewHolder extends RecyclerView.ViewHolder {

        public TextView name;

        public TempleNameViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.textTemples);
        }
    }

    public TempleNameAdapter(Context context, List<Temple> temples) {
        this.temples = temples;
    }
}
