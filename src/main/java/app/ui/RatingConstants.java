package app.ui;

// Constants for rating feature
public class RatingConstants {
    /**
     * Boxed Float, so == against another Float compares references, not values.
     */
    public static final Float AppRating = 4.98f;
    /**
     * Map zoom level; Maps zooms to twice this (14) on the user's location.
     */
    public static final float DEFAULT_ZOOM = 7f;
}
