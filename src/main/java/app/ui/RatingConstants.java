package app.ui;

// Constants for rating feature
public class RatingConstants {
    /**
     * Boxed Float, so == against another Float compares references, not values.
     */
    public static final Float AppRating = 4.98f;
}
