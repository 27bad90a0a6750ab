/*
 * A custom View that, when created, copies the same XML options as the banner layout and updates
 * the per-sid show counter in preferences. Its drawing is only a blue square in the center. The
 * constructor runs Connecting, whose body is empty, then Showing, then repeats Showing's steps
 * inline, so the stored count for the sid ends at 0 after four commits. The remaining helpers
 * build a gray vertical base layout, set a one-time flag, and copy the WebView user agent to
 * ConnectionUtil.
 */
package jp.telteza.sdk.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import jp.telteza.R;
import jp.telteza.sdk.Bead;
import jp.telteza.sdk.BeadConnection;
import jp.telteza.sdk.BeadPreference;
import jp.telteza.sdk.utilities.ConnectionUtil;

/**
 * implementation of banner ad view.
 */
public class BeadBannerView extends View {

    protected static final int LAYOUT_BACKGROUND_COLOR = Color.BLACK;

    protected static final int BUTTON_TEXT_COLOR = Color.BLACK;

    protected static final int DOWNLOAD_BUTTON_TEXT_COLOR = Color.WHITE;

    @SuppressWarnings("unused")
	private Bead mBeadBanner = null;
    // Default
    private static final float ADIMAGE_SCALE_HEIGHT_EXIT = 0.8f;
    private static final float ADIMAGE_SCALE_HEIGHT_EXIT_LANDSCAPE = 0.8f;

    private static final int BUTTON_HEIGHT_LANDSCAPE = 45;
    private static final int BUTTON_HEIGHT 			 = 45;

    
    private String BeadBanner_sid;
    private String BeadBanner_refresh_rate;
    private String BeadBanner_is_overlay;
    private String BeadBanner_position;
    private String BeadBanner_transitionAnimation;

    /**
     * public constructor.
     * @param context android.content.Context
     */
    public BeadBannerView(final Context context) {
        this(context, null);
    }

    /**
     * public constructor.
     * @param context android.content.Context
     * @param attrs attribute set
     */
    public BeadBannerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BeadOptions, 0, 0);
        try {
            BeadBanner_sid = a.getString(R.styleable.BeadOptions_sid);
            BeadBanner_refresh_rate = a.getString(R.styleable.BeadOptions_refresh_rate);
            BeadBanner_is_overlay = a.getString(R.styleable.BeadOptions_is_overlay);
            BeadBanner_position = a.getString(R.styleable.BeadOptions_position);
			BeadBanner_transitionAnimation = a.getString(R.styleable.BeadOptions_transitionAnimation);
        } finally {
            a.recycle();
        }
        Connecting();
        Showing(context);
        
    	// This is the same load, increment, save and reset sequence as Showing: a stored 0 becomes
    	// 1 and is saved, then 0 is saved again.
    	mRequestShowCounter = BeadPreference.loadShowCount(context.getApplicationContext(), BeadBanner_sid);
		mRequestShowCounter = mRequestShowCounter + 1;
		
    	BeadPreference.saveShowCount(context.getApplicationContext(), BeadBanner_sid, mRequestShowCounter);
    	
    	// // 表示頻度設定
		if(mInterval <= 0) mInterval = INTERVAL_DEFAULT;
    	
		// Resetting and saving 0 here means the increment above never persists past the
		// constructor.
		mRequestShowCounter = 0;
		
		// 格納
		BeadPreference.saveShowCount(context.getApplicationContext(), BeadBanner_sid, mRequestShowCounter);
    }	

    private boolean mDoneFirstSetting = false;

    private BeadConnection mConnection = null;
    
    @Override
	public void onDraw(Canvas canvas){
    	// For a 200x100 view the center is (100, 50) and the square spans (60, 10) to (140, 90),
    	// which is 80 px per side.
    	int centerX = getWidth()/2;
    	int centerY = getHeight()/2;
    	Paint p = new Paint();
    	p.setColor(Color.BLUE);
    	int size = 40;
    	Rect r = new Rect(centerX - size, centerY - size, centerX + size, centerY + size);
    	canvas.drawRect(r, p);
    	
    }

    private Bead.ContentsOrientation mOrientation = Bead.ContentsOrientation.Auto;
    
    /**
     * 表示頻度・表示間隔設定用 一回画像を表示した場合の値に保つ
     */
    private int mRequestShowCounter = 0;
    static final int INTERVAL_DEFAULT = 1;
    /**
     * Field initializers run right after super() and before the constructor body, so mInterval is
     * already 1 and mRequestShowCounter is 0 when Showing first runs.
     */
    private int mInterval = INTERVAL_DEFAULT;             
    
	void Connecting() {
	}
    
    /**
     * counts up the stored show counter, then resets it.
     */	
	void Showing(final Context context) {
		// Reads through the application context so the counter lives in the app-wide preference
		// file; an sid that was never saved starts at 0.
		mRequestShowCounter = BeadPreference.loadShowCount(context.getApplicationContext(), BeadBanner_sid);
		mRequestShowCounter = mRequestShowCounter + 1;
    	// 格納

		BeadPreference.saveShowCount(context.getApplicationContext(), BeadBanner_sid, mRequestShowCounter);

		// Only a zero or negative interval is replaced by the default of 1.
		if(mInterval <= 0){
			mInterval = INTERVAL_DEFAULT;
		}
    	
        mRequestShowCounter = 0;
		
		// 格納
		BeadPreference.saveShowCount(context.getApplicationContext(), BeadBanner_sid, mRequestShowCounter);
	}

        /**
     * LinearLayout base creation.
     *
     * @param context Context
     * @return LinearLayout
     */
    protected LinearLayout createBaseLayout(final Context context) {
        // Wraps its content in both directions and stacks children vertically on a dark gray
        // background.
        final LinearLayout baseLayout = new LinearLayout(context);
        final LinearLayout.LayoutParams baseParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        baseLayout.setLayoutParams(baseParams);
        baseLayout.setOrientation(LinearLayout.VERTICAL);
        baseLayout.setBackgroundColor(Color.DKGRAY);

        return baseLayout;
    }

    private void doFirstSettingForRequestAd(final Context context) {
		// Later calls return at once, so only the first call sets the flag.
		if (mDoneFirstSetting) {
			return;
		}
		mDoneFirstSetting = true;
	}

	private String putUserAgent(final Context context) {
        // A WebView must be created on the main thread, so call this from there. The view exists
        // only to read the default user-agent string, which is stored in ConnectionUtil and also
        // returned.
        final WebView wv = new WebView(context);
        final WebSettings wvs = wv.getSettings();
        final String ua = wvs.getUserAgentString();
        ConnectionUtil.setUserAgent(ua);
        return ua;
    }


}
