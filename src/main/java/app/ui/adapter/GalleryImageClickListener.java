/*
 * On a tap, takes the bitmap shown in a gallery card and opens GalleryAdapter's zoom dialog with
 * it. The dialog is labelled with an id cut from the image URL, or with "X" when no id can be
 * taken.
 */
package app.ui.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import app.ui.model.GalleryImage;

public class GalleryImageClickListener implements View.OnClickListener {

    public final GalleryAdapter adapter;
    public final GalleryImage item;
    public final GalleryAdapter.GalleryViewHolder holder;

    @Override
    public void onClick(View v) {
        try {
            Log.e("IMAGE_URL_SPLIT", "onBindViewHolder: " + item.imageUrl);
            // Example: a URL whose slash-separated parts are scheme, empty, host, a, b and
            // photo.jpg has photo.jpg at index 5. Splitting that on the dot gives the id photo.
            Log.e("IMAGE_URL_SPLIT", "onBindViewHolder: " + item.imageUrl.split("/")[5]);
            Log.e("IMAGE_URL_SPLIT", "onBindViewHolder: " + item.imageUrl.split("/")[5].split("\\.")[0]);
            // The image id is the file name, without extension, in the sixth path segment
            String id = item.imageUrl.split("/")[5].split("\\.")[0];
            adapter.showImageDialog(((BitmapDrawable)holder.image.getDrawable()).getBitmap(), id);
        } catch (Exception e) {
            // Reached when the URL is null or has fewer than six slash-separated parts. Passing
            // "X" tells showImageDialog to leave out the id line.
            adapter.showImageDialog(((BitmapDrawable)holder.image.getDrawable()).getBitmap(), "X");
        }
    }

    public GalleryImageClickListener(
            GalleryAdapter adapter, GalleryImage item, GalleryAdapter.GalleryViewHolder holder){
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }
}
