/*
 * Turns one JSON ad response into a BeadData or into null, choosing among three shapes by which
 * keys are present. A top-level "ads" array marks an icon ad, which is read from the array's last
 * element and given fixed display defaults. Otherwise a top-level "position" marks a banner and
 * adds the overlay, rotation and position fields; banner and plain ads are both read from the top
 * level. In every shape a missing "href" yields null. A URL-encoded "alt" may carry the button
 * text and the frame, border and transition settings.
 */
package jp.telteza.sdk;

import android.util.Log;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the ad JSON response.
 */
final class BeadResponseParser {

    // JSONパース時に使用する getXXX の結果を指定するパラメータ
    private static final String HREF_PARAM = "href";
    private static final String SRC_PARAM = "src";
    private static final String ADID_PARAM = "aid";
    private static final String ACTION_TYPE_PARAM = "action_type";
    private static final String ALT = "alt";

    /**
     * Only the presence of this key selects the icon path; its value must be a JSON array, or
     * parsing fails and null is returned.
     */
    private static final String ADS_PARAM = "ads";
    // // 表示設定
    private static final String ICON_TITLE_PARAM = "title";
    /**
     * The icon keys are looked up on the chosen array element, not on the top-level object.
     */
    private static final String ICON_TYPE_PARAM  = "type";
    private static final String ICON_TEXT_PARAM  = "text";
    // // リンク先
    private static final String ICON_HREF_PARAM  = "href";
    // // 表示画像
    private static final String ICON_SRC_PARAM   = "src";


    /**
     * The server's "rotation" key is stored as the refresh rate.
     */
    private static final String REFRESH_RATE_PARAM   = "rotation";
    private static final String WIDTH_PARAM   = "width";
    private static final String HEIGHT_PARAM   = "height";
    private static final String IS_OVERLAY_PARAM  = "is_overlay";
    private static final String POSITION_PARAM    = "position";
    private static final String IMPID_PARAM = "impid";

    /**
     * constructor.
     */
    private BeadResponseParser() {
    }

