/*
 * Has no constructor; fields match JSON keys by name, and absent keys leave 0 or null.
 */
package app.ui.model;

/**
 * One scripture of the scriptures/data.php list, filled by Gson.
 */
public class Scripture {
    public int id;
    public String name;
    public String religion;
    public String religionLabel;
}
