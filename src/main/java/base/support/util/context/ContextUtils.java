/*
 * Holds one shared Context in a static field. It is null until init() runs, and each later call
 * replaces it.
 */
package base.support.util.context;

import android.content.Context;

/**
 * Keeps the context it is given by init().
 */
public class ContextUtils {
    public static Context context;

    public static void init(Context context) {
        ContextUtils.context = context;
    }
}
