package com.exit_ad.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The uid of this install: made on the first call and kept in the preferences, so every later
 * call and start gives the same one.
 */
public final class BEADUidUtil {

	private static final String PREF_FILE_NAME = "com.exit_ad.util";
	private static final String UID_KEY = "uid";

	private final String mUid;

	private BEADUidUtil(final Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		String uid = pref.getString(UID_KEY, null);
		if (uid == null) {
			// Removing the dashes leaves the 32 hex digits of the UUID.
			uid = UUID.randomUUID().toString().replace("-", "");
			// commit writes synchronously, so the uid is stored before the constructor returns and
			// later calls read it back.
			pref.edit().putString(UID_KEY, uid).commit();
		}
		mUid = uid;
	}

	/**
	 * The user agent plays no part in the uid.
	 */
	public static BEADUidUtil getInstance(final Context context, final String userAgent) {
		return new BEADUidUtil(context);
	}

	public String getUid() {
		return mUid;
	}
}
