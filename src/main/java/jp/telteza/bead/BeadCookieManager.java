/*
 * Sets up and tears down the WebView cookie state for ad requests: initializeCookie starts cookie
 * syncing, enables cookies, drops expired ones and stores a uid cookie for the request domain, and
 * finalizeCookie stops syncing. Errors in either are logged and swallowed.
 */
package jp.telteza.bead;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.exit_ad.util.BEADUidUtil;

final class BeadCookieManager {
	private static final String UID = "uid";
	
	public static void initializeCookie(Context context, String userAgent) {
		try {
			// createInstance must come before any CookieSyncManager.getInstance call.
			CookieSyncManager.createInstance(context);
			CookieSyncManager.getInstance().startSync();
			
			CookieManager.getInstance().setAcceptCookie(true);
			CookieManager.getInstance().removeExpiredCookie();
			CookieManager.getInstance().setCookie(
			  BeadConnection.REQUEST_URL_DOMAIN,
			  createUid(context, userAgent));
			CookieSyncManager.getInstance().sync();
		} catch(Exception e) {
			Log.i(Bead.TAG, "init error");
		}
	}
	public static void finalizeCookie() {
		try {
			CookieSyncManager.getInstance().stopSync();
		} catch(Exception e) {
			Log.i(Bead.TAG, "end ad error");
		}
	}
	
	/**
	 * Formats the value as uid= followed by the id from BEADUidUtil.
	 */
	private static String createUid(Context context, String userAgent) {
		String uid = BEADUidUtil.getInstance(context, userAgent).getUid();
		StringBuilder uidText = new StringBuilder();
		uidText.append(UID);
		uidText.append("=");
		uidText.append(uid);
		
		return uidText.toString();
	}
	private BeadCookieManager() {
	}
}
