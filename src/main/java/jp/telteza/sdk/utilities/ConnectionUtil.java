/*
 * Performs HTTP GET requests for text and images, and reads cookies from the WebView cookie store.
 * request and readJSON each build a throwaway DefaultHttpClient that is shut down when the call
 * ends, and both turn the body into a string through getResponseString. request also applies the
 * shared user agent, 100-second timeouts and an optional CookieStoreInterface around the call.
 * requestImage uses HttpURLConnection instead and decodes the body as a Bitmap. getCookie parses
 * the cookie string for BeadConnection.REQUEST_URL_DOMAIN into a map, and getCookieExpiry pulls
 * the expiry entry out of that map.
 */
package jp.telteza.sdk.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.webkit.CookieManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import jp.telteza.sdk.Bead;
import jp.telteza.sdk.BeadConnection;

public class ConnectionUtil {

	/**
	 * Milliseconds, as the HttpConnectionParams setters take them: 100 * 1000 gives 100 seconds
	 * for connecting and for each socket read.
	 */
	private static final int TIMEOUT = 100 * 1000;

	/**
	 * Shared by all instances; only request reads it, so a value set through setUserAgent affects
	 * later request calls but not readJSON.
	 */
	private static String mUserAgentString = null;

	public static void setUserAgent(final String p_userAgentString) {
		mUserAgentString = p_userAgentString;
	}

	/**
	 * Returns null for a null or empty url, a non-200 status or a protocol or I/O failure; a 200
	 * response yields its body, or an empty string when the body can't be read.
	 */
	public String request(final Context p_context, final String p_url, final CookieStoreInterface p_cookieStore) {
		
		String api_result = null;
		if(p_url == null || "".equals(p_url)) {
			return api_result;
		}
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(p_url);
		// Cookies are put on the client before the call so they go out with the request.
		if(p_cookieStore != null) {
			p_cookieStore.setCookie(p_context, httpClient);
		}
		if(mUserAgentString != null) {
			HttpParams httpParams = httpClient.getParams();
			httpParams.setParameter(CoreProtocolPNames.USER_AGENT, mUserAgentString);
		}
		
		HttpConnectionParams.setConnectionTimeout(httpGet.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpGet.getParams(), TIMEOUT);

		try {
			ResponseHandler<String> response_handler = new ResponseHandler<String>() {
				
				@Override
				public String handleResponse(HttpResponse response) throws IOException {
					String response_str = null;
					int status_code = response.getStatusLine().getStatusCode();
					// Any status other than 200 leaves the result null, so callers can't tell an
					// error status from a failed connection.
					switch(status_code) {
					case HttpStatus.SC_OK:
						response_str = getResponseString(response);
						break;
					}

					return response_str;
				}
			};

			api_result = httpClient.execute(httpGet, response_handler);
			// Skipped when execute throws, so the store only hears back from completed exchanges.
			if(p_cookieStore != null) {
				p_cookieStore.receiveCookie(p_context, httpClient);
			}

		} catch (ClientProtocolException e) {
			Log.i(Bead.TAG, "request error");
		} catch (IOException e) {
			Log.i(Bead.TAG, "request error");
		} finally {
			// Each call owns its client, so shutting down its connection manager here releases the
			// connection whatever happened.
			httpClient.getConnectionManager().shutdown();
		}
		return api_result;
	}

