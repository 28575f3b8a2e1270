package storage;

import android.content.Context;

/**
 * Stand-in for the host ad SDK's preference store: a string from a shared preferences file.
 */
public class Prefs {
    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }
}
