/*
 * Builds a banner ad view on top of BeadLayout. createBannerAdView sizes a rectangle from the ad
 * bitmap, lets the inherited addBannerView place the banner inside the inherited base layout, and
 * paints the root black. The constructors that take a Context also copy the sid, refresh rate,
 * overlay, position and transition options from the XML attributes into fields. The plain ad entry
 * point builds no view.
 */
package jp.telteza.sdk.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import jp.telteza.R;
import jp.telteza.sdk.Bead;

/**
 * implementation of banner ad layout.
 */
public class BeadBannerLayout extends BeadLayout {

    protected static final int LAYOUT_BACKGROUND_COLOR = Color.BLACK;

    protected static final int BUTTON_TEXT_COLOR = Color.BLACK;

    protected static final int DOWNLOAD_BUTTON_TEXT_COLOR = Color.WHITE;

    private Bead mBeadBanner = null;
    // Default
    private static final float ADIMAGE_SCALE_HEIGHT_EXIT = 1.0f;
    private static final float ADIMAGE_SCALE_HEIGHT_EXIT_LANDSCAPE = 1.0f;

    private static final int BUTTON_HEIGHT_LANDSCAPE = 45;
    private static final int BUTTON_HEIGHT 			 = 45;

    
    /**
     * Raw attribute strings; each is null when its attribute is not given, and all of them stay
     * null after the no-argument constructor.
     */
    private String BeadBanner_sid;
    private String BeadBanner_refresh_rate;
    private String BeadBanner_is_overlay;
    private String BeadBanner_position;
    private String BeadBanner_transitionAnimation;

    /**
     * constructor.
     */
    public BeadBannerLayout() {
        super();
    }

    /**
     * public constructor.
     * @param context android.content.Context
     */
    public BeadBannerLayout(final Context context) {
        this(context, null);
    }

    /**
     * public constructor.
     * @param context android.content.Context
     * @param attrs attribute set
     */
    public BeadBannerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BeadOptions, 0, 0);
        try {
            BeadBanner_sid = a.getString(R.styleable.BeadOptions_sid);
            BeadBanner_refresh_rate = a.getString(R.styleable.BeadOptions_refresh_rate);
            BeadBanner_is_overlay = a.getString(R.styleable.BeadOptions_is_overlay);
            BeadBanner_position = a.getString(R.styleable.BeadOptions_position);
			BeadBanner_transitionAnimation = a.getString(R.styleable.BeadOptions_transitionAnimation);
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws; the array must
            // not be used after this.
            a.recycle();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    View createAdView(final Context context, final Bitmap adBitmap,
            final String imageName, final String icon_Text, final String icon_title,
            boolean isApp, String btnText) {
    	// Returns null, so callers of this entry point must cope with having no view; this class
    	// builds only banners.
    	return null;
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    @Override
    View createBannerAdView(final Context context,
            final Bitmap adBitmap, final String imageName,
            final String icon_Text, final String icon_title,
            final boolean isApp, String btnText, int BannerID) {
    	RelativeLayout mainLayout = createBannerBaseLayout(context);
    	Resources r = context.getResources();
    	// The bitmap's pixel size is treated as dp and scaled by the screen density. For example,
    	// a 320x50 bitmap at density 2.0 gives a 640x100 px rectangle. adBitmap must not be null.
    	float Width_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adBitmap.getWidth(), r.getDisplayMetrics());
		float Height_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adBitmap.getHeight(), r.getDisplayMetrics());
		RectF imageRect = new RectF(0, 0, Width_px, Height_px);
		addBannerView(mainLayout, context, adBitmap, imageName, icon_Text,
				icon_title, imageRect,BannerID);
		mainLayout.setBackgroundColor(LAYOUT_BACKGROUND_COLOR);
        return mainLayout;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected Drawable getDownloadButtonDrawable(final Context context) {
        // Both the pressed and the unpressed state use the green gradient drawable from the shared
        // button layout.
        return getButtonLayout().createGreenButtonDrawable(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected float getImageScaleHeight(final Context context) {
        // Both constants are 1.0, so the image keeps its full height in either orientation.
        if (Configuration.ORIENTATION_LANDSCAPE == context.getResources()
                .getConfiguration().orientation) {
            return ADIMAGE_SCALE_HEIGHT_EXIT_LANDSCAPE;
        } else {
            return ADIMAGE_SCALE_HEIGHT_EXIT;
        }
    }
}
