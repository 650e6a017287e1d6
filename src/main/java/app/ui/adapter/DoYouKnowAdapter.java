/*
 * Lists temples as cards with a name, an about text and an image loaded by Glide. Each bind
 * attaches a DoYouKnowClickListener that holds this adapter and the row's temple. That listener
 * then opens the temple's detail screen through the adapter's context. The list is used as passed
 * in, without a copy, so the caller's changes show after a notify.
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

import java.util.List;

import app.ui.model.Temple;
import com.bumptech.glide.Glide;

public class DoYouKnowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    public Context context;
    public List<Temple> items;
    /**
     * Keeps only the card inflated last, because each onCreateViewHolder call overwrites it.
     */
    public View cardView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.do_you_know_card, parent, false);
        return new DoYouKnowViewHolder(cardView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DoYouKnowViewHolder viewHolder = (DoYouKnowViewHolder) holder;
        Temple temple = items.get(position);
        viewHolder.name.setText(temple.name);
        viewHolder.about.setText(temple.getAbout());
        Glide.with(context)
                .load(temple.getImageUrl())
                .into(viewHolder.image);

        // A fresh listener on every bind keeps a recycled card tied to the temple it now shows.
        viewHolder.card.setOnClickListener(new DoYouKnowClickListener(this, temple));
    }

    public class DoYouKnowViewHolder extends RecyclerView.ViewHolder {

        public TextView name, about;
        public ImageView image;
        public MaterialCardView card;

        public DoYouKnowViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.templeName);
            about = itemView.findViewById(R.id.templeAbout);
            image = itemView.findViewById(R.id.templeImage);
            card = itemView.findViewById(R.id.parentCard);
        }
    }

    public DoYouKnowAdapter(Context context, List<Temple> items) {
        this.context = context;
        this.items = items;
    }
}
