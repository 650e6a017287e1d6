/*
 * Shows gallery images in a RecyclerView, choosing the card layout from a type string given at
 * construction. Each image is loaded with Glide, center-cropped, with a placeholder until it
 * arrives. Tapping an image hands it to GalleryImageClickListener. That listener calls back into
 * showImageDialog with the bitmap now in the card and an id cut from the image URL, and the dialog
 * shows the bitmap full screen and zoomable.
 */
package app.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendelor.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import app.ui.model.GalleryImage;
import com.bumptech.glide.Glide;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<GalleryImage> images;
    /**
     * Compared against "home" and "gallery" in onCreateViewHolder to decide which card layout is
     * inflated.
     */
    public String type;
    public View view;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(type.equals("home"))
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_gallery_card, null);
        else if(type.equals("gallery"))
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_recycler_card, null);

        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder viewHolder = (GalleryViewHolder) holder;
        GalleryImage item = images.get(position);
        Glide.with(context).load(item.imageUrl).centerCrop().placeholder(R.drawable.temple_icon).into(viewHolder.image);
        // The holder goes to the listener so the dialog can take the bitmap already shown in this
        // card instead of loading the image again.
        viewHolder.image.setOnClickListener(new GalleryImageClickListener(this, item, viewHolder));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public GalleryViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.galleryImage);
        }
    }

    public GalleryAdapter(Context context, List<GalleryImage> images, String type) {
        this.context = context;
        this.images = images;
        this.type = type;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever it moves to another place in the
        // list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position becomes its own view type. onCreateViewHolder ignores the viewType it
        // receives, so the layout still depends only on type.
        return position;
    }
    
    public final void showImageDialog(Bitmap src, String id) {
        Dialog settingsDialog = new Dialog(context, R.style.MyDialogTheme);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.view_zoom_image_layout, null);
        PhotoView image = dialogView.findViewById(R.id.zoomImageView);
        TextView imageId = dialogView.findViewById(R.id.imageIdTextView);
        image.setImageBitmap(src);
        // "X" marks an image with no usable id. In that case the id text view keeps whatever its
        // layout gives it.
        if (!id.equals("X"))
            imageId.setText(String.format("IMAGE ID : %s", id));
        settingsDialog.setContentView(dialogView);
        settingsDialog.show();
        Window window = settingsDialog.getWindow();
        // The window is sized and given its background after show(), so the dialog fills the
        // screen with the dialog colour behind the zoomable image.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawableResource(R.color.dialogBGColor);
    }
}
