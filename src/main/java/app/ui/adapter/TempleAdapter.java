/*
 * Shows a list of Preacher entries as cards, each with a name and a picture, and attaches a
 * PreacherClickListener built from this adapter and the preacher to each card. The constructor
 * stores the context and list. onCreateViewHolder inflates the card, and TempleViewHolder finds
 * its image, name and card views. onBindViewHolder fills those views for the entry at a position.
 * Pictures are loaded from the preacher's imageUrl with Glide, and a fixed icon is used as the
 * fallback.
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

import app.ui.model.preacher.Preacher;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

import com.fendelor.R;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

public class TempleAdapter extends RecyclerView.Adapter<TempleAdapter.TempleViewHolder> {
    
    public Context context;
    /**
     * Held by reference and read by position in onBindViewHolder and getItemCount.
     */
    public ArrayList<Preacher> items;

    public TempleAdapter(Context context, ArrayList<Preacher> list, int[] images) {
        this.context = context;
        this.items = list;
    }
    
    @NonNull
    @Override
    public TempleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.critical_temple_card, parent, false);
        context.getSharedPreferences("in.taxheal.taxheal_visitor", Context.MODE_PRIVATE);
        return new TempleViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull TempleViewHolder holder, int i) {
        Preacher preacher = items.get(i);
        holder.name.setText(preacher.name);
        // The value "na.jpg" skips Glide and sets the icon directly. Any other value is loaded as
        // a URL, with the icon as both placeholder and error image. The else branch matters
        // because a recycled card may still hold the previous preacher's picture.
        if (!preacher.imageUrl.equals("na.jpg"))
            Glide.with(context).load(preacher.imageUrl).placeholder(R.drawable.guru_icon).error(R.drawable.guru_icon).into(holder.image);
        else
            holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.guru_icon));
        // The listener is rebuilt on each bind so a reused card refers to the preacher it now
        // displays.
        holder.card.setOnClickListener(new PreacherClickListener(TempleAdapter.this, preacher));
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    public class TempleViewHolder extends RecyclerView.ViewHolder {
        
        /**
         * The image is kept on the holder because, unlike the name, it is reset on every bind.
         */
        public ImageView image;
        public TextView name;
        public MaterialCardView card;
        
        public TempleViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.templeImage);
            name = itemView.findViewById(R.id.templeName);
            card = itemView.findViewById(R.id.criticalTempleCard);
        }
    }
}
