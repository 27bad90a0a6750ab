/*
 * Stores and reads a per-ID show count in a private shared-preferences file, using the given sid
 * directly as the key. An ID that was never saved reads back as 0, and each save is written
 * synchronously through commit.
 */
package jp.telteza.bead;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * プリファレンスに表示回数の取得と保存を行うクラス
 */
final class BeadPreference {
	/**
	 * プリファレンスファイル名
	 */
	private static final String PREF_FILE_NAME = "jp.telteza.bead";

	private BeadPreference() {
	}

	private static SharedPreferences getPreference(final Context context) {
		return context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);
	}

	static void saveShowCount(final Context context, final String sid, final int showCount) {
		final SharedPreferences pref = getPreference(context);
		pref.edit().putInt(sid, showCount).commit();
	}

	static int loadShowCount(final Context context, final String sid) {
		final SharedPreferences pref = getPreference(context);
		return pref.getInt(sid, 0);
	}
}
