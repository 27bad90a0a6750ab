/*
 * Base for the ad layouts. Subclasses implement createAdView and createBannerAdView and choose,
 * through getImageScaleHeight, how much of the screen height the image may take. This class
 * supplies the parts they assemble: a dark-gray vertical base layout, the logo, an ad image or
 * WebView, icon contents, a banner, and the download, quit and cancel buttons. Each of these views
 * gets one of the fixed IDs declared here, which lets code holding only the finished view find
 * buttons to attach listeners. Sizing starts with getAdContentsSize, whose Rect carries the width
 * in right and the height in bottom, with left and top at zero.
 */
package jp.telteza.sdk.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import jp.telteza.sdk.layout.BeadDialogStrings.AdDialogLabel;
import jp.telteza.sdk.utilities.MathUtil;

/**
 * 広告表示に使用するレイアウト用抽象クラス
 */
abstract class BeadLayout {
	// ダウンロードボタンのID
	static final int ID_DOWNLOAD_BUTTON = 1;
	// 終了ボタンのID
	static final int ID_FINISH_BUTTON = 2;
	// キャンセルボタンのID
	static final int ID_CANCEL_BUTTON = 3;
	// 終了ダイアログテキストビューのID
	static final int ID_QUIT_TEXT_VIEW = 4;
	// 広告表示ViewのID
	static final int ID_AD_VIEW = 5;
	// デフォルト広告のID
	static final int ID_DEFAULT_IMAGE = 6;
	// ロゴ画像のID
	static final int ID_LOGO_IMAGE = 8;
	// アイコン広告テキストビューのID
	static final int ID_ICON_TEXT_VIEW = 10;
	// バナー広告表示ViewのID（バナーIDからのオフセット）
	static final int ID_BANNER_AD_VIEW = 6;
	// バナーロゴ画像のID（バナーIDからのオフセット）
	static final int ID_BANNER_LOGO_IMAGE = 9;

	/**
	 * 縦・横画面時の広告表示領域割合(横基準)
	 */
	private static final float ADIMAGE_SCALE_WIDTH = 0.9f;

	/**
	 * ボタンのマージン
	 */
	protected static final int BUTTON_MARGIN = 5;

	/**
	 * ボタンのテキストサイズ
	 */
	private static final float BUTTON_TEXT_SIZE = 16.0f;

	/**
	 * ダウンロードボタンテキストのサイズ（太字用）
	 */
	private static final int DOWNLOAD_TEXT_SIZE = 22;

	/**
	 * ダウンロードボタンテキストの影のサイズ
	 */
	private static final float DOWNLOAD_TEXT_SHADOW_RADIUS = 5f;

	/**
	 * ダウンロードボタンテキストの影のX軸のオフセット
	 */
	private static final float DOWNLOAD_TEXT_SHADOW_X = 0;

	/**
	 * ダウンロードボタンテキストの影のY軸のオフセット
	 */
	private static final float DOWNLOAD_TEXT_SHADOW_Y = 0;

	/**
	 * ダウンロードボタンテキストの影の色
	 */
	private static final int DOWNLOAD_TEXT_SHADOW_COLOR = Color.rgb(18, 123, 0);

	/**
	 * ダウンロードボタンテキストの色
	 */
	protected static final int DOWNLOAD_TEXT_COLOR = Color.WHITE;

	/**
	 * ロゴ画像の幅の割合
	 */
	private static final float LOGO_SCALE = 0.4f;

	/**
	 * ロゴの最大幅
	 */
	private static final int LOGO_MAX_WIDTH = 200;

	/**
	 * ロゴ画像へのパス
	 */
	private static final String LOGO_IMAGE_PATH = "drawable/beadlogo.png";

	/**
	 * ボタンを生成するクラス
	 */
	private BeadButtonLayout mButtonLayout = new BeadButtonLayout();

	/**
	 * Cached pixel value of the button margin, shared by all instances because it is static, with
	 * 0 meaning not yet computed. It is converted with whichever Context asks first and then
	 * reused for any later Context.
	 */
	private static int mMargin = 0;

