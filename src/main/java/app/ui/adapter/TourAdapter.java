/*
 * Lists Trip tours as name-only cards and attaches a TourClickListener to each card to start the
 * tour detail screen. onCreateViewHolder inflates a card, and TourViewHolder finds its name label
 * and card. onBindViewHolder sets the trip name and a fresh listener for the trip at that
 * position. The list is kept by reference and read by position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.model.Trip;

import com.fendelor.R;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class TourAdapter extends RecyclerView.Adapter<TourAdapter.TourViewHolder> {
    
    public Context context;
    public List<Trip> tours;
    
    public TourAdapter(Context context, List<Trip> tours) {
        this.context = context;
        this.tours = tours;
    }
    
    @NonNull
    @Override
    public TourViewHolder onCreateViewHolder(@NonNull ViewGroup parentView, int viewType) {
        // This is the same card layout and view ids that TempleAdapter uses, so changing that
        // layout or its ids affects both lists.
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.critical_temple_card, parentView, false);
        return new TourViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull TourViewHolder holder, int position) {
        Trip tour = tours.get(position);
        holder.name.setText(tour.name);
        // A fresh listener per bind keeps a recycled card tied to the trip it now shows.
        holder.card.setOnClickListener(new TourClickListener(TourAdapter.this, tour));
    }
    
    @Override
    public int getItemCount() {
        return tours.size();
    }
    
    public class TourViewHolder extends RecyclerView.ViewHolder {
        
        /**
         * Only the name and card are kept, since binding sets nothing else.
         */
        public TextView name;
        public MaterialCardView card;
        
        public TourViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView image = itemView.findViewById(R.id.templeImage);
            name = itemView.findViewById(R.id.templeName);
            card = itemView.findViewById(R.id.criticalTempleCard);
        }
    }
}
