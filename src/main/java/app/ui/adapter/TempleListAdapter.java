/*
 * Lists temples as cards with a name and an image loaded by Glide. Each bind attaches a
 * TempleListClickListener, which opens the detail view or the editor based on the viewType passed
 * to the constructor. dataHelper is made in onCreateViewHolder, so it exists before any card can
 * be clicked, and the listener uses it to check sign-in.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendelor.R;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import app.ui.PrefStore;
import app.ui.model.Temple;
import com.bumptech.glide.Glide;

public class TempleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public PrefStore dataHelper;
    public ArrayList<Temple> temples;
    /**
     * Holds 0 or 1 for TempleListClickListener, and any other value makes taps do nothing. It is
     * separate from the view type RecyclerView passes to onCreateViewHolder.
     */
    public int viewType;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.critical_temple_card, parent, false);
        dataHelper = new PrefStore(context);
        return new TempleListViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return temples.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TempleListViewHolder viewHolder = (TempleListViewHolder) holder;
        Temple temple = temples.get(position);
        viewHolder.name.setText(temple.name);
        // Glide replaces any pending load on this recycled view, so a card does not keep an image
        // from its previous row.
        Glide.with(context).load(temple.getImageUrl()).into(viewHolder.image);
        viewHolder.card.setOnClickListener(new TempleListClickListener(this, temple));
    }

    public class TempleListViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;
        public MaterialCardView card;

        public TempleListViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.templeImage);
            name = itemView.findViewById(R.id.templeName);
            card = itemView.findViewById(R.id.criticalTempleCard);
        }
    }

    public TempleListAdapter(Context context, ArrayList<Temple> temples, int[] icons, int viewType) {
        this.context = context;
        this.temples = temples;
        this.viewType = viewType;
    }
}
