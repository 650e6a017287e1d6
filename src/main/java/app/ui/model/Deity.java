/*
 * Holds one deity as plain mutable fields, all set once by the constructor in its argument order.
 * The constructor takes ten arguments, with several strings and ints side by side. A swap between
 * neighbours of the same type, such as name and religion, compiles silently.
 */
package app.ui.model;

import org.json.JSONArray;

/**
 * One deity of the deities/data.php list; dharamsalaList holds its "temples" array.
 */
public class Deity {
    public int id;
    public String name;
    public String religion;
    public int genderId;
    public String genderLabel;
    /**
     * This is kept as the raw JSONArray, so readers parse its entries themselves.
     */
    public JSONArray dharamsalaList;
    public String imageUrl;
    public String about;
    public int religionId;
    public String imageString;

    public Deity(int id, String name, String religion, int genderId, String genderLabel, JSONArray dharamsalaList,
                 String imageUrl, String about, int religionId, String imageString) {
        this.id = id;
        this.name = name;
        this.religion = religion;
        this.genderId = genderId;
        this.genderLabel = genderLabel;
        this.dharamsalaList = dharamsalaList;
        this.imageUrl = imageUrl;
        this.about = about;
        this.religionId = religionId;
        this.imageString = imageString;
    }
}
