/*
 * Builds an ad screen sized from the ad bitmap itself, on black. It holds a logo, the ad web view
 * with a square close button over its top-right corner, and a full-width download button. The
 * close button size scales with the ad width but has a floor, and the download button's text and
 * height change with orientation. BeadLayout supplies the logo, web view, margins and button
 * factory.
 */
package jp.telteza.sdk.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jp.telteza.sdk.utilities.MathUtil;

public class BeadOptionalLayout extends BeadLayout {
	
    /*
     * Constants
     */	
	
	private static final int CLOSE_BUTTON_MIN_SIZE = 40;
	private static final int CLOSE_BUTTON_DIV = 8;
	
	protected static final int LAYOUT_BACKGROUND_COLOR = Color.BLACK;
	private static final float ADIMAGE_SCALE_HEIGHT_OPTIONAL = 0.6f;
	private static final float ADIMAGE_SCALE_HEIGHT_OPTIONAL_LANDSCAPE = 0.65f;
	private static final int BUTTON_HEIGHT = 45;
	private static final int BUTTON_HEIGHT_LANDSCAPE = 30;

	@Override
	View createAdView(final Context context, final Bitmap adBitmap, final String imageName, final String icon_Text, final String icon_title, boolean isApp,String btnText) {
		
		LinearLayout mainLayout = createBaseLayout(context);
		
		// adBitmap must be non-null here, since its own width and height size the ad area.
		Rect imageRect = getAdContentsSize(context, adBitmap.getWidth(), adBitmap.getHeight());
		
		//WebView作成(addlogoViewではLogoが作成される)
		addLogoView(mainLayout, context, imageRect);
		
		FrameLayout frameLayout = new FrameLayout(context);
		addAdWebView(frameLayout, context, imageName, imageRect);
		// Added after the web view, so the close button is drawn on top of it within the frame.
		addCloseButtonView(frameLayout, context, imageRect.right);

		LinearLayout.LayoutParams webViewLayout = new 
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = getMargin(context);
		webViewLayout.setMargins(margin, 0, margin, 0);
		mainLayout.addView(frameLayout, webViewLayout);
		mainLayout.setBackgroundColor(LAYOUT_BACKGROUND_COLOR);
		

		addDownloadButtonView(mainLayout, context, isApp, btnText);
		
		return mainLayout;
	}

	@Override
	View createBannerAdView(final Context context, final Bitmap adBitmap, final String imageName, final String icon_Text, final String icon_title, boolean isApp,String btnText, int bannerID) {
		return null;
	}

	
	@Override
	protected void addDownloadButtonView(LinearLayout mainLayout, final Context context , boolean isApp,String txtbtnText) {
		Button downloadButton = createDownloadButton(context, true, isApp, txtbtnText);
		
		int screenOrientation = context.getResources().getConfiguration().orientation;
		// setButtonTextStrong is applied only in portrait, where the button height wraps its
		// content.
		if (Configuration.ORIENTATION_PORTRAIT == screenOrientation) {		
			setButtonTextStrong(downloadButton);
		}
		
		LinearLayout.LayoutParams downloadLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, getButtonHeight(context));
		int margin = getMargin(context);
		downloadLayout.setMargins(margin, margin, margin, margin);
		mainLayout.addView(downloadButton, downloadLayout);
	}
		
	private void addCloseButtonView(final FrameLayout frameLayout, 
										final Context context, int adImageWidth) {
		
		Button closeButton = createCloseButton(context);
		// adImageWidth receives the rect's right edge; e.g. 480 gives 60, while 240 gives 30 and
		// is raised to 40.
		int closeButtonSize = adImageWidth / CLOSE_BUTTON_DIV;
		if (closeButtonSize < CLOSE_BUTTON_MIN_SIZE) {
			closeButtonSize = CLOSE_BUTTON_MIN_SIZE;
		}		
		FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
																	FrameLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.width = closeButtonSize;
		buttonParams.height = closeButtonSize;
		
		// RIGHT with no vertical gravity puts the button at the frame's top-right corner.
		buttonParams.gravity = Gravity.RIGHT;

		frameLayout.addView(closeButton, buttonParams);
	}
	private Button createCloseButton(final Context context) {
		Button closeButton = new BeadCloseButton(context);
		closeButton.setId(ID_CANCEL_BUTTON);
		return closeButton;
	}
	
    /*
     * Layout values from screen size
     */    
	@Override
	protected float getImageScaleHeight(Context context) {
		int screenOrientation = context.getResources().getConfiguration().orientation;
		if (Configuration.ORIENTATION_LANDSCAPE == screenOrientation) {
			return ADIMAGE_SCALE_HEIGHT_OPTIONAL_LANDSCAPE;
		} else{
			return ADIMAGE_SCALE_HEIGHT_OPTIONAL;
		}
	}	

	private int getButtonHeight(final Context context) {
		int screenOrientation = context.getResources().getConfiguration().orientation;
		if (Configuration.ORIENTATION_LANDSCAPE == screenOrientation) {
			return MathUtil.convertDpToPixel(context, BUTTON_HEIGHT_LANDSCAPE);
		}
		// Outside landscape the button wraps its text height; only landscape gets a fixed 30 dp.
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}
}
