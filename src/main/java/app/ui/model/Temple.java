/*
 * Holds one temple as mutable public fields, all set by a thirteen-argument constructor in field
 * order. Several neighbouring arguments share a type (id and deityId; name, religionLabel, address
 * and deityName; latitude and longitude). Any reordering at a call site therefore compiles without
 * error but mixes up values. Only about and imageUrl also have getters.
 */
package app.ui.model;

/**
 * One temple of the temples/data.php list, as the lists, the map and the contribute screen use it.
 */
public class Temple {
    public int id;
    public int deityId;
    public String name;
    public String religionLabel;
    public String address;
    public String deityName;
    public double latitude;
    public double longitude;
    public int constructionYear;
    public int religionId;
    public String constructedBy;
    public String about;
    public String imageUrl;

    /**
     * Arguments are stored exactly as given, with no checks, so coordinates of 0,0 or a null name
     * pass through unchanged.
     */
    public Temple(int id, int deityId, String name, String religionLabel, String address, String deityName,
                  double latitude, double longitude, int constructionYear, int religionId, String constructedBy,
                  String about, String imageUrl) {
        this.id = id;
        this.deityId = deityId;
        this.name = name;
        this.religionLabel = religionLabel;
        this.address = address;
        this.deityName = deityName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.constructionYear = constructionYear;
        this.religionId = religionId;
        this.constructedBy = constructedBy;
        this.about = about;
        this.imageUrl = imageUrl;
    }

    public String getAbout() {
        return about;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
