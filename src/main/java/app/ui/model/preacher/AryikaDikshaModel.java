/*
 * Holds one address string filled from the JSON object.
 */
package app.ui.model.preacher;

/**
 * A preacher's "aryikaDikshaObject": where the diksha was given.
 */
public class AryikaDikshaModel {
    public String address;

    public String getAddress() {
        return address;
    }
}
