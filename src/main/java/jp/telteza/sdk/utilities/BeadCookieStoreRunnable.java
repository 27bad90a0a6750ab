/*
 * Bridges cookies between the map kept by ConnectionUtil, the Apache HTTP client and the WebView
 * CookieManager, serving as ConnectionUtil's cookie hook. setCookie loads the map's entries into
 * the client's cookie store, and receiveCookie copies every cookie in that store into
 * CookieManager, all scoped to the request domain.
 */
package jp.telteza.sdk.utilities;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

import jp.telteza.sdk.Bead;
import jp.telteza.sdk.BeadConnection;

public class BeadCookieStoreRunnable implements ConnectionUtil.CookieStoreInterface{
	private static final String COOKIE_PATH = "/";
	
	@Override
	public void setCookie(Context context,
			DefaultHttpClient httpClient) {
		Map<String, String> cookieMap = ConnectionUtil.getCookie();
		if (cookieMap == null) {
			return;
		}
		
		// One expiry from the map applies to every cookie; a value of zero or less leaves them
		// without one.
		Date expiryDate = null;
		long cookieDate = ConnectionUtil.getCookieExpiry(cookieMap);
		if (cookieDate > 0) {
			expiryDate = new Date(cookieDate);
		}
		Set<Entry<String, String>> entrySet = cookieMap.entrySet();
        for (Entry<String, String> entry : entrySet) {
               // Every map entry becomes a cookie with path /, so it matches any path on the
               // domain's hosts.
               BasicClientCookie bcc = new BasicClientCookie(entry.getKey(), entry.getValue());
               bcc.setDomain(BeadConnection.REQUEST_URL_DOMAIN);
               // httpclient sends a cookie to the domain's hosts only when it names its domain
               bcc.setAttribute(ClientCookie.DOMAIN_ATTR, BeadConnection.REQUEST_URL_DOMAIN);
               bcc.setPath(COOKIE_PATH);
               if (expiryDate != null) {
            	   bcc.setExpiryDate(expiryDate);
               }
               
               httpClient.getCookieStore().addCookie(bcc);
        }
	}

	@Override
	public void receiveCookie(Context context,
			DefaultHttpClient httpClient) {
		CookieStore cookieStore = httpClient.getCookieStore();
		// Without a store there is nothing to copy.
		if (cookieStore == null) {
			return;
		}
		
		List<Cookie> cookieList = cookieStore.getCookies();
		for (Cookie cookie : cookieList){
			saveCookie(cookie);
		}
	}
	
	/**
	 * Each cookie is stored as name=value; one with an expiry also writes a separate cookie named
	 * expiry holding its time in milliseconds, e.g. expiry=5000.
	 */
	private void saveCookie(Cookie cookie) {
		try {
			  String cookieValue = cookie.getName() + "=" + cookie.getValue();
			  CookieManager.getInstance().setCookie(
					BeadConnection.REQUEST_URL_DOMAIN, cookieValue);

			  if (cookie.getExpiryDate() != null) {
				  cookieValue = "expiry=" + cookie.getExpiryDate().getTime();
				  CookieManager.getInstance().setCookie(
							BeadConnection.REQUEST_URL_DOMAIN, cookieValue);
			  }
			  // Flushes to persistent storage after each cookie; any exception, such as a sync
			  // manager never created, is only logged.
			  CookieSyncManager.getInstance().sync();
		 }
		 catch(Exception e) {
			 Log.i(Bead.TAG, "cookie error");
		 }
	}

}
