/*
 * Lists four attribute resource ids for a circular image view, and as constants the position of
 * each attribute in that array; for example, border width sits at index 2.
 */
package app.ui.circleimage;

public final class CircleImageStyleable {

    public static final int[] CircleImageView = new int[]{
                2130968713,
                2130968714,
                2130968715,
                2130968716};
    public static final int CircleImageView_civ_border_color = 0;
    public static final int CircleImageView_civ_border_overlay = 1;
    public static final int CircleImageView_civ_border_width = 2;
    public static final int CircleImageView_civ_circle_background_color = 3;

}