	/**
	 * アイコン画像の幅の割合（表示領域の幅をこの値で割る）
	 */
	private static final int ICON_SIZE_DIV = 4;

	public BeadLayout() {
	}

	/**
	 * Attributes are read by the subclass that takes them.
	 */
	public BeadLayout(final Context context, final AttributeSet attrs) {
	}

	/**
	 * Gives subclasses the same BeadButtonLayout that the button helpers here use, so drawables
	 * they create come from the same source.
	 */
	protected BeadButtonLayout getButtonLayout() {
		return mButtonLayout;
	}

	/**
	 * 広告ビューを生成する
	 *
	 * @param context
	 *            コンテキスト
	 * @param bitmap
	 *            広告画像データのBitmapオブジェクト
	 * @param imageName
	 *            広告画像ファイル名
	 * @param iconText
	 *            アイコン広告のテキスト
	 * @param iconTitle
	 *            アイコン広告のタイトル
	 * @param isApp
	 *            ボタンがアプリ用か否か
	 * @param btnText
	 *            ボタンのテキスト
	 * @return 広告表示ビュー
	 */
	abstract View createAdView(final Context context, final Bitmap bitmap,
			final String imageName, final String iconText, final String iconTitle,
			boolean isApp, String btnText);

	/**
	 * バナー広告ビューを生成する
	 *
	 * @param bannerID
	 *            バナーのID
	 * @return バナー広告表示ビュー
	 */
	abstract View createBannerAdView(final Context context, final Bitmap bitmap,
			final String imageName, final String iconText, final String iconTitle,
			boolean isApp, String btnText, int bannerID);

	protected int getMargin(final Context context) {
		if (mMargin == 0) {
			mMargin = MathUtil.convertDpToPixel(context, BUTTON_MARGIN);
		}
		return mMargin;
	}

	/**
	 * ベースとなる縦の線形レイアウトを生成する
	 *
	 * @param context
	 *            コンテキスト
	 * @return LinearLayout
	 */
	protected LinearLayout createBaseLayout(final Context context) {
		LinearLayout mainLayout = new LinearLayout(context);

		// レイアウトのサイズ設定
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainLayout.setLayoutParams(param);

		// 縦方向の配置にする
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		// 背景色の設定
		mainLayout.setBackgroundColor(Color.DKGRAY);
		return mainLayout;
	}

	/**
	 * ダウンロードダイアログの広告表示用イメージビューを生成する
	 *
	 * @param context
	 *            コンテキスト
	 * @param bitmap
	 *            広告画像データのBitmapオブジェクト
	 * @return ImageView
	 */
	protected ImageView createAdImageView(final Context context,
			final Bitmap bitmap) {
		// 広告イメージ画像のイメージビュー生成
		final ImageView adView = new ImageView(context);
		adView.setId(ID_AD_VIEW);

		// 余白をなくす
		adView.setAdjustViewBounds(true);

		// ビットマップの設定
		adView.setImageBitmap(bitmap);

		// setAdjustViewBounds together with FIT_CENTER keeps the bitmap's aspect ratio within
		// whatever size the caller's params give.
		adView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return adView;
	}

	protected void addAdImageView(final LinearLayout mainLayout,
			final Context context, final Bitmap bitmap, final Rect imageRect) {
		// The MATCH_PARENT width is replaced below by the computed width, so the image takes
		// exactly imageRect's size plus the side margins. The weight of 1 only matters if the
		// vertical parent has spare height.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		final int margin = getMargin(context);
		param.setMargins(margin, 0, margin, 0);
		param.width = imageRect.right;
		param.height = imageRect.bottom;
		mainLayout.addView(createAdImageView(context, bitmap), param);
	}

	protected void addAdImageView(final FrameLayout mainLayout,
			final Context context, final Bitmap bitmap, final Rect imageRect) {
		// No margins are set in this overload; BeadOptionalLayout puts its margins on the frame
		// itself.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(imageRect.right, imageRect.bottom);
		mainLayout.addView(createAdImageView(context, bitmap), param);
	}

