package app.common.util.text;

import android.util.Log;

import app.ui.PrefStore;

/**
 * Small text helpers shared by the list fragments.
 */
public class TextBuilder {

    /**
     * Appends the stored religion and the suffix to sb, e.g. "Jain" and " temple" give "Jain temple".
     */
    public static String appendReligion(PrefStore session, StringBuilder sb, String suffix) {
        return sb.append(session.getReligion()).append(suffix).toString();
    }

    /**
     * Logs prefix + text under the tag.
     */
    public static void logJoined(String prefix, String text, String tag) {
        Log.e(tag, prefix + text);
    }
}
