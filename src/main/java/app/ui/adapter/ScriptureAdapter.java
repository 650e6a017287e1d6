/*
 * Shows a list of Scripture items as cards in a RecyclerView, each card showing the item's name
 * and starting a detail screen when tapped. The adapter keeps the context and list it was given.
 * onCreateViewHolder inflates a card, and ScriptureViewHolder looks up its views once.
 * onBindViewHolder fills in the name and attaches a ScriptureClickListener, which uses the
 * adapter's context to start the activity.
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

import app.ui.model.Scripture;

import com.fendelor.R;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class ScriptureAdapter extends RecyclerView.Adapter<ScriptureAdapter.ScriptureViewHolder> {
    
    /* Attributes */
    public Context context;
    /**
     * Kept by reference, so getItemCount and onBindViewHolder always read the caller's current
     * list; after changing it, call a notify method so RecyclerView redraws.
     */
    public List<Scripture> scriptures;
    
    public ScriptureAdapter(Context context, List<Scripture> scriptures) {
        this.context = context;
        this.scriptures = scriptures;
    }
    
    @NonNull
    @Override
    public ScriptureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the card itself while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scripture_card, parent, false);
        return new ScriptureViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull ScriptureViewHolder holder, final int position) {
        Scripture item = scriptures.get(position);
        holder.name.setText(item.name);
        // A new listener is made on every bind, so a recycled card opens the item it now shows,
        // not the one it showed before.
        holder.card.setOnClickListener(new ScriptureClickListener(ScriptureAdapter.this, item));
    }
    
    @Override
    public int getItemCount() {
        return scriptures.size();
    }
    
    /**
     * Holds the name label and card so binding does not repeat findViewById lookups.
     */
    public class ScriptureViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public MaterialCardView card;
        
        public ScriptureViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView image = itemView.findViewById(R.id.scriptureImage);
            name = itemView.findViewById(R.id.scriptureName);
            card = itemView.findViewById(R.id.scriptureCard);
        }
    }
}
