package app.ui;

import android.widget.EditText;
import android.widget.TextView;

public class TextFields {
    /**
     * Field keeps its old text for null, empty, "-", "#", "N/A" or "n/a".
     */
    public void setTextIfValid(String value, EditText field, TextView container) {
        String val = value;
        if ((val != null) && !val.isEmpty() && !val.equals("-") && !val.equals("N/A") && !val.equals("#") && !val.equals("n/a")) {
            field.setText(val);
        } 
    }
}
