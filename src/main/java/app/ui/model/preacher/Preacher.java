/*
 * Holds one preacher as public fields with no constructor, so the parser fills it by key name.
 * Keys missing from the JSON leave strings and objects null and the doubles at 0. The getters
 * return the birth and family fields unchanged, and age is kept as text, not a number.
 */
package app.ui.model.preacher;

/**
 * One preacher of the preachers/data.php list, filled by Gson from the JSON keys of the same names.
 * latitude/longitude is the place of birth, location the acharya address, fallbackLocation the
 * diksha address.
 */
public class Preacher {
    public int id;
    public String name;
    public String religion;
    public String deity;
    public String address;
    public String imageUrl;
    public String placeOfBirth;
    public double latitude;
    public double longitude;
    /**
     * This is null when the JSON lacks the key, so readers must check it before using its
     * coordinates.
     */
    public Coordinates location;
    public Coordinates fallbackLocation;
    public String dateOfBirth;
    public String birthName;
    public String fatherName;
    public String motherName;
    public String spouseName;
    public String age;

    /**
     * Being static, it can be built by the parser without an enclosing Preacher instance.
     */
    public static class Coordinates {
        public double latitude;
        public double longitude;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getBirthName() {
        return birthName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public String getAge() {
        return age;
    }
}
