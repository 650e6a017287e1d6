package app.ui.model;

/**
 * A temple's name and id, shown as a name card (contribute list, favourites).
 */
public class Temple2 {
    public String name;
    public int id;

    public Temple2(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
