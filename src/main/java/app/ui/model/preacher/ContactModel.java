/*
 * Holds a preacher's contact strings, filled from the JSON keys of the same names. Each getter
 * returns its field as stored. youtube has a field but no getter.
 */
package app.ui.model.preacher;

/**
 * A preacher's "contactObject".
 */
public class ContactModel {
    public String email;
    public String website;
    public String facebook;
    public String googlePlus;
    public String youtube;
    public String wikipedia;
    public String phone;

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getGooglePlus() {
        return googlePlus;
    }

    public String getWikipedia() {
        return wikipedia;
    }

    public String getPhone() {
        return phone;
    }
}