	/**
	 * Reads the url once more and returns its body; null when it can't be read.
	 *
	 * @throws HttpHostConnectException when the host refuses the connection
	 */
	public String readJSON(final String p_url) throws HttpHostConnectException {
		String result = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(p_url);
		try {
			// No status check here, so the body of an error response is returned like any other.
			result = getResponseString(httpClient.execute(httpGet));
		} catch (ConnectException e) {
			// httpclient 4.5's DefaultHttpClient reports a refused connection as a plain ConnectException
			throw new HttpHostConnectException(e, URIUtils.extractHost(httpGet.getURI()));
		} catch (IOException e) {
			Log.i(Bead.TAG, "request error");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Yields an empty string rather than null when reading fails, and in every case tries to
	 * consume the entity so its stream is released.
	 */
	private String getResponseString(HttpResponse response) {
		String content = "";
		HttpEntity httpEntity = response.getEntity();
		try {
			content = EntityUtils.toString(httpEntity);
		} catch(IOException e) {
			Log.i(Bead.TAG, "response error");
		} catch(ParseException e) {
			Log.i(Bead.TAG, "response error");
		} catch(IllegalArgumentException e) {
			// an unknown or malformed charset in the content type
			Log.i(Bead.TAG, "response error");
		} finally {
			try {
				httpEntity.consumeContent();
			} catch (IOException e) {
				Log.i(Bead.TAG, "response error");
			}
		}
		return content;
	}
	
	/**
	 * Returns null for a null or empty url, a malformed url, an I/O failure, or a stream
	 * BitmapFactory can't decode.
	 */
	public Bitmap requestImage(final String p_url) {
		Bitmap result = null;
		if(p_url == null || "".equals(p_url)) {
			return result;
		}
		HttpURLConnection con = null;
		try {
			URL url = new URL(p_url);
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.connect();
			InputStream input = con.getInputStream();
			if(input != null) {
				result = BitmapFactory.decodeStream(input);
				input.close();
			}
		} catch (MalformedURLException e) {
			result = null;
		} catch (IOException e) {
			result = null;
		} finally {
			if(con != null) {
				con.disconnect();
			}
		}
		return result;
	}
	
	/**
	 * request calls setCookie before executing and receiveCookie only after execute returns; both
	 * get the same context and client.
	 */
	public interface CookieStoreInterface {
		public void setCookie(Context p_context, DefaultHttpClient p_httpClient);
		public void receiveCookie(Context p_context, DefaultHttpClient p_httpClient);
	}

	private static final String COOKIE_SPLIT_REG = "[;,]";
	public static final String EXPIRY_KEY = "expiry";
	
	public static Map<String, String> getCookie() {
		Map<String, String> cookieMap = null;
		String cookieStr = null;
		try {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieStr = cookieManager.getCookie(BeadConnection.REQUEST_URL_DOMAIN);
		}catch(Exception e){
			Log.i(Bead.TAG,"cookie error");
		}
		// Null when the CookieManager lookup throws or there is no cookie for the domain.
		if(cookieStr == null) {
			return cookieMap;
		}
		// For example "a=1; b=2" splits into "a=1" and " b=2", which become a->1 and b->2 after
		// trimming; a piece with no "=" is dropped, "k=x=y" keeps only "x", and a repeated name
		// keeps its last value.
		String[] cookies = cookieStr.split(COOKIE_SPLIT_REG);
		cookieMap = new HashMap<String, String>();
		for (String cookie : cookies) {
			cookie = cookie.trim();
			String[] keyAndVal = cookie.split("=");
			if (keyAndVal.length >= 2) {
				cookieMap.put(keyAndVal[0], keyAndVal[1]);
			}
		}
		return cookieMap;
	}

	// Reads the expiry entry and removes it from the map
	public static long getCookieExpiry(Map<String, String> p_cookieMap) {
		// For example an entry of "1500" returns 1500 and is removed; a non-numeric value returns
		// 0 but is still removed, while a missing or empty value returns 0 and leaves the map
		// unchanged.
		long expiry = 0;
		String expiryStr = p_cookieMap.get(EXPIRY_KEY);
		if (expiryStr == null || "".equals(expiryStr)) {
			return expiry;
		}
		try {
			expiry = Long.parseLong(expiryStr);
		} catch (NumberFormatException e) {
			Log.i(Bead.TAG, "parse error");
		} finally {
			p_cookieMap.remove(EXPIRY_KEY);
		}
		return expiry;
	}
}
