/*
 * Builds a download dialog with a logo, the ad image with a close button laid over its top-right
 * corner, and a bold download button below. The image and the close button share a FrameLayout so
 * that the button can overlap the image. The close button reuses the cancel button ID, so
 * BeadDialog's lookup by that ID treats it as cancel. getImageScaleHeight limits the image to 60%
 * of the screen height.
 */
package jp.telteza.bead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * ダウンロード任意ダイアログ用のレイアウトクラス
 */
class BeadOptionalLayout extends BeadLayout {

	/**
	 * 縦・横画面時の広告表示領域割合(縦基準)
	 */
	private static final float ADIMAGE_SCALE_HEIGHT_OPTIONAL = 0.6f;

	/**
	 * 閉じるボタン（押してない時）のイメージへのパス
	 */
	private static final String CLOSE_BUTTON_UP_IMAGE_PATH = "drawable/beadopt_close_button_up.png";
	/**
	 * 閉じるボタン（押してる時）のイメージへのパス
	 */
	private static final String CLOSE_BUTTON_DOWN_IMAGE_PATH = "drawable/beadopt_close_button_down.png";

	/**
	 * 閉じるボタンのサイズ算出時に広告画像の横幅を割る数
	 */
	private static final int CLOSE_BUTTON_DIV = 8;

	/**
	 * 閉じるボタンを画像で表示する時の最小サイズ
	 */
	private static final int CLOSE_BUTTON_MIN_SIZE = 40;

	@Override
	View createAdView(final Context context, final Bitmap bitmap,
			final boolean isApp) {
		// contentsの線形レイアウトを生成
		final LinearLayout mainLayout = createBaseLayout(context);

		// 画像サイズの取得
		final Rect imageRect = getAdContentsSize(context, bitmap.getWidth(),
				bitmap.getHeight());

		// ロゴのレイアウトを表示
		addLogoView(mainLayout, context, imageRect);

		// 広告画像と閉じるボタンのレイアウトを表示
		final FrameLayout frameLayout = new FrameLayout(context);
		// The image is added first so that the close button, added after it, is drawn on top of
		// it.
		addAdImageView(frameLayout, context, bitmap, imageRect); 
		addCloseButtonView(frameLayout, context, imageRect.right);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		final int margin = getMargin(context);
		// The side margins go on the frame as a whole rather than on the image, so the close
		// button stays aligned with the image's right edge.
		param.setMargins(margin, 0, margin, 0);
		mainLayout.addView(frameLayout, param);

		// ダウンロードボタンのレイアウトを表示
		addDownloadButtonView(mainLayout, context, isApp);

		return mainLayout;
	}

	/**
	 * 閉じるボタンを表示する
	 *
	 * @param frameLayout
	 *            広告画像を配置したフレームレイアウト
	 * @param context
	 *            コンテキスト
	 * @param adImageWidth
	 *            広告画像の横幅
	 */
	private void addCloseButtonView(final FrameLayout frameLayout,
			final Context context, final int adImageWidth) {
		// 閉じるボタンの生成
		final Button closeButton = createCloseButton(context);

		// 閉じるボタンのサイズ
		int closeButtonSize = adImageWidth / CLOSE_BUTTON_DIV;
		// Integer division gives one eighth of the image width, which is then raised to at least
		// 40 raw pixels, not dp. A 480-pixel-wide image gives 60, while a 240-pixel one gives 30,
		// which is raised to 40.
		if (closeButtonSize < CLOSE_BUTTON_MIN_SIZE) {
			closeButtonSize = CLOSE_BUTTON_MIN_SIZE;
		}

		// 閉じるボタンのレイアウト設定
		final FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		buttonParams.width = closeButtonSize;
		buttonParams.height = closeButtonSize;
		// With gravity RIGHT and no vertical gravity, the button lands at the frame's top-right
		// corner.
		buttonParams.gravity = Gravity.RIGHT;
		frameLayout.addView(closeButton, buttonParams);
	}

	/**
	 * 閉じるボタンを生成する
	 *
	 * @param context
	 *            コンテキスト
	 * @return 閉じるボタン
	 */
	private Button createCloseButton(final Context context) {
		final Button closeButton = new Button(context);
		closeButton.setId(ID_CANCEL_BUTTON);
		closeButton.setBackgroundDrawable(createImageButtonDrawable(context));
		return closeButton;
	}

	/**
	 * イメージ用Drawableを作成する
	 *
	 * @param context
	 *            コンテキスト
	 * @return イメージ用Drawable
	 */
	private StateListDrawable createImageButtonDrawable(final Context context) {
		final StateListDrawable stateList = new StateListDrawable();
		Bitmap bitmap;

		// 押下時のイメージ
		bitmap = loadBitmapFromResource(context, CLOSE_BUTTON_DOWN_IMAGE_PATH);
		final Drawable down = new BitmapDrawable(context.getResources(), bitmap);

		// 通常時のイメージ
		bitmap = loadBitmapFromResource(context, CLOSE_BUTTON_UP_IMAGE_PATH);
		final Drawable up = new BitmapDrawable(context.getResources(), bitmap);

		// The pressed and not-pressed states each map to their own bitmap; since any state set is
		// either pressed or not, one of the two entries always matches.
		stateList.addState(new int[] { android.R.attr.state_pressed }, down);
		stateList.addState(
				new int[] { -android.R.attr.state_pressed }, up);
		return stateList;
	}

	@Override
	protected float getImageScaleHeight() {
		return ADIMAGE_SCALE_HEIGHT_OPTIONAL;
	}
}
