/*
 * Builds an icon-style ad screen on a black background whose content comes from the base class's
 * addIcon2View, placed in a fixed-size 200x400 area. An empty FrameLayout with side margins is
 * added first, so it comes before the icon content in the stack. The image height factor this
 * layout reports is 1.5 in landscape and 0.9 otherwise.
 */
package jp.telteza.sdk.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class BeadIcon2Layout extends BeadLayout {
	
    /*
     * Constants
     */	
	private static final int CLOSE_BUTTON_MIN_SIZE = 50;
	private static final int CLOSE_BUTTON_DIV = 10;
	
	protected static final int BUTTON_TEXT_COLOR = Color.BLACK;
	protected static final int DOWNLOAD_BUTTON_TEXT_COLOR = Color.WHITE;
	protected static final int LAYOUT_BACKGROUND_COLOR = Color.BLACK;
	private static final float ADIMAGE_SCALE_HEIGHT_EXIT = 0.9f;
	private static final float ADIMAGE_SCALE_HEIGHT_EXIT_LANDSCAPE = 1.5f;
	private static final int BUTTON_HEIGHT = 45;
	private static final int BUTTON_HEIGHT_LANDSCAPE = 45;
	
	@Override
	View createAdView(final Context context, final Bitmap adBitmap, final String imageName, final String icon_Text, final String icon_title, boolean isApp,String btnText) {
		LinearLayout mainLayout = createBaseLayout(context);

		// Uses the fixed-size variant of the content rect, unlike the 300x250 sizing in the exit
		// and icon layouts.
		Rect imageRect = getAdContentsSizeFixSize(context,200,400);

		FrameLayout frameLayout = new FrameLayout(context);

		LinearLayout.LayoutParams webViewLayout = new 
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = getMargin(context);
		webViewLayout.setMargins(margin, 0, margin, 0);
		mainLayout.addView(frameLayout, webViewLayout);
		
		// All passed ad data, including the bitmap and both icon texts, is handed to the base
		// class to build the icon view.
		addIcon2View(mainLayout,context,adBitmap,imageName,icon_Text,icon_title,imageRect);
		
		mainLayout.setBackgroundColor(LAYOUT_BACKGROUND_COLOR);
		return mainLayout;
	}
	
	@Override
	View createBannerAdView(final Context context, final Bitmap adBitmap, final String imageName, final String icon_Text, final String icon_title, boolean isApp,String btnText, int bannerID) {
			return null;
	}

    /*
     * Layout values from screen size
     */    

	@Override
	protected Drawable getDownloadButtonDrawable(Context context) {
		return this.getButtonLayout().createGreenButtonDrawable(context);
	}

	@Override
	protected float getImageScaleHeight(Context context) {
		// Orientation is read on each call, so the factor follows the configuration current at
		// that moment.
		int screenOrientation = context.getResources().getConfiguration().orientation;
		if (Configuration.ORIENTATION_LANDSCAPE == screenOrientation) {
			return ADIMAGE_SCALE_HEIGHT_EXIT_LANDSCAPE;
		} else{
			return ADIMAGE_SCALE_HEIGHT_EXIT;
		}
	}	
	
}
