/*
 * Builds the exit confirmation view: a centered layout holding the localized quit question and a
 * row with a quit button and a cancel button. It ignores the ad bitmap, the image name, the icon
 * strings, isApp and the button text, and it provides no banner view.
 */
package jp.telteza.sdk.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.telteza.sdk.utilities.MathUtil;

@SuppressWarnings("deprecation")
public class BeadExitDefaultLayout extends BeadLayout {
	private static final float TEXT_SIZE = 16;
	private static final int TEXT_LAYOUT_WIDTH = 300;
	private static final int TEXT_PADDING = 10;
	
	@Override
	View createAdView(Context context, Bitmap adBitmap, String imageName, String iconText, String iconTitle, boolean isApp, String btnText) {
		LinearLayout mainLayout = createBaseLayout(context);
		LinearLayout.LayoutParams param;
		
		float exitPercentage = 1.0f;
		param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, exitPercentage);
		// This replaces the FILL_PARENT width with 300 dp converted to pixels by MathUtil, so the
		// text block has a fixed width. Weight 1 still lets it share any leftover space in the
		// base layout.
		param.width = MathUtil.convertDpToPixel(context, TEXT_LAYOUT_WIDTH);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.addView(createQuitTextView(context), param);
		mainLayout.addView(createQuitButtonLayout(context));
		return mainLayout;
	}

    @Override
    View createBannerAdView(Context context, Bitmap adBitmap, String imageName, String iconText, String iconTitle, boolean isApp, String btnText, int bannerID) {
        return null;
    }


	
	private static TextView createQuitTextView(Context context) {
		TextView text = new TextView(context);
		// caption label
		text.setId(ID_QUIT_TEXT_VIEW);
		text.setGravity(Gravity.CENTER);
		text.setText(BeadDialogStrings.getString(BeadDialogStrings.AdDialogLabel.QuitText));
		text.setTextColor(Color.WHITE);
		text.setTextSize(TEXT_SIZE);
		int padding = MathUtil.convertDpToPixel(context, TEXT_PADDING);
		text.setPadding(padding, padding, padding, padding);
		return text;
	}

	
	private LinearLayout createQuitButtonLayout(Context context) {
		LinearLayout quitButtonLayout = new LinearLayout(context);
		quitButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		quitButtonLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		float exitPercentage = 1.0f;
		// Giving both buttons width 0 and weight 1 splits the row evenly, whatever their labels
		// measure. A 600 px row gives each button 300 px.
		LinearLayout.LayoutParams exitbuttonParams = 
			new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, exitPercentage);
		quitButtonLayout.addView(createQuitButton(context, false), exitbuttonParams);
		
		float finishPercentage = 1.0f;
		exitbuttonParams = 
			new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, finishPercentage);
		quitButtonLayout.addView(createCancelButton(context, false), exitbuttonParams);
		
		return quitButtonLayout;
	}

	@Override
	protected float getImageScaleHeight(Context context) {
		return 0f;
	}
}
