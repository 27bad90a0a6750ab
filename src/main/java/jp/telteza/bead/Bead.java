/*
 * Drives one ad placement from request to display. requestAd builds a BeadConnection that fetches
 * an ad and caches it in files, showAd later reads those files into a BeadDialog, and endAd
 * deletes the cache, closes any dialog and stops cookie sync. The static factories fix the dialog
 * type: Exit shows a dialog on each call once requested, using a default layout when no ad is
 * cached, while Optional shows one only every mInterval counted calls and only when both ad data
 * and image load. Both show paths return false until requestAd has run.
 */
package jp.telteza.bead;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

public final class Bead {
	/**
	 * Selects the show path in showAd and the layout and listener in createDialog.
	 */
	enum DialogType {
		Exit,
		Optional
	}

	/**
	 * Handed to BeadConnection; Auto resolves to the device's orientation at the moment the
	 * request URL is built.
	 */
	public enum ContentsOrientation{
		Portrait,
		Landscape,
		Auto
	}

	ContentsOrientation getContentsOrientation() {
		return mOrientation;
	}

	public void setOnFinishClickListener(View.OnClickListener finishClickListener){
		mFinishClickListener = finishClickListener;
	}

	public void setOnCancelClickListener(View.OnClickListener cancelClickListener){
		mCancelClickListener = cancelClickListener;
	}


  	static final String TAG = Bead.class.getSimpleName();
	/**
	 * Replaces a non-positive interval, so such an Optional instance shows on every counted call.
	 */
	static final int INTERVAL_DEFAULT = 1;
  	private Dialog mDialog = null;
  	private DialogType mDialogType = DialogType.Optional;
	private String mSid = "";
	private ContentsOrientation mOrientation = ContentsOrientation.Auto;
	/**
	 * Guards the one-time user agent and cookie setup, which is never reset, so it runs once per
	 * instance.
	 */
	private boolean mDoneFirstSetting = false;
	private BeadConnection mConnection = null;
  	/**
  	 * Holds the per-sid count read from BeadPreference; the stored value is reloaded on each
  	 * optional show.
  	 */
  	private int mRequestShowCounter = 0;
	private int mInterval = INTERVAL_DEFAULT;
	private View.OnClickListener mFinishClickListener = null;
	private View.OnClickListener mCancelClickListener = null;

	private Bead(String sid, DialogType dialogType) {
		mDialogType = dialogType;
		mSid = sid;
	}

	public static Bead createExitInstance(String sid) {
		return createExitInstance(sid, ContentsOrientation.Auto);
	}

	public static Bead createExitInstance(String sid, ContentsOrientation orientation) {
		Bead bead = new Bead(sid, DialogType.Exit);
		bead.mOrientation = orientation;
		return bead;
	}

	public static Bead createOptionalInstance(String sid, int interval) {
		return createOptionalInstance(sid, interval, ContentsOrientation.Auto);
	}

	public static Bead createOptionalInstance(String sid, int interval, ContentsOrientation orientation) {
		Bead bead = new Bead(sid, DialogType.Optional);
		bead.mInterval = interval;
		bead.mOrientation = orientation;
		return bead;
	}

	public void requestAd(Context context) {
		// Each call replaces the connection, so its status, rotation count and id list start over;
		// it must exist before the setup below, which calls deleteFiles on it.
		mConnection  = new BeadConnection(context,mSid, mOrientation);
		doFirstSettingForRequestAd(context);
		// Runs after setup so the user agent and uid cookie are in place for the first request.
		mConnection.executeRequest();
	}

	public boolean showAd(Activity activity) {
		if (mDialogType == DialogType.Exit){
			return showExitAd(activity);
		}
		return showOptionalAd(activity);
	}

	public void endAd() {
		if (mConnection != null) {
			mConnection.deleteFiles();
		}
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		// With mConnection null, showAd returns false until requestAd runs again;
		// mDoneFirstSetting stays true, so that later requestAd skips the setup.
		mConnection = null;
		BeadCookieManager.finalizeCookie();

		Log.i(TAG, "end");
	}

	private void doFirstSettingForRequestAd(Context context) {
		if (mDoneFirstSetting == true) {
			return;
		}

		// The WebView user agent feeds both ConnectionUtil and the uid cookie.
		String userAgent = putUserAgent(context);
		// Clears any cached files for this sid before the first request.
		mConnection.deleteFiles();
		BeadCookieManager.initializeCookie(context, userAgent);

		mDoneFirstSetting = true;
	}

	private boolean showExitAd(Activity activity){
		boolean isShow = false;
		if (mConnection == null) {
			return isShow;
		}
		// A failed request is restarted here, and executeRequest deletes the cache first, so the
		// dialog built next uses the default exit layout.
		retryFailedRequest();
		mDialog = createDialog(activity);
		if (mDialog == null) {
			return isShow;
		}
		mDialog.show();
		isShow = true;
		return isShow;
	}

