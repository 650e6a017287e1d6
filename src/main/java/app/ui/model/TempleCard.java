/*
 * Pairs a temple's display name with the id used to open it.
 */
package app.ui.model;

/**
 * A temple's name and id, shown as a name card (contribute list, favourites).
 */
public class TempleCard {
    public String name;
    public int id;

    public TempleCard(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