    /**
     * parses the JSON string received from the server.
     * 
     * @param json the JSON string
     * @return data response of JSON parser, or null when no ad could be read
     */
    public static BeadData parseJson(final String json) {
        // Null means no usable ad: empty input, a missing "href", malformed JSON or alt.
        BeadData adData = null;
        if ((json == null) || "".equals(json)) {
            return adData;
        }

        try {
            JSONObject results = new JSONObject(json);
            adData = new BeadData();

            if (results.has(ADS_PARAM)) { // this is Icon Banner!!
                Log.i("Bead", "Icon AD:");
                // Stays this empty object when "ads" is an empty array, so the href check below
                // fails and the result is null.
                JSONObject results_ads = new JSONObject();
                JSONArray ads = new JSONArray(results.getString(ADS_PARAM));
                // Each pass overwrites results_ads, so only the last element counts: with three
                // ads, only ads[2] is read.
                for (int i = 0; i < ads.length(); i++) {
                    results_ads = ads.getJSONObject(i);
                }
                if (results_ads.has(HREF_PARAM)) {
                    adData.setHref(results_ads.getString(HREF_PARAM));
                    if(results_ads.has(SRC_PARAM)) adData.setSrc(results_ads.getString(SRC_PARAM));
                    if(results_ads.has(ICON_TEXT_PARAM)) adData.setIcon_Text(results_ads.getString(ICON_TEXT_PARAM));
                    if(results_ads.has(ICON_TITLE_PARAM)) adData.setIcon_title(results_ads.getString(ICON_TITLE_PARAM));
                    if(results_ads.has(ICON_TYPE_PARAM)) adData.setIcon_type(results_ads.getString(ICON_TYPE_PARAM));
                    // The ad id, action type and alt test read the top-level object, not the
                    // element. Here a present alt only blanks the button text and its content is
                    // not parsed. getInt also accepts a numeric string such as "12", while a
                    // non-numeric value throws and discards the whole ad.
                    if(results.has(ADID_PARAM)) adData.setAid(results.getInt(ADID_PARAM));
                    if(results.has(ACTION_TYPE_PARAM)) adData.setActionType(results.getString(ACTION_TYPE_PARAM));
                    if(results.has(ALT)) adData.setBtnText("");
					
                    if(results_ads.has(IMPID_PARAM)) adData.setIMPID(results_ads.getString(IMPID_PARAM));
                    
                    // default display values
                    adData.setFrmColor("0");
                    adData.setBdrColor("6");
                    adData.setBdrEnable("1");
                    adData.setTransitionAnimation("");
                }else {
                    adData = null;
                }

            } else {
                // Banner and plain ads differ only in these three optional fields; both then pass
                // through the same href check below.
                if (results.has(POSITION_PARAM)) {
                    Log.i("Bead", "Banner AD:");
                    if (results.has(IS_OVERLAY_PARAM)) {
                        adData.setIsOverlay(results.getString(IS_OVERLAY_PARAM));
                    }
                    if (results.has(REFRESH_RATE_PARAM)) {
                        adData.setRefresh_rate(results.getString(REFRESH_RATE_PARAM));
                    }
                    if (results.has(POSITION_PARAM)) {
                        adData.setPosition(results.getString(POSITION_PARAM));
                    }
                } else {
                    Log.i("Bead", "Normal AD:");
                }
                // banner Ad
                // 配信するリンク先URLの取得
                if (results.has(HREF_PARAM)) {
                    adData.setHref(results.getString(HREF_PARAM));
                	if(results.has(WIDTH_PARAM)) adData.setBannerWidth(results.getString(WIDTH_PARAM));
    				if(results.has(HEIGHT_PARAM)) adData.setBannerHeight(results.getString(HEIGHT_PARAM));
                    if (results.has(SRC_PARAM)) adData.setSrc(results.getString(SRC_PARAM));
                    // 広告IDの取得
                    if (results.has(ADID_PARAM)) adData.setAid(results.getInt(ADID_PARAM));
                    if (results.has(ACTION_TYPE_PARAM)) adData.setActionType(results.getString(ACTION_TYPE_PARAM));
                    if (results.has(IMPID_PARAM)) adData.setIMPID(results.getString(IMPID_PARAM));
                    // div タグのalt属性の取得
                    if((results.has(ALT))){
                    	// The one-argument URLDecoder.decode uses the platform default charset and
                    	// turns "+" into a space. A malformed "%" escape throws
                    	// IllegalArgumentException, which the catch below turns into a null
                    	// result.
                    	String alt = URLDecoder.decode(results.getString(ALT));
                		adData.setAlt(alt);
                		
            			String[] items = alt.split("&");
            			// Exactly six parts are needed. For example, "Buy&1&2&0&x&fade" sets
            			// button text "Buy", frame "1", border "2", border flag "0" and transition
            			// "fade", and part 4 is not read. Any other count leaves these fields null
            			// rather than defaulted. Because split drops trailing empty strings,
            			// "Buy&1&2&0&x&" gives only five parts.
            			if(items.length == 6){
            				adData.setBtnText(items[0]);
            				adData.setFrmColor(items[1]);
            				adData.setBdrColor(items[2]);
            				adData.setBdrEnable(items[3]);
                            adData.setTransitionAnimation(items[5]);            				

                            Log
                            .i("BEAD",
                                    adData.getBtnText() + " " + adData.getFrmColor()
                                            + " " + adData.getBdrColor() + " "
                                            + adData.getBdrEnable() + " "
                                            + adData.getTransitionAnimation());
            			}
                    }else{
                    	// default display values
                        adData.setBtnText("");
                        adData.setFrmColor("0");
                        adData.setBdrColor("6");
                        adData.setBdrEnable("1");
                        adData.setTransitionAnimation("");
                    }
                } else {
                    // Without an href the ad is dropped, even though the position fields may
                    // already have been read.
                    adData = null;
                }
            }

        } catch (JSONException | IllegalArgumentException e) {
            // Any JSON error or undecodable alt drops a partly filled object so callers see only
            // null or a whole parse.
            adData = null;
            Log.e("Bead", "Parser Error :" + e.toString());
        }
        return adData;
    }
}
