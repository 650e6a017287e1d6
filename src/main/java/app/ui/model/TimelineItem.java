/*
 * Holds one timeline row. type chooses how the row is drawn, per the values above.
 */
package app.ui.model;

/**
 * One stop of a preacher's timeline; type 0 is the first stop, 2 the last, 1 any other.
 */
public class TimelineItem {
    public String title;
    public String subtitle;
    public int type;

    public TimelineItem(String title, String subtitle, int type) {
        this.title = title;
        this.subtitle = subtitle;
        this.type = type;
    }
}
