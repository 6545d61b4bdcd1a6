package ph.com.tordario.abaka;

import android.content.Context;

/**
 * The app's key-value store: every value is kept as a string in one preferences file.
 */
public class SharedPreference {
    private static final String PREFERENCE_NAME = "abaka";

    public static void save(String key, String value, Context context) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // "" when the key was never saved
    public static String getString(String key, Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean isEmptyString(String key, Context context) {
        return "".equals(getString(key, context));
    }
}
