/*
 * Shows temple cards, each with a name and one of two fixed icons. Each card gets a
 * TempleCardClickListener that decides at click time which screen to open. That choice is steered
 * by the viewType field given at construction, not by RecyclerView's view type. dataHelper,
 * created when a holder is made, lets the listener check sign-in.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fendelor.R;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import app.ui.PrefStore;
import app.ui.model.TempleCard;

public class TempleCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public PrefStore dataHelper;
    public ArrayList<TempleCard> temples;
    public int[] icons;
    /**
     * Read only by TempleCardClickListener: the values 0, 1 and 2 lead to different screens, and
     * any other value makes a tap do nothing.
     */
    public int viewType;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.critical_temple_card, parent, false);
        // Creating the PrefStore here means it exists before any card can be bound and clicked.
        // Each new holder replaces it with another PrefStore for the same context.
        dataHelper = new PrefStore(context);
        return new TempleCardViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return temples.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TempleCardViewHolder viewHolder = (TempleCardViewHolder) holder;

        TempleCard temple = temples.get(position);

        viewHolder.name.setText(temple.name);

        // Alternate between the two icons row by row
        if (position % 2 == 0) {
            // icons needs at least two entries: position 4 takes icons[0] and position 5 takes
            // icons[1].
            viewHolder.image.setImageDrawable(ContextCompat.getDrawable(context, icons[0]));
        } else {
            viewHolder.image.setImageDrawable(ContextCompat.getDrawable(context, icons[1]));
        }

        viewHolder.card.setOnClickListener(new TempleCardClickListener(this, temple));
    }

    public class TempleCardViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;
        public MaterialCardView card;

        public TempleCardViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.templeImage);
            name = itemView.findViewById(R.id.templeName);
            card = itemView.findViewById(R.id.criticalTempleCard);
        }
    }

    public TempleCardAdapter(Context context, ArrayList<TempleCard> temples, int[] icons, int viewType) {
        this.context = context;
        this.temples = temples;
        this.icons = icons;
        this.viewType = viewType;
    }
}
