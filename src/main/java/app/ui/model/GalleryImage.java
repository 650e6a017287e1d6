/*
 * Holds one mutable image address for a gallery list entry.
 */
package app.ui.model;

/**
 * One gallery image, by its full URL.
 */
public class GalleryImage {
    public String imageUrl;

    public GalleryImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