	/**
	 * 広告画像ファイルを表示するWebViewを追加する
	 */
	protected void addAdWebView(final FrameLayout mainLayout,
			final Context context, final String imageName, final Rect imageRect) {
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(imageRect.right, imageRect.bottom);
		mainLayout.addView(createAdWebView(context, imageName, ID_AD_VIEW), param);
	}

	private WebView createAdWebView(final Context context, final String imageName, final int id) {
		final WebView webView = new WebView(context);
		webView.setId(id);
		webView.getSettings().setAllowFileAccess(true);
		webView.loadUrl("file://" + context.getFileStreamPath(imageName).getAbsolutePath());
		return webView;
	}

	/**
	 * アイコン広告（アイコン、タイトル、テキスト、ロゴ）を追加する
	 */
	protected void addIconView(final LinearLayout mainLayout, final Context context,
			final Bitmap bitmap, final String imageName, final String iconText,
			final String iconTitle, final Rect imageRect) {
		// The logo goes above the icon contents, which fill exactly the imageRect width and
		// height.
		addLogoView(mainLayout, context, imageRect);
		mainLayout.addView(createIconContents(context, bitmap, iconText, iconTitle, imageRect),
				new LinearLayout.LayoutParams(imageRect.right, imageRect.bottom));
	}

	/**
	 * アイコン広告（アイコン、タイトル、テキスト、ダウンロードボタン）を追加する
	 */
	protected void addIcon2View(final LinearLayout mainLayout, final Context context,
			final Bitmap bitmap, final String imageName, final String iconText,
			final String iconTitle, final Rect imageRect) {
		final LinearLayout contents = createIconContents(context, bitmap, iconText, iconTitle, imageRect);
		// The download button is appended inside the icon contents, so it shares their padding and
		// fixed size. Passing isApp false with null text gives it the web label.
		contents.addView(createDownloadButton(context, true, false, null), new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mainLayout.addView(contents, new LinearLayout.LayoutParams(imageRect.right, imageRect.bottom));
	}

	private LinearLayout createIconContents(final Context context, final Bitmap bitmap,
			final String iconText, final String iconTitle, final Rect imageRect) {
		final LinearLayout contents = new LinearLayout(context);
		contents.setOrientation(LinearLayout.VERTICAL);
		contents.setGravity(Gravity.CENTER_HORIZONTAL);
		final int margin = getMargin(context);
		contents.setPadding(margin, margin, margin, margin);

		final ImageView icon = new ImageView(context);
		icon.setAdjustViewBounds(true);
		icon.setImageBitmap(bitmap);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The icon is a square whose side is a quarter of the area width; a 600-pixel-wide area
		// gives a 150-pixel icon.
		final int iconSize = imageRect.right / ICON_SIZE_DIV;
		contents.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

		final TextView title = new TextView(context);
		title.setText(iconTitle);
		title.setTextColor(DOWNLOAD_TEXT_COLOR);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextSize(BUTTON_TEXT_SIZE);
		contents.addView(title);

		final TextView text = new TextView(context);
		text.setId(ID_ICON_TEXT_VIEW);
		text.setText(iconText);
		text.setTextColor(DOWNLOAD_TEXT_COLOR);
		contents.addView(text);
		return contents;
	}

	/**
	 * バナー広告のベースとなるレイアウトを生成する
	 */
	protected RelativeLayout createBannerBaseLayout(final Context context) {
		return new RelativeLayout(context);
	}

	/**
	 * バナー広告（WebViewと右端のロゴ）を追加する
	 */
	protected void addBannerView(final RelativeLayout mainLayout, final Context context,
			final Bitmap bitmap, final String imageName, final String iconText,
			final String iconTitle, final RectF imageRect, final int bannerID) {
		// The RectF size is truncated to whole pixels. The WebView gets ID bannerID + 6 and the
		// logo bannerID + 9, so two banners in one parent collide only when their banner IDs are
		// equal or 3 apart. The logo's rules refer to the WebView's ID to place it at the
		// WebView's top-right corner.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				(int) imageRect.width(), (int) imageRect.height());
		mainLayout.addView(createAdWebView(context, imageName, bannerID + ID_BANNER_AD_VIEW), param);

		ImageView logo = createLogo(context);
		// This replaces the fixed logo ID set by createLogo with the banner-specific one.
		logo.setId(bannerID + ID_BANNER_LOGO_IMAGE);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				MathUtil.convertDpToPixel(context, BeadView.BANNERLOGO_IMAGE_HEIGHT));
		logoParams.addRule(RelativeLayout.ALIGN_RIGHT, bannerID + ID_BANNER_AD_VIEW);
		logoParams.addRule(RelativeLayout.ALIGN_TOP, bannerID + ID_BANNER_AD_VIEW);
		mainLayout.addView(logo, logoParams);
	}

