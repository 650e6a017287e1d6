/*
 * Fills a vertical timeline in which each TimelineItem becomes a card with a title, a subtitle and
 * a line segment whose background depends on the item's type. The constructor takes the items
 * first and the context second. The context is used only during binding, to load the line
 * drawables through ContextCompat. The item type selects which of three segment drawables the line
 * shows.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.model.TimelineItem;
import androidx.core.content.ContextCompat;

import com.fendelor.R;

import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {
    
    /**
     * Read by position on every bind; the list is not copied, so changes must be followed by a
     * notify call.
     */
    public List<TimelineItem> items;
    public Context context;
    
    public TimelineAdapter(List<TimelineItem> items, Context context) {
        this.items = items;
        this.context = context;
    }
    
    @NonNull
    @Override
    public TimelineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preacher_timeline_card, parent, false);
        return new TimelineViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull TimelineViewHolder holder, int position) {
        TimelineItem current = items.get(position);
        holder.title.setText(current.title);
        holder.subtitle.setText(current.subtitle);
        // type: 0 = top, 1 = middle, 2 = bottom of the timeline
        switch (current.type) {
            case 0:
                holder.line.setBackground(ContextCompat.getDrawable(context, R.drawable.line_bg_top));
                break;
            case 1:
                holder.line.setBackground(ContextCompat.getDrawable(context, R.drawable.line_bg_middle));
                break;
            case 2:
                holder.line.setBackground(ContextCompat.getDrawable(context, R.drawable.line_bg_bottom));
                break;
            default:
                break;
        }
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    public class TimelineViewHolder extends RecyclerView.ViewHolder {
        
        public FrameLayout line;
        /**
         * Both labels are set on every bind, so no stale text carries over when a row is recycled.
         */
        public TextView title, subtitle;
        
        public TimelineViewHolder(@NonNull View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.item_line);
            title = itemView.findViewById(R.id.item_title);
            subtitle = itemView.findViewById(R.id.item_subtitle);
        }
    }
}