	private boolean showOptionalAd(Activity activity){
		boolean isShow = false;

		// A missing connection or a running request gives no dialog and leaves the count
		// unchanged; a failed request is restarted and also not counted.
		if (mConnection == null ||
				mConnection.getRequestStatus() == BeadConnection.RequestStatus.Connecting){
			return isShow;
		} else if (mConnection.getRequestStatus() == BeadConnection.RequestStatus.Failed){
			mConnection.executeRequest();
			return isShow;
		}

		// The count persists per sid. Example with interval 3: the first two calls store 1 and 2
		// and return false, the third reaches 3, shows the dialog and saves 0.
		mRequestShowCounter = BeadPreference.loadShowCount(activity.getApplicationContext(), mSid);
		mRequestShowCounter++;
		BeadPreference.saveShowCount(activity.getApplicationContext(), mSid, mRequestShowCounter);

		if (mInterval <= 0 ){
			mInterval = INTERVAL_DEFAULT;
		}
		if (mRequestShowCounter < mInterval){
			return isShow;
		}

		mDialog = createDialog(activity);
		// When the cached ad is incomplete the count is not reset, so the next counted call tries
		// again.
		if (mDialog == null) {
			return isShow;
		}
		mDialog.show();
		mRequestShowCounter = 0;
		BeadPreference.saveShowCount(activity.getApplicationContext(), mSid, mRequestShowCounter);
		isShow = true;
		return isShow;
	}
	/**
	 * Loads cached data, then the image only if data loaded. Optional returns null when either is
	 * missing; Exit then falls back to BeadExitDefaultLayout with the message listener.
	 */
	private Dialog createDialog(Activity activity) {
		BeadDialog dialog = null;
		boolean isShow = true;
		BeadData adData = null;
		Bitmap adBitmap = null;
		adData = (BeadData)FileUtil.loadFile(activity, mConnection.getAdDataFileName());
		if (adData == null) {
			isShow = false;
		} else {
			adBitmap = FileUtil.loadBitmap(activity, mConnection.getAdImageFileName());
			if (adBitmap == null) {
				isShow = false;
			}
		}

		if (isShow == false && mDialogType == DialogType.Optional) {
			return dialog;
		}

		if (mDialogType == DialogType.Exit){
			if( isShow ){
				dialog = new BeadDialog(activity, createDialogEventListener(activity));
				dialog.applyAdLayout(activity, adData, adBitmap, new BeadExitLayout());
			}else{
				dialog = new BeadDialog(activity, createMessageDialogEventListener(activity));
				dialog.applyAdLayout(activity, adData, adBitmap, new BeadExitDefaultLayout());
			}
		} else {
			dialog = new BeadDialog(activity, createDialogEventListener(activity));
			dialog.applyAdLayout(activity, adData, adBitmap, new BeadOptionalLayout());
		}
		return dialog;
	}

	/**
	 * Listener for the default exit layout: download does nothing and cancel restarts only a
	 * failed request.
	 */
	private BeadDialog.BeadDialogEventListener createMessageDialogEventListener(final Activity activity) {
		return new BeadDialog.BeadDialogEventListener(){
			@Override
			public void onDownloadButtonClick(String url) {
			}
			@Override
			public void onCancelButtonClick(View v) {
				retryFailedRequest();
				doUserCancel(v);
			}
			@Override
			public void onFinishButtonClick(View v) {
				if (mFinishClickListener != null){
					mFinishClickListener.onClick(v);
				}
				else{
					activity.finish();
				}
			}
		};
	}

	private BeadDialog.BeadDialogEventListener createDialogEventListener(final Activity activity) {
		return new BeadDialog.BeadDialogEventListener(){
			@Override
			public void onDownloadButtonClick(String url) {
				openUrl(activity, url);
			}
			@Override
			public void onCancelButtonClick(View v) {
				// Cancel starts a new request at once, which first deletes this sid's cached
				// files.
				if (mConnection != null) {
					mConnection.executeRequest();
				}
				doUserCancel(v);
			}
			@Override
			public void onFinishButtonClick(View v) {
				if (mFinishClickListener != null){
					mFinishClickListener.onClick(v);
				}
				else{
					activity.finish();
				}
			}
		};
	}

	/**
	 * A URL with no activity to handle it is only logged.
	 */
	private void openUrl(Activity activity, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.i(TAG, "error url");
		}
	}

	private void retryFailedRequest() {
		if (mConnection.getRequestStatus() == BeadConnection.RequestStatus.Failed) {
			mConnection.executeRequest();
		}
	}

	private void doUserCancel(View v) {
		if (mCancelClickListener != null) {
			mCancelClickListener.onClick(v);
		}
	}

	/**
	 * The WebView is created only to read its default user agent string, which ConnectionUtil then
	 * uses.
	 */
	private String putUserAgent(Context context) {
		WebView webView = new WebView(context);
		String userAgent = webView.getSettings().getUserAgentString();

		webView = null;
		ConnectionUtil.setUserAgent(userAgent);

		return userAgent;
	}
}
