/*
 * Prepares the WebView cookie store for ad requests. initializeCookie starts cookie syncing,
 * enables cookies, stores a uid cookie under the ad domain and syncs it. finalizeCookie stops
 * syncing, so it belongs after initializeCookie, which creates the sync manager instance. Both
 * methods catch any exception and only log it.
 */
package jp.telteza.sdk;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.exit_ad.util.BEADUidUtil;

/**
 * Cookie Manager
 */
final class BeadCookieManager {

	public static void initializeCookie(Context context, String webviewUserAgent) {
		try {
			CookieSyncManager.createInstance(context);
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().setAcceptCookie(true);
			// The cookie is set against the bare domain string ".adnetwork.example", not a full
			// URL.
			CookieManager.getInstance().setCookie(BeadConnection.REQUEST_URL_DOMAIN, createUid(context, webviewUserAgent));
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			Log.i(Bead.TAG, "init error");
		}
	}

	public static void finalizeCookie() {
		try {
			CookieSyncManager.getInstance().stopSync();
		} catch (Exception e) {
			Log.i(Bead.TAG, "end ad error");
		}
	}
	
	private static final String UID = "uid";
	
	/**
	 * @param context
	 * @return uid=UID script
	 */
	private static String createUid(Context context, String webviewUserAgent) {
		String uid = BEADUidUtil.getInstance(context, webviewUserAgent).getUid();

		StringBuilder uidText = new StringBuilder();
		// For a uid of "abc" this yields "uid=abc".
		uidText.append(UID).append("=").append(uid);
		return uidText.toString();
	}
	
	/**
	 * Private constructor: the class only offers static methods.
	 */
	private BeadCookieManager() {
		
	}
}
