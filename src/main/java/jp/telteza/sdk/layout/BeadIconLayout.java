/*
 * Builds an icon-style ad screen on a black background. The base class's addIconView fills an area
 * sized for 300x250 content, and below it a horizontal row holds a cancel button and a download
 * button. Button height is 45 dp and the image height factor 0.8 in both orientations, though both
 * are still read through orientation checks.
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
import android.widget.LinearLayout;

import jp.telteza.sdk.utilities.MathUtil;

public class BeadIconLayout extends BeadLayout {
	
    /*
     * Constants
     */	
	
	protected static final int BUTTON_TEXT_COLOR = Color.BLACK;
	protected static final int DOWNLOAD_BUTTON_TEXT_COLOR = Color.WHITE;
	protected static final int LAYOUT_BACKGROUND_COLOR = Color.BLACK;
	
	private static final float ADIMAGE_SCALE_HEIGHT_EXIT = 0.8f;
	private static final float ADIMAGE_SCALE_HEIGHT_EXIT_LANDSCAPE = 0.8f;
	private static final int BUTTON_HEIGHT = 45;
	private static final int BUTTON_HEIGHT_LANDSCAPE = 45;

	@Override
	View createAdView(final Context context, final Bitmap adBitmap, final String imageName, final String icon_Text, final String icon_title, boolean isApp,String btnText) {
		LinearLayout mainLayout = createBaseLayout(context);

		Rect imageRect = getAdContentsSize(context, 300, 250);

		// Icon content is added before the button row, so the row follows it in the stack.
		addIconView(mainLayout,context,adBitmap,imageName,icon_Text,icon_title,imageRect);
		mainLayout.addView(this.createLowerSectionButtonLayout(context,isApp,btnText));
		mainLayout.setBackgroundColor(LAYOUT_BACKGROUND_COLOR);

		
		return mainLayout;
	}	
	
	@Override
	View createBannerAdView(final Context context, final Bitmap adBitmap, final String imageName, final String icon_Text, final String icon_title, boolean isApp,String btnText, int bannerID) {
		return null;
	}
	
	
	/*
	 * 詳細ボタン作成
	 */
	private LinearLayout createLowerSectionButtonLayout(final Context context, boolean isApp, String btnText) {
		LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int margin = getMargin(context);
        
    	// Cancel is added first, so it sits before the download button in the row.
    	Button button = createCancelButton(context, true);
    	button.setTextColor(BUTTON_TEXT_COLOR);
        LinearLayout.LayoutParams buttonLayout = 
    		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getButtonHeight(context), 1.0f);
    	// Both buttons keep full margins, so the gap between them is two margins.
    	buttonLayout.setMargins(margin,margin,margin,margin);
    	layout.addView(button, buttonLayout);
    	
    	button = createDownloadButton(context, true, isApp, btnText); 
    	// Download text is white, while the cancel text set above is black.
    	button.setTextColor(DOWNLOAD_BUTTON_TEXT_COLOR);
    	buttonLayout = 
    		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getButtonHeight(context), 1.0f);
    	buttonLayout.setMargins(margin, margin,margin,margin);
    	layout.addView(button, buttonLayout);
    	return layout;
	}
	
    /*
     * Layout values from screen size
     */    
	@Override
	protected Drawable getDownloadButtonDrawable(Context context) {
		// Download buttons in this layout use the green drawable built by the button layout
		// helper.
		return this.getButtonLayout().createGreenButtonDrawable(context);
	}

	@Override
	protected float getImageScaleHeight(Context context) {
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
		// Converted from dp by MathUtil; both buttons in the row use this pixel height.
		return MathUtil.convertDpToPixel(context, height);
	}
	
}
