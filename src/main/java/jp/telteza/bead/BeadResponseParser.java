/*
 * Turns the ad server's JSON text into a BeadData holding href, src, aid and action_type. It
 * returns null for null or empty input, for text that is not a JSON object, for any of the four
 * keys missing, or for an aid that cannot be read as an int. Each of these cases ends in a
 * JSONException, which is caught here.
 */
package jp.telteza.bead;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 広告サーバからの受信レスポンスパースクラス
 */
final class BeadResponseParser {
	/**
	 * 広告先URL
	 */
	private static final String HREF_PARAM = "href";

	/**
	 * 広告画像URL
	 */
	private static final String SRC_PARAM = "src";

	/**
	 * 広告ID
	 */
	private static final String ADID_PARAM = "aid";

	/**
	 * 広告動作種別
	 */
	private static final String ACTION_TYPE_PARAM = "action_type";

	private BeadResponseParser() {
	}

	public static BeadData parseJson(final String source) {
		BeadData adData = null;
		if (source == null || "".equals(source)) {
			return adData;
		}

		try {
			final JSONObject result = new JSONObject(source);
			if (result.get(HREF_PARAM) == null) {
				return adData;
			}

			adData = new BeadData();
			adData.setHref(result.getString(HREF_PARAM));
			adData.setSrc(result.getString(SRC_PARAM));
			adData.setAid(result.getInt(ADID_PARAM));
			adData.setActionType(result.getString(ACTION_TYPE_PARAM));
		} catch (final JSONException e) {
			adData = null;
		}
		return adData;
	}
}
