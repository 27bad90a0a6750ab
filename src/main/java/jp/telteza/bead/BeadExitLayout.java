/*
 * Builds the exit dialog that shows an ad. From top to bottom it holds a logo, the ad image scaled
 * to the screen, a full-width download button, and a row with quit and cancel buttons. The image
 * area comes from getAdContentsSize, whose rectangle's right and bottom serve as the width and
 * height for both the logo and the image. getImageScaleHeight limits the image to half the screen
 * height, and the overridden getDownloadButtonDrawable gives the download button the green
 * drawable.
 */
package jp.telteza.bead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 終了ダイアログ用レイアウトクラス
 */
class BeadExitLayout extends BeadLayout {
	/**
	 * 縦・横画面時の広告表示領域割合(縦基準)
	 */
	private static final float ADIMAGE_SCALE_HEIGHT_EXIT = 0.5f;

	/**
	 * ボタンテキストの色（黒）
	 */
	protected static final int BUTTON_TEXT_COLOR = Color.BLACK;

	@Override
	View createAdView(final Context context, final Bitmap bitmap,
			final boolean isApp) {
		final LinearLayout mainLayout = createBaseLayout(context);
		// The bitmap must not be null here, since its width and height are read directly to size
		// the image area.
		final Rect imageRect = getAdContentsSize(context, bitmap.getWidth(),
				bitmap.getHeight());
		addLogoView(mainLayout, context, imageRect);
		addAdImageView(mainLayout, context, bitmap, imageRect);
		mainLayout.addView(createUpperSectionButtonLayout(context, isApp));
		mainLayout.addView(createLowerSectionButtonLayout(context));
		return mainLayout;
	}

	private LinearLayout createUpperSectionButtonLayout(
			final Context context, final boolean isApp) {
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		final int margin = getMargin(context);
		final Button downloadButton = createDownloadButton(context, true, isApp);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1.0f);
		param.setMargins(margin, margin, margin, margin);
		layout.addView(downloadButton, param);

		return layout;
	}

	private LinearLayout createLowerSectionButtonLayout(
			final Context context) {
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		final int margin = getMargin(context);
		// The bottom row keeps only a 2 dp gap at the top so it sits close to the download button
		// above, while the sides and bottom use the shared margin. The quit button gets no right
		// margin, so the two buttons are separated by a single margin.
		final int marginTop = MathUtil.convertDpToPixel(context, 2);

		// 終了ボタンの生成
		Button button = createQuitButton(context, true);
		button.setTextColor(BUTTON_TEXT_COLOR);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1.0f);
		param.setMargins(margin, marginTop, 0, margin);
		layout.addView(button, param);

		// キャンセルボタンの生成
		button = createCancelButton(context, true);
		button.setTextColor(BUTTON_TEXT_COLOR);
		param = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		param.setMargins(margin, marginTop, margin, margin);
		layout.addView(button, param);
		return layout;
	}

	@Override
	protected Drawable getDownloadButtonDrawable(final Context context) {
		return getButtonLayout().createGreenButtonDrawable(context);
	}

	@Override
	protected float getImageScaleHeight() {
		return ADIMAGE_SCALE_HEIGHT_EXIT;
	}
}
