/*
 * Builds an exit-style ad screen on a black background. The screen is a vertical stack of a logo,
 * the ad web view sized for 300x250 content, a full-width download button, and a row of quit and
 * cancel buttons. Button heights and the ad image height factor are read from the current
 * orientation when the view is built. The base layout, margins, logo, web view and button
 * factories come from BeadLayout.
 */
package jp.telteza.sdk.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jp.telteza.sdk.utilities.MathUtil;

public class BeadExitLayout extends BeadLayout {
	
    /*
     * Constants
     */	
	protected static final int LAYOUT_BACKGROUND_COLOR = Color.BLACK;
	
	/**
	 * Image height factors reported through getImageScaleHeight; landscape uses the slightly
	 * smaller 0.55.
	 */
	private static final float ADIMAGE_SCALE_HEIGHT_EXIT = 0.6f;
	private static final float ADIMAGE_SCALE_HEIGHT_EXIT_LANDSCAPE = 0.55f;
	protected static final int BUTTON_TEXT_COLOR = Color.BLACK;
	/**
	 * Button heights in dp, turned into pixels by getButtonHeight; landscape buttons are shorter.
	 */
	private static final int BUTTON_HEIGHT = 45;
	private static final int BUTTON_HEIGHT_LANDSCAPE = 30;

	@Override
	View createAdView(final Context context, final Bitmap adBitmap, final String imageName, final String icon_Text, final String icon_title, boolean isApp,String btnText) {
		
		// Children are added in the order they stack: logo, ad frame, upper download button, lower
		// button row.
		LinearLayout mainLayout = createBaseLayout(context);

		// The ad area is computed for 300x250 content whatever bitmap is passed in.
		Rect imageRect = getAdContentsSize(context, 300, 250);
		FrameLayout frameLayout = new FrameLayout(context);
		
		addLogoView(mainLayout, context, imageRect);
		// The web view sits inside a FrameLayout, so the frame carries the side margins set below.
		addAdWebView(frameLayout, context, imageName, imageRect);

		LinearLayout.LayoutParams webViewLayout = new 
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = getMargin(context);
		webViewLayout.setMargins(margin, 0, margin, 0);
		mainLayout.addView(frameLayout, webViewLayout);
		mainLayout.addView(this.createUpperSectionButtonLayout(context, isApp, btnText));
		mainLayout.addView(this.createLowerSectionButtonLayout(context));
		mainLayout.setBackgroundColor(LAYOUT_BACKGROUND_COLOR);
		return mainLayout;
	}
	
	@Override
	View createBannerAdView(final Context context, final Bitmap adBitmap, final String imageName, final String icon_Text, final String icon_title, boolean isApp,String btnText, int bannerID) {
		return null;
	}
		
	/**
	 * The download button stretches across the parent at the orientation-dependent height, with
	 * one margin on all four sides.
	 */
	private Button createUpperSectionButtonLayout(final Context context, boolean isApp, String btnText) {
		Button button = createDownloadButton(context, true, isApp, btnText);
		
		LinearLayout.LayoutParams buttonLayout = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getButtonHeight(context));
		int margin = getMargin(context);
		buttonLayout.setMargins(margin, margin, margin, margin);		
		button.setLayoutParams(buttonLayout);
		return button;
	}
	
	private LinearLayout createLowerSectionButtonLayout(final Context context) {
		LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int margin = getMargin(context);
        // Only 2 dp above the row, so it sits close under the download button.
        int marginTop = MathUtil.convertDpToPixel(context, 2);
        
    	Button button = createQuitButton(context, true);
    	button.setTextColor(BUTTON_TEXT_COLOR);
        LinearLayout.LayoutParams buttonLayout = 
    		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
    							getButtonHeight(context), 1.0f);
    	// The first button gets no right margin and the second keeps both, so the gap between them
    	// is one margin rather than two.
    	buttonLayout.setMargins(margin,marginTop,0,margin);
    	layout.addView(button, buttonLayout);
    	
    	button = createCancelButton(context, true); 
    	button.setTextColor(BUTTON_TEXT_COLOR);
    	buttonLayout = 
    		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
    							getButtonHeight(context), 1.0f);
    	buttonLayout.setMargins(margin, marginTop,margin,margin);
    	layout.addView(button, buttonLayout);
    	return layout;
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
		// Any orientation other than landscape, including portrait and undefined, falls to the
		// portrait factor.
		int screenOrientation = context.getResources().getConfiguration().orientation;
		if (Configuration.ORIENTATION_LANDSCAPE == screenOrientation) {
			return ADIMAGE_SCALE_HEIGHT_EXIT_LANDSCAPE;
		} else{
			return ADIMAGE_SCALE_HEIGHT_EXIT;
		}
	}	
	
	private int getButtonHeight(final Context context) {
		int screenOrientation = context.getResources().getConfiguration().orientation;
		int height = BUTTON_HEIGHT;
		if (Configuration.ORIENTATION_LANDSCAPE == screenOrientation) {
			height = BUTTON_HEIGHT_LANDSCAPE;
		}
		// For example, landscape yields the pixel value of 30 dp and every other orientation that
		// of 45 dp.
		return MathUtil.convertDpToPixel(context, height);
	}
}
