/*
 * Holds two strings filled from the JSON object; the getters return them unchanged.
 */
package app.ui.model.preacher;

/**
 * A preacher's "acharyaPadObject": where and when the acharya title was given.
 */
public class AcharyaPadModel {
    public String address;
    public String date;

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }
}