	protected void addLogoView(final LinearLayout mainLayout,
			final Context context, final Rect imageRect) {
		ImageView logo = createLogo(context);
		// The logo is 40% of the area width, capped at 200 raw pixels. A 400-pixel area gives 160,
		// while a 700-pixel area would give 280, which is cut to 200. Its height follows from the
		// bitmap's aspect ratio through WRAP_CONTENT and adjustViewBounds.
		int logoWidth = (int) (imageRect.right * LOGO_SCALE);
		if (logoWidth > LOGO_MAX_WIDTH) {
			logoWidth = LOGO_MAX_WIDTH;
		}

		// 右寄せにする
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				logoWidth, LayoutParams.WRAP_CONTENT, 1.0f);
		// Right gravity pushes the logo to the right edge of the vertical base layout. With no
		// bottom margin, the view added next sits directly under it.
		params.gravity = Gravity.RIGHT;
		final int margin = getMargin(context);
		params.setMargins(margin, margin, margin, 0);
		mainLayout.addView(logo, params);
	}

	/**
	 * ロゴのイメージビューを生成する
	 *
	 * @param context
	 *            コンテキスト
	 * @return ImageView
	 */
	private ImageView createLogo(final Context context) {
		final ImageView view = new ImageView(context);
		view.setId(ID_LOGO_IMAGE);

		// 余白をなくす
		view.setAdjustViewBounds(true);

		// ビットマップの設定
		final Bitmap bitmap = loadBitmapFromResource(context, LOGO_IMAGE_PATH);
		// If the resource is missing, the bitmap is null and the view is left empty instead of
		// failing.
		view.setImageBitmap(bitmap);

		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return view;
	}

	protected void addDownloadButtonView(final LinearLayout mainLayout,
			final Context context, final boolean isApp, final String btnText) {
		// The text size is set twice: createDownloadButton leaves 16, and setButtonTextStrong
		// afterwards replaces it with 22 sp and adds the shadow.
		final Button downloadButton = createDownloadButton(context, true, isApp, btnText);
		setButtonTextStrong(downloadButton);

		final LinearLayout.LayoutParams downloadLayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		final int margin = getMargin(context);
		downloadLayout.setMargins(margin, margin, margin, margin);
		mainLayout.addView(downloadButton, downloadLayout);
	}

	/**
	 * 広告表示領域のサイズを算出する
	 *
	 * @param context
	 *            Contextオブジェクト
	 * @param sourceWidth
	 *            画像の幅
	 * @param sourceHeight
	 *            画像の高さ
	 */
	protected Rect getAdContentsSize(final Context context,
			final int sourceWidth, final int sourceHeight) {
		// Only portrait orientation takes the width-based path; landscape and any other
		// orientation value use the height-based path.
		final boolean isPortrait = (Configuration.ORIENTATION_PORTRAIT == context
				.getResources().getConfiguration().orientation);
		if (isPortrait) {
			return getPortraitContentsSize(context, sourceWidth, sourceHeight);
		}
		return getLandscapeContentsSize(context, sourceWidth, sourceHeight);
	}

	/**
	 * 画面サイズによらない固定の広告表示領域サイズを算出する
	 *
	 * @param width
	 *            幅(dp)
	 * @param height
	 *            高さ(dp)
	 */
	protected Rect getAdContentsSizeFixSize(final Context context,
			final int width, final int height) {
		// Unlike the screen-based sizes, this ignores both the bitmap and the screen and only
		// converts the given dp to pixels, still with left and top at 0.
		return new Rect(0, 0, MathUtil.convertDpToPixel(context, width),
				MathUtil.convertDpToPixel(context, height));
	}

	/**
	 * 縦画面用の広告表示領域割合
	 *
	 * @return 縦画面用の広告表示領域割合
	 */
	protected abstract float getImageScaleHeight(final Context context);

	/**
	 * 縦画面用の広告表示領域サイズを算出する
	 *
	 * @param context
	 *            Contextオブジェクト
	 * @param sourceWidth
	 *            画像の幅
	 * @param sourceHeight
	 *            画像の高さ
	 */
	protected Rect getPortraitContentsSize(final Context context,
			final int sourceWidth, final int sourceHeight) {
		// 縦画面の広告用画像サイズを算出
		// 画像の大きさを幅基準に広告表示領域割合に従って算出する
		float scale = (context.getResources().getDisplayMetrics().widthPixels * ADIMAGE_SCALE_WIDTH)
				/ sourceWidth;

		// 高さの上限判定
		final float calcHeight = sourceHeight * scale;
		final float maxHeight = context.getResources().getDisplayMetrics().heightPixels
				* getImageScaleHeight(context);
		// The image first scales to 90% of the screen width; if that makes it taller than the
		// subclass's share of the screen height, it is rescaled to that height and becomes
		// narrower. Example with a 1920-pixel-high screen and a share of 0.5: a 600x900 image
		// would exceed the 960-pixel limit, so the scale becomes 960/900 and the area is about
		// 640x960.
		if (maxHeight < calcHeight) {
			scale = maxHeight / sourceHeight;
		}

		final Rect rect = new Rect();
		rect.left = 0;
		rect.top = 0;
		rect.right = (int) (sourceWidth * scale);
		rect.bottom = (int) (sourceHeight * scale);
		return rect;
	}

	/**
	 * 横画面用の広告表示領域サイズを算出する
	 *
	 * @param context
	 *            Contextオブジェクト
	 * @param sourceWidth
	 *            画像の幅
	 * @param sourceHeight
	 *            画像の高さ
	 */
	protected Rect getLandscapeContentsSize(final Context context,
			final int sourceWidth, final int sourceHeight) {
		// 横画面の広告用画像サイズを算出
		// 画像の大きさを高さ基準で広告表示領域割合に従って算出する
		float scale = (context.getResources().getDisplayMetrics().heightPixels * getImageScaleHeight(context))
				/ sourceHeight;

		// 横幅の上限判定
		final float calcWidth = sourceWidth * scale;
		final float maxWidth = context.getResources().getDisplayMetrics().widthPixels
				* ADIMAGE_SCALE_WIDTH;
		// This mirrors the portrait case: the image first fills the subclass's share of the screen
		// height, and if that makes it wider than 90% of the screen width it is rescaled to that
		// width. With a 1920x1080 screen, a share of 0.5 and a 400x200 image, a scale of 2.7 gives
		// a width of 1080, which is under the 1728 limit, so the area is about 1080x540.
		if (maxWidth < calcWidth) {
			scale = maxWidth / sourceWidth;
		}

		final Rect rect = new Rect();
		rect.left = 0;
		rect.top = 0;
		rect.right = (int) (sourceWidth * scale);
		rect.bottom = (int) (sourceHeight * scale);
		return rect;
	}

	protected void setButtonTextStrong(final Button button) {
		// The unit is given explicitly as sp, the same unit that setTextSize(float) uses for the
		// 16 on the other buttons.
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, DOWNLOAD_TEXT_SIZE);
		button.setShadowLayer(DOWNLOAD_TEXT_SHADOW_RADIUS,
				DOWNLOAD_TEXT_SHADOW_X, DOWNLOAD_TEXT_SHADOW_Y,
				DOWNLOAD_TEXT_SHADOW_COLOR);
	}

	/**
	 * Can be overridden so that a subclass gives the download button another background;
	 * BeadExitLayout returns the green drawable through getButtonLayout.
	 */
	protected Drawable getDownloadButtonDrawable(final Context context) {
		return mButtonLayout.createGreenButtonDrawable(context);
	}

	/**
	 * ダウンロードボタンを生成する
	 *
	 * @param context
	 *            コンテキスト
	 * @param useCustomDrawable
	 *            Drawableのカスタムの有無
	 * @param isApp
	 *            ボタンがアプリ用か否か
	 * @param btnText
	 *            ボタンのテキスト（空の場合はアプリ用またはWeb用の文言）
	 * @return ダウンロードボタン
	 */
	protected Button createDownloadButton(final Context context,
			final boolean useCustomDrawable, final boolean isApp, final String btnText) {
		final Button downloadButton = new Button(context);
		downloadButton.setId(ID_DOWNLOAD_BUTTON);
		downloadButton.setTextColor(DOWNLOAD_TEXT_COLOR);
		// Without the custom drawable the button keeps the platform's default background but still
		// gets white text.
		if (useCustomDrawable) {
			downloadButton.setBackgroundDrawable(getDownloadButtonDrawable(context));
		}

		mButtonLayout.setButtonPadding(context, downloadButton);
		// The label is the ad's button text; without one it follows the ad's action type: the app
		// label when isApp is true, otherwise the web label.
		String label = "";
		if (btnText != null && !"".equals(btnText)) {
			label = btnText;
		} else if (isApp) {
			label = BeadDialogStrings
					.getString(AdDialogLabel.ClickAppButton);
		} else {
			label = BeadDialogStrings
					.getString(AdDialogLabel.ClickWebButton);
		}
		downloadButton.setText(label);
		downloadButton.setTextSize(BUTTON_TEXT_SIZE);
		return downloadButton;
	}

	/**
	 * 終了ボタンを生成する
	 *
	 * @param context
	 *            コンテキスト
	 * @param useCustomDrawable
	 *            Drawableのカスタムの有無
	 * @return 終了ボタン
	 */
	protected Button createQuitButton(final Context context,
			final boolean useCustomDrawable) {
		// ボタンの生成
		final Button quitButton = new Button(context);
		quitButton.setId(ID_FINISH_BUTTON);

		// Quit and cancel buttons get no text color here; BeadExitLayout sets them to black
		// afterwards.
		quitButton.setText(BeadDialogStrings.getString(AdDialogLabel.QuitButton));
		quitButton.setTextSize(BUTTON_TEXT_SIZE);

		mButtonLayout.setButtonPadding(context, quitButton);
		if (useCustomDrawable) {
			quitButton.setBackgroundDrawable(mButtonLayout
					.createDefaultButtonDrawable(context));
		}
		return quitButton;
	}

	/**
	 * キャンセルボタンを生成する
	 *
	 * @param context
	 *            コンテキスト
	 * @param useCustomDrawable
	 *            Drawableのカスタムの有無
	 * @return キャンセルボタン
	 */
	protected Button createCancelButton(final Context context,
			final boolean useCustomDrawable) {
		// ボタンの生成
		final Button cancelButton = new Button(context);
		cancelButton.setId(ID_CANCEL_BUTTON);

		cancelButton.setText(BeadDialogStrings.getString(AdDialogLabel.CancelButton));
		cancelButton.setTextSize(BUTTON_TEXT_SIZE);

		mButtonLayout.setButtonPadding(context, cancelButton);
		if (useCustomDrawable) {
			cancelButton.setBackgroundDrawable(mButtonLayout
					.createDefaultButtonDrawable(context));
		}
		return cancelButton;
	}

	/**
	 * 指定したリソースからBitmapを読み込む
	 *
	 * @param context
	 *            コンテキスト
	 * @param fileName
	 *            読み込むファイル名（相対パス）
	 */
	protected Bitmap loadBitmapFromResource(final Context context, final String fileName) {
		// The file is looked up as a class-path resource through the class loader of the Context's
		// class, not through Android resources, so a missing file gives a null stream and a null
		// bitmap. The stream is closed after decoding, and a failure to close it is ignored
		// because the bitmap has already been read.
		final ClassLoader classLoader = context.getClass()
				.getClassLoader();
		final InputStream stream = classLoader.getResourceAsStream(fileName);
		final Bitmap result = BitmapFactory.decodeStream(stream);
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			// the bitmap is already read
		}
		return result;
	}
}
