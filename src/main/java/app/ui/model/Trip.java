/*
 * Pairs a tour's id with its display name.
 */
package app.ui.model;

/**
 * One tour of the tours/data.php list.
 */
public class Trip {
    public int id;
    public String name;

    public Trip(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
