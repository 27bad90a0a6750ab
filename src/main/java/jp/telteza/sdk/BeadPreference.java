/*
 * Keeps one integer show counter per sid string in a private SharedPreferences file, so the counts
 * survive process restarts. Each save uses commit(), which writes to disk synchronously on the
 * calling thread.
 */
package jp.telteza.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * preferences create tool.
 */
public final class BeadPreference {
    /** preferences file name keep. */
    private static final String PREF_FILE_NAME = "jp.telteza.bead";

    private BeadPreference() {
    }

    /**
     * get the SDK preferences.
     *
     * @param context Context
     * @return android.content.SharedPreferences
     */
    private static SharedPreferences getPreference(final Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }
    
    public static void saveShowCount(final Context context, final String sid, final int count) {
        final SharedPreferences pref = getPreference(context);
        pref.edit()
            .putInt(sid, count)
            .commit();
    }

    public static int loadShowCount(final Context context, final String sid) {
        final SharedPreferences pref = getPreference(context);
        // An sid that was never saved reads as 0, so the first increment stores 1.
        return pref.getInt(sid, 0);
    }

}
