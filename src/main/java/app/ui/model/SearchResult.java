/*
 * Holds one search suggestion. icon is a drawable resource id and type is the label passed by
 * MainActivity, "temple" or "deity".
 */
package app.ui.model;

/**
 * One global search suggestion: a temple or a deity ("deity" type), with its icon and id.
 */
public class SearchResult {
    public String name;
    public int icon;
    public String type;
    public int id;

    public SearchResult(String name, int icon, String type, int id) {
        this.name = name;
        this.icon = icon;
        this.type = type;
        this.id = id;
    }
}
