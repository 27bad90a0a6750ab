/*
 * Builds an exit dialog with no ad image: a centered white question text above a row holding the
 * quit and cancel buttons, both with the platform's default background. The bitmap and isApp
 * arguments are not read. getImageScaleHeight returns zero because no image area is sized here.
 */
package jp.telteza.bead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.telteza.bead.BeadDialogStrings.AdDialogLabel;

/**
 * デフォルト用レイアウトクラス
 */
class BeadExitDefaultLayout extends BeadLayout {

	/**
	 * 終了ダイアログのテキストサイズ
	 */
	private static final float TEXT_SIZE = 16.0f;

	/**
	 * 終了ダイアログのパディングサイズ
	 */
	private static final int TEXT_PADDING = 10;

	/**
	 * 終了ダイアログのレイアウト横幅
	 */
	private static final int TEXT_LAYOUT_WIDTH = 300;

	@Override
	View createAdView(final Context context, final Bitmap bitmap,
			final boolean isApp) {
		final LinearLayout mainLayout = createBaseLayout(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		// The MATCH_PARENT width given to the constructor is overwritten with a fixed 300 dp
		// converted to pixels, so the text keeps the same width on any screen. The weight of 1
		// shares any leftover height of the vertical base layout.
		param.width = MathUtil.convertDpToPixel(context, TEXT_LAYOUT_WIDTH);

		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.addView(createQuitTextView(context), param);
		mainLayout.addView(createQuitButtonLayout(context));
		return mainLayout;
	}

	/**
	 * 終了ダイアログテキストビューを生成する
	 *
	 * @param context
	 *            Context
	 * @return テキストビュー
	 */
	private static TextView createQuitTextView(final Context context) {
		final TextView quitTextView = new TextView(context);
		quitTextView.setId(ID_QUIT_TEXT_VIEW);
		quitTextView.setGravity(Gravity.CENTER);
		quitTextView.setText(BeadDialogStrings
				.getString(AdDialogLabel.QuitText));
		quitTextView.setTextColor(Color.WHITE);
		quitTextView.setTextSize(TEXT_SIZE);

		final int padding = MathUtil.convertDpToPixel(context, TEXT_PADDING);
		quitTextView.setPadding(padding, padding, padding, padding);
		return quitTextView;
	}

	private LinearLayout createQuitButtonLayout(final Context context) {
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		// Both buttons get zero width with a weight of 1, so they split the row's width evenly
		// whatever their label lengths.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1.0f);
		layout.addView(createQuitButton(context, false), param);

		param = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,
				1.0f);
		layout.addView(createCancelButton(context, false), param);
		return layout;
	}

	@Override
	protected float getImageScaleHeight() {
		return 0.0f;
	}
}
