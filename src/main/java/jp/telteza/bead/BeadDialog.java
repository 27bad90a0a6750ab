/*
 * Shows an ad in an untitled, non-cancelable dialog whose content view comes from a BeadLayout,
 * and wires the cancel, download and finish buttons, found by their fixed IDs, to a listener. The
 * constructor stores the listener and sets the window options. applyAdLayout must then set the
 * content view before it looks up the buttons, because earlier lookups would find nothing. Cancel
 * and finish dismiss the dialog before notifying the listener, while download only forwards the
 * ad's link and leaves the dialog open.
 */
package jp.telteza.bead;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * 広告ダイアログクラス
 */
class BeadDialog extends Dialog {

	private BeadDialogEventListener mEventListener = null;

	private static final String ACTION_TYPE_APP = "APP";

	public BeadDialog(Context context, BeadDialogEventListener listener) {
		super(context);
		mEventListener = listener;
		
		// requestWindowFeature has to be called before any content is added, which is why it is
		// done here rather than in applyAdLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
	}

	public void applyAdLayout(Context context, BeadData adData,
			Bitmap bitmap, BeadLayout layout) {
		// Without ad data isApp stays true, and no download listener is attached further down
		// because there is no link to pass on.
		boolean isApp = true;
		if (adData != null) {
			isApp = isAppActionType(adData.getActionType()); 
		}
		setContentView(layout.createAdView(context, bitmap, isApp));
				
		setCancelButtonClickListener();
		if (adData != null) {
			setDownloadButtonClickListener(adData.getHref());
		}
		setFinishButtonClickListener();
	}

	private boolean isAppActionType(String actionType) {
		return ACTION_TYPE_APP.equals(actionType);
	}

	private void setCancelButtonClickListener() {
		Button cancelButton = (Button) findViewById(BeadLayout.ID_CANCEL_BUTTON);
		if (cancelButton == null) {
			return;
		}

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeadDialog.this.dismiss();
				
				if (mEventListener != null) {
					mEventListener.onCancelButtonClick(v);
				}
			}
		});
	}

	private void setDownloadButtonClickListener(final String url) {
		Button downloadButton = (Button) findViewById(BeadLayout.ID_DOWNLOAD_BUTTON);
		if (downloadButton == null) {
			return;
		}

		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEventListener != null) {
					mEventListener.onDownloadButtonClick(url);
				}
			}
		});
	}

	private void setFinishButtonClickListener() {
		Button finishButton = (Button) findViewById(BeadLayout.ID_FINISH_BUTTON);
		if (finishButton == null) {
			return;
		}

		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeadDialog.this.dismiss();
				
				if (mEventListener != null) {
					mEventListener.onFinishButtonClick(v);
				}
			}
		});
	}

	interface BeadDialogEventListener {
		/**
		 * キャンセルボタンが押下された時に呼ばれるメソッド
		 */
		public void onCancelButtonClick(final View v);

		/**
		 * ダウンロードボタンが押下された時に呼ばれるメソッド
		 */
		public void onDownloadButtonClick(final String url);

		/**
		 * 終了ボタンが押下された時に呼ばれるメソッド
		 */
		public void onFinishButtonClick(final View v);
	}
}
