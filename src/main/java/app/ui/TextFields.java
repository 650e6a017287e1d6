/*
 * Fills an EditText with a value unless it is null, empty, or one of the placeholders "-", "N/A",
 * "n/a" or "#".
 */
package app.ui;

import android.widget.EditText;
import android.widget.TextView;

public class TextFields {
    public void setTextIfValid(String value, EditText field, TextView container) {
        if ((value != null) && !value.isEmpty() && !value.equals("-") && !value.equals("N/A") && !value.equals("#") && !value.equals("n/a")) {
            field.setText(value);
        } 
    }
}
