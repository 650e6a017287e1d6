/*
 * Shows deities as cards, each with a name and an image that Glide loads from the deity's image
 * URL. Tapping a card opens ViewDeityData with that deity's id as "deity_id". The list and context
 * are kept as given, so getItemCount and every bind read the caller's list directly. Changes to
 * that list appear only after the caller notifies the adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendelor.R;
import com.fendelor.activity.viewDetailActivities.ViewDeityData;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

import app.ui.model.Deity;
import com.bumptech.glide.Glide;

public class DeityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Deity> deities;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the temple card layout, so the view ids in DeityCardViewHolder are the temple
        // ones. Attaching the view to parent is left to RecyclerView.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.critical_temple_card, parent, false);
        SharedPreferences sharedPref = context.getSharedPreferences("in.taxheal.taxheal_visitor", Context.MODE_PRIVATE);
        return new DeityCardViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return deities.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        DeityCardViewHolder viewHolder = (DeityCardViewHolder) holder;
        // The lambda below captures this row's deity, so a recycled card opens the deity it
        // currently shows rather than the one it was first bound to.
        Deity deity = deities.get(position);
        viewHolder.name.setText(deity.name);
        // Glide ties the request to the image view, so a new load replaces any pending load left
        // from the card's earlier row.
        Glide.with(context).load(deity.imageUrl).into(viewHolder.image);
        viewHolder.card.setOnClickListener(view -> context.startActivity(new Intent(context, ViewDeityData.class).putExtra("deity_id", deity.id)));
    }

    public class DeityCardViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;
        public MaterialCardView card;

        public DeityCardViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.templeImage);
            name = itemView.findViewById(R.id.templeName);
            card = itemView.findViewById(R.id.criticalTempleCard);
        }
    }

    public DeityListAdapter(Context context, List<Deity> deities, int[] icons) {
        this.context = context;
        this.deities = deities;
    }
}
