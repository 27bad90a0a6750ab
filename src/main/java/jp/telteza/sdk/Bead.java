/*
 * Fetches ads for one account sid and shows them either as a dialog (exit, optional, icon, icon2
 * or icon-text) or as a banner view that refreshes on a timer, on top of a BeadConnection that
 * downloads ad data and image files. A static factory picks the kind. requestAd then builds the
 * connection, registers a connectivity receiver that re-requests when the network returns, and
 * runs one-time setup. showAd or showView later load the stored files into a BeadDialog or
 * BeadView. A per-sid show counter kept in BeadPreference limits how often dialogs appear. The
 * static isOthersAdShown flag makes showAd refuse while set by any instance, and endAd tears down
 * the timer, dialog, listeners, receivers and cookies.
 */
package jp.telteza.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.telteza.R;
import jp.telteza.sdk.layout.BeadBannerLayout;
import jp.telteza.sdk.layout.BeadDialog;
import jp.telteza.sdk.layout.BeadExitDefaultLayout;
import jp.telteza.sdk.layout.BeadExitLayout;
import jp.telteza.sdk.layout.BeadIcon2Layout;
import jp.telteza.sdk.layout.BeadIconLayout;
import jp.telteza.sdk.layout.BeadOptionalLayout;
import jp.telteza.sdk.layout.BeadView;
import jp.telteza.sdk.utilities.ConnectionUtil;
import jp.telteza.sdk.utilities.FileUtil;

/**
 * Instances come from the static create methods rather than from the platform. requestAd must run
 * before showAd, showView's display, sendPOST or onBackPressed, because they read the connection
 * and context it stores.
 */
public final class Bead extends Application {

	// Orientation Listener
	private OrientationEventListener mOrientationListener = null;

	/**
	 * A coarse portrait/landscape value, so the orientation listener reacts only to a flip and not
	 * to every small angle change.
	 */
	private static enum eOrientation { Portrait, Landscape };
	/**
	 * Holds the value seen on the previous orientation callback. Comparing it with cOrientation
	 * detects a flip.
	 */
	private eOrientation eLastOrientation = eOrientation.Portrait;
	private eOrientation cOrientation = eOrientation.Portrait;

	public Activity PreviouseActivity = null;

	/**
	 * Set by each show*Ad method. The orientation listener and the Exit back-key path rebuild the
	 * dialog on this activity.
	 */
	public Activity CurrentActivity = null;
	/**
	 * True while this instance's dialog is open. showAd refuses while it is set, the orientation
	 * listener rebuilds only while it is set, and every dialog listener callback clears it.
	 */
	private boolean isShowAD = false;
	/**
	 * Static, so it is shared by all instances. Exit, optional, icon and icon2 shows set it;
	 * icon-text shows do not. Listener callbacks and onBackPressed clear it.
	 */
	static boolean isOthersAdShown = false;

	/**
	 * Log tag used by most messages in this class.
	 */
	public static final String TAG = Bead.class.getSimpleName();

	/**
	 * Enumerators.
	 */
	// Orientation of ad contents.
	public static enum ContentsOrientation {
		/**
		 * Passed to BeadConnection with the sid. The one-argument factories use Auto.
		 */
		Portrait,
		Landscape,
		Auto
	}

	// Types of dialog view for [exit, optional]
	enum DialogType {
		/**
		 * Selects which show method showAd runs and which layout createDialog applies. For Banner,
		 * showAd takes its default branch and returns false.
		 */
		Exit,
		Optional,
		Icon,
		Icon2,
		IconText,
		Banner
	}

	//Different type of views
	public static enum ViewType {
		/**
		 * A non-null view type makes requestAd build the connection with the view overload instead
		 * of the dialog overload.
		 */
		Banner
	}

	/**
	 * Constants.
	 */
	// Default value of showing interval.
	final static int INTERVAL_DEFAULT = 1;

	/**
	 * Fields.
	 */
	private Dialog mDialog = null;

	/**
	 * Holds the result of the latest createView call made through showBannerAd.
	 */
	private View mView = null;
	private ViewType mViewType = null;
	/**
	 * Banner instances keep this default of Optional, because their constructor sets only
	 * mViewType.
	 */
	private DialogType mDialogType = DialogType.Optional;

	private FrameLayout mFrameLayout = null;

	/**
	 * Bead account sid.
	 */
	private String mSid = "";

	/**
	 * Contents orientation.
	 */
	private ContentsOrientation mOrientation = ContentsOrientation.Auto;
	/**
	 * Guards the one-time part of doFirstSettingForRequestAd: the orientation listener, user agent
	 * and cookie setup.
	 */
	private boolean mDoneFirstSetting = false;

	/**
	 * Replaced on every requestAd and set to null by endAd. Its request status (Received,
	 * Downloading, Cancelling, Failed) decides whether createDialog reads the current or the _TEMP
	 * files, and whether sendPOST posts.
	 */
	private BeadConnection mConnection = null;

	/**
	 * The count of the request show advertisement.
	 */
	private int mRequestShowCounter = 0;

	/**
	 * The interval of showing advertisement. The default value is 1.
	 */
	private int mInterval = 1;

	/**
	 * Replaces activity.finish() on the finish button when set. The cancel and back listeners run
	 * after the internal handling through doUserCancel and doUserBack.
	 */
	private View.OnClickListener mFinishClickListener = null;
	private View.OnClickListener mCancelClickListener = null;
	private View.OnClickListener mOnBackKeyClickListener = null;

	// TEMP File Parameters
	private BeadData adData_TEMP = null;
	/**
	 * Set by createDialog when the status is Received, to the current image name plus "_TEMP".
	 */
	private String imageName_TEMP = null;

	// Layout of ads.
	private RelativeLayout mBeadRelativeLayout = null;

	// User Agent
	private String mUserAgent;

	// Screen ON/OFF
	private BroadcastReceiver mScreenStateReceiver;

	// Receive from Activity.
	private static BroadcastReceiver mMessageReceiver = null;

	/**
	 * The NetworkStatusReceiver registered on the application context. Null means it is not
	 * registered, so requestAd registers it only once until endAd clears it.
	 */
	private BroadcastReceiver mReceiver = null;

	protected boolean mIsInForeground;

	@Override
	public void onCreate() {
		super.onCreate();

		BeadConnection.RequestStatus rs = mConnection.getRequestStatus();
		Log.i("Bead", rs.toString());
	}

	/**
	 * The activity most recently passed to requestAd. getAppContext, onBackPressed, endAd() and
	 * the screen-state registration all use it.
	 */
	private Context mContext = null;

	public Context getAppContext() {
		return mContext;
	}

	/**
	 * Stays null unless initialize finds that a location permission is granted.
	 */
	private android.location.LocationManager locationManager;

	@SuppressWarnings("unused")
	private int isAccessFineLocation;
	@SuppressWarnings("unused")
	private int isAccessCoarseLocation;
	@SuppressWarnings("unused")
	private int telephonyPermission;
	// Animation Type
	private String transitionAnimation;
	// Banner View Position
	private String position;
	// Is Banner View for Overlay
	private String isOverlay;
	// Banner View Width
	private String bannerWidth;
	// Banner View Height
	private String bannerHeight;
	// Banner View Refresh Rate in seconds
	private String refresh_rate = "10";

	// Animation Type
	public void setTransitionAnimation(String transition) {
		// requestSetting overwrites this with the loaded ad's animation whenever that value is
		// non-null.
		transitionAnimation = transition;
	}
	public String getTransitionAnimation(){
		return transitionAnimation;
	}

	// Banner View Position
	public void setPosition(String BannerPosition) {
		// Read by the refresh timer on each tick, so a new position applies from the next banner
		// display.
		position = BannerPosition;
	}
	public String getPosition(){
		return position;
	}

	// Banner View Width
	public void setBannerWidth(String width) {
		bannerWidth = width;
	}
	public String getBannerWidth(){
		return bannerWidth;
	}
	// Banner View Height
	public void setBannerHeight(String height) {
		bannerHeight = height;
	}
	public String getBannerHeight(){
		return bannerHeight;
	}

	// Is Banner View for Overlay
	public void setIsOverlay(String Overlay) {
		// requestSetting resets this to "0" when the loaded ad has no overlay value, so a value
		// set here does not survive such a load.
		isOverlay = Overlay;
	}
	public String getIsOverlay(){
		return isOverlay;
	}
	// Banner View Refresh Rate
	public void setRefresh_rate(String refresh) {
		// showView reads this only when it first creates refresh_timer, so a later change does not
		// alter the period of a running timer.
		refresh_rate = refresh;
	}
	public String getRefresh_rate(){
		return refresh_rate;
	}

	private ConnectionUtil mConnectionUtil = null;

	/**
	 * Package-private accessor for the orientation chosen in the factory.
	 */
	ContentsOrientation getContentsOrientation() {
		return mOrientation;
	}

	/**
	 * Sets a callback event listener which called when close button is clicked
	 * on the exit advertisement dialog.
	 *
	 * @param listener
	 *            A callback listener to set.
	 */
	public void setOnFinishClickListener(View.OnClickListener listener) {
		mFinishClickListener = listener;
	}

	/**
	 * Sets a callback event listener which called when cancel button is clicked
	 * on the exit advertisement dialog.
	 *
	 * @param listener
	 *            A callback listener to set.
	 */
	public void setOnCancelClickListener(View.OnClickListener listener) {
		mCancelClickListener = listener;
	}

	/**
	 * doUserBack invokes this listener with a null view, so it must not rely on its argument.
	 */
	public void setOnBackClickListener(View.OnClickListener listener) {
		mOnBackKeyClickListener = listener;
	}

	/**
	 * Used for every dialog kind. mViewType stays null, so requestAd takes the dialog branch.
	 */
	private Bead(String sid, DialogType dialogType) {
		mDialogType = dialogType;
		mSid = sid;
	}

	/**
	 * Banner constructor. It leaves mInterval at 1, and showBannerAd never gates on it anyway.
	 */
	public Bead(String sid, ViewType viewType) {
		mViewType = viewType;
		mSid = sid;
	}

	/**
	 * Exit instances keep the interval of 1, so every showAd call passes the counter check.
	 */
	public static Bead createExitInstance(String sid) {
		return Bead.createExitInstance(sid, ContentsOrientation.Auto);
	}

	public static Bead createExitInstance(String sid,
			ContentsOrientation orientation) {
		Bead bead = new Bead(sid, DialogType.Exit);
		bead.mOrientation = orientation;
		bead.mConnectionUtil = new ConnectionUtil();
		return bead;
	}

	/**
	 * Example with interval 3: the first two showAd calls only raise the stored count to 1 and 2
	 * and return false; the third reaches 3, shows the dialog and resets the count to 0. An
	 * interval of zero or less is replaced by 1 when showing.
	 */
	public static Bead createOptionalInstance(String sid, int interval) {
		return Bead.createOptionalInstance(sid, interval,
				ContentsOrientation.Auto);
	}

	public static Bead createOptionalInstance(String sid, int interval,
			ContentsOrientation orientation) {
		Bead bead = new Bead(sid, DialogType.Optional);
		bead.mInterval = interval;
		bead.mOrientation = orientation;
		bead.mConnectionUtil = new ConnectionUtil();
		return bead;
	}

	/**
	 * Unlike the other factories, this one does not create a ConnectionUtil.
	 */
	public static Bead createIcon2Instance(String sid,
			ContentsOrientation orientation) {
		Bead bead = new Bead(sid, DialogType.Icon2);
		bead.mOrientation = orientation;
		return bead;
	}

	public static Bead createIcon2Instance(String sid) {
		return Bead.createIcon2Instance(sid, ContentsOrientation.Auto);
	}

	public static Bead createIconInstance(String sid) {
		return Bead.createIconInstance(sid, ContentsOrientation.Auto);
	}

	public static Bead createIconInstance(String sid,
			ContentsOrientation orientation) {
		Bead bead = new Bead(sid, DialogType.Icon);
		bead.mOrientation = orientation;
		bead.mConnectionUtil = new ConnectionUtil();
		return bead;
	}

	public static Bead createIconTextInstance(String sid) {
		return Bead.createIconTextInstance(sid, ContentsOrientation.Auto);
	}

	public static Bead createIconTextInstance(String sid,
			ContentsOrientation orientation) {
		Bead bead = new Bead(sid, DialogType.IconText);
		bead.mOrientation = orientation;
		bead.mConnectionUtil = new ConnectionUtil();
		return bead;
	}

	public static Bead createBannerInstance(String sid) {
		return Bead.createBannerInstance(sid, ContentsOrientation.Auto);
	}

	public static Bead createBannerInstance(String sid,
			ContentsOrientation orientation) {
		Bead bead = new Bead(sid, ViewType.Banner);
		bead.mOrientation = orientation;
		bead.mConnectionUtil = new ConnectionUtil();
		return bead;
	}

	/**
	 * Request to get advertisement data.
	 *
	 * @param context
	 *            The whole information about this application.
	 */

	public void requestAd(Activity context) {
		// The activity is kept as mContext, so endAd() and onBackPressed later work against it.
		mContext = context;

		// Both branches differ only in the BeadConnection constructor overload. The connection
		// object is replaced on every call, while the network receiver is registered only while
		// mReceiver is null.
		if (mViewType == ViewType.Banner) {
			mConnection = new BeadConnection(context, mSid, mOrientation,
					mViewType);

			if (mReceiver == null) {
				IntentFilter intentFilter = new IntentFilter(
						android.net.ConnectivityManager.CONNECTIVITY_ACTION);
				mReceiver = new NetworkStatusReceiver();
				// Registered on the application context rather than the activity; endAd
				// unregisters it from the application context as well.
				context.getApplicationContext().registerReceiver(mReceiver, intentFilter);
				Log.i(TAG, "network status receiver start");
			}

		} else {
			mConnection = new BeadConnection(context, mSid, mOrientation,
					mDialogType);

			if (mReceiver == null) {
				IntentFilter intentFilter = new IntentFilter(
						android.net.ConnectivityManager.CONNECTIVITY_ACTION);
				mReceiver = new NetworkStatusReceiver();
				context.getApplicationContext().registerReceiver(mReceiver, intentFilter);
				Log.i(TAG, "network status receiver start");
			}

		}

		// Setup runs before executeRequest, so the message receiver, orientation listener, user
		// agent and cookies are in place when the request starts.
		doFirstSettingForRequestAd(context);


		// Starts the download; the shown code never waits here for it to finish.
		mConnection.executeRequest();
	}



	/**
	 * On each connectivity broadcast with wifi or mobile up, it makes sure the static message
	 * receiver exists and runs the request again on whatever mConnection holds at that moment.
	 */
	public class NetworkStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (isNetworkAvailable(context))
			{
				Log.i("BEAD ", "Network Connected");
				// Register Message Receiver

				if (mMessageReceiver == null) {
					// Only logs the received notification name. It is held statically, so one
					// receiver serves every instance until an endAd unregisters it.
					mMessageReceiver = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							Bundle b = intent.getExtras();
							String message = b.getString(MESSAGE_EXTRA);
							Log.d("Bead receiver", "Got message: " + message);
						}
					};
					LocalBroadcastManager.getInstance(context)
							.registerReceiver(
									mMessageReceiver,
									new IntentFilter(MESSAGE_SENT_ACTION));
				}

				// endAd unregisters this receiver before it sets mConnection to null.
				mConnection.executeRequest();
				Log.i("BEAD ", "Re-Request Data");

			}
			else
			{

				Log.i("BEAD ", "Network Not Connected");
			}

		}
	}

	/**
	 * Copies the banner settings from loaded ad data. refresh_rate and isOverlay fall back to "10"
	 * and "0" when absent; height, width, position and animation keep their previous values when
	 * absent.
	 */
	protected void requestSetting(BeadData data) {
		if (data.getRefresh_rate() != null) {
			refresh_rate = data.getRefresh_rate();
		} else {
			refresh_rate = "10";
		}

		if (data.getBannerHeight() != null) {
			bannerHeight = data.getBannerHeight();
		}

		if (data.getBannerWidth() != null) {
			bannerWidth = data.getBannerWidth();
		}

		if (data.getPosition() != null) {
			position = data.getPosition();
		}

		if (data.getIsOverlay() != null) {
			isOverlay = data.getIsOverlay();
		} else {
			isOverlay = "0";
		}

		if (data.getTransitionAnimation() != null) {
			transitionAnimation= data.getTransitionAnimation();
		}
	}

	/**
	 * Two banner slots, A and B. createView fills A first and then B, and BannerShown alternates
	 * which slot is displayed.
	 */
	private BeadView view_A = null;
	private BeadView view_B = null;
	private Bitmap adBitmap_A = null;
	private Bitmap adBitmap_B = null;
	private String imageName_A = null;
	private String imageName_B = null;
	private BeadData adData_A = null;
	private BeadData adData_B = null;
	/**
	 * Zero means no id has been chosen yet. showView picks one once per instance and passes it to
	 * each banner layout.
	 */
	private int BannerID = 0;

	/**
	 * Clears both slots so the next loads refill them, starts a request, schedules the first
	 * display, and starts a fixed-rate refresh timer if none runs. It always returns null.
	 */
	public View showView(final Activity activity) {
		adData_A = null;
		adData_B = null;
		if (BannerID == 0) {
			Random generator = new Random();

			// generate a random in [32, 128)
			BannerID = generator.nextInt(96) + 32;
		}

		requestAd(activity);
		// The Handler is bound to the calling thread's looper, so the first display runs there
		// 5000 ms later and reads whatever files the connection has stored by then.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showBannerAd(activity, position, isOverlay, BannerID);
			}
		}, 5000);

		// REFRESH BANNER VIEWS
		if (refresh_timer == null) {
			refresh_timer = new Timer();
			refresh_timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					// Runs on the timer's own thread. A new request is started only when the
					// network is up, but a display is posted on every tick.
					if (isNetworkAvailable(activity)) {
						requestAd(activity);
					}
					// The display is posted to the activity's UI thread because views may only be
					// touched there.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							Log.e("BEAD TIMER", refresh_rate + " "
									+ position + " " + isOverlay + " "
									+ BannerID);
							showBannerAd(activity, position, isOverlay,
									BannerID);
						}
					});
				}
			}, Integer.parseInt(refresh_rate) * 1000,
					Integer.parseInt(refresh_rate) * 1000);

		}

		return null;
	}

	/**
	 * Show advertisement if possible.
	 *
	 * @param activity
	 *            An activity which is started.
	 *
	 * @return Whether showing advertisement is succeed or not.
	 */
	public boolean showAd(Activity activity) {
		// No ad is shown before requestAd, after endAd or while a download is in progress, so the
		// dialog never reads files that are still being written.
		if (mConnection == null
				|| mConnection.getRequestStatus() == BeadConnection.RequestStatus.Downloading) {
			return false;
		}

		// Blocks this show while a dialog from any instance is open, because the flag is static.
		if (isOthersAdShown) {
			return false;
		}

		if (isShowAD) {
			return false;
		}

		// The will-show broadcast goes out before the switch, so it is sent even when the chosen
		// method then declines to show.
		sendMessage(activity, BeadWillShowNotification);
		switch (mDialogType) {
		case Exit:
			return showExitAd(activity);
		case Optional:
			return showOptionalAd(activity);
		case Icon:
			return showIconAd(activity);
		case Icon2:
			return showIcon2Ad(activity);
		case IconText:
			return showIconTextAd(activity);
		default:
			return false;
		}
	}

	// String Constants
	private String BeadWillShowNotification = "BeadWillShowNotification";
	private String BeadDidShowNotification = "BeadDidShowNotification";
	private String BeadWillDismissNotification = "BeadWillDismissNotification";
	private String BeadDidDismissNotification = "BeadDidDismissNotification";
	private String BeadBackKeyClickedNotification = "BeadBackKeyClickedNotification";
	private String BeadCancelButtonClickedNotification = "BeadCancelButtonClickedNotification";

	/**
	 * Shows a long toast saying whether the network in the broadcast's EXTRA_NETWORK_INFO is
	 * connected.
	 */
	private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			String reason = intent
					.getStringExtra(ConnectivityManager.EXTRA_REASON);
			boolean isFailover = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_IS_FAILOVER, false);

			NetworkInfo currentNetworkInfo = intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			NetworkInfo otherNetworkInfo = intent
					.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

			if (currentNetworkInfo.isConnected()) {
				Toast.makeText(getApplicationContext(), "Connected",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "Not Connected",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * The action and extra key shared by sendMessage and the message receivers.
	 */
	public static final String MESSAGE_SENT_ACTION = "jp.telteza.MESSAGE_RECEIVED_ACTION";
	public static final String MESSAGE_EXTRA = "jp.telteza.MESSAGE_EXTRA";

	private static final String MESSAGE_FROM_SERVICE_KEY = "com.example.MESSAGE_FROM_SERVICE_KEY";

	/**
	 * Posts an impression only when the status is Received, the network is up and the impression
	 * id from adData_TEMP is non-null, then broadcasts DidShow. adData_TEMP is loaded by
	 * createDialog, so createDialog must run first.
	 */
	private void sendPOST(Activity activity) {
		if (mConnection.getRequestStatus() == BeadConnection.RequestStatus.Downloading) {
			Log.e(TAG, "POST SKIPPED");
			return;
		}
		BeadData tempData = null;

		String impid = "";

		// A cancelled request is neither posted nor reported.
		if (mConnection.getRequestStatus() == BeadConnection.RequestStatus.Cancelling) {
			return;
		}

		// Only the Received state reaches the post. Any other status, such as Failed, returns
		// here.
		if (mConnection.getRequestStatus() != BeadConnection.RequestStatus.Received) {
			Log.e(TAG, "skip post");
			return;
		} else {
			tempData = adData_TEMP;
			try {
				impid = tempData.getIMPID();
			} finally {
				Log.e(TAG, "imp id invalide");
			}
		}

		if (mConnection.getRequestStatus() == BeadConnection.RequestStatus.Failed) {
			return;
		}

		// Without an impression id there is nothing to post, so DidShow is not sent either.
		if (impid == null) {
			return;
		}

		if (isNetworkAvailable(activity)) {
			if (mConnection.getRequestStatus() == BeadConnection.RequestStatus.Cancelling) {
				return;
			}
			// The DidShow broadcast follows only a post that was attempted on a live network.
			mConnection.postWithIMPIDString(impid);
			sendMessage(activity, BeadDidShowNotification);
		}
	}

	// Global Receiver
	private void doFirstSettingForRequestAd(Context context) {
		if (mMessageReceiver == null) {
			mMessageReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Bundle b = intent.getExtras();
					String message = b.getString(MESSAGE_EXTRA);
					Log.d("Bead receiver", "Got message: " + message);
				}
			};
			LocalBroadcastManager.getInstance(context).registerReceiver(
					mMessageReceiver,
					new IntentFilter(MESSAGE_SENT_ACTION));
			Log.i(TAG, "status receiver start");
		}

		// The orientation listener, user agent and cookie set-up run once per instance; the
		// message receiver check above runs on every request, and the listener that endAd
		// disabled is enabled again.
		if (mDoneFirstSetting) {
			// endAd disables the listener, so a later requestAd must enable it again.
			mOrientationListener.enable();
			return;
		}
		// Start Orientation listener
		mOrientationListener = new OrientationEventListener(context,
				SensorManager.SENSOR_DELAY_FASTEST) {
			public void onOrientationChanged(int orientation) {
				if (android.content.res.Configuration.ORIENTATION_PORTRAIT == context
						.getResources().getConfiguration().orientation) {
					cOrientation = eOrientation.Portrait;
				} else {
					cOrientation = eOrientation.Landscape;
				}

				// On a flip while a dialog is shown, the dialog is dismissed and rebuilt on
				// CurrentActivity so its layout matches the new orientation.
				if (cOrientation != eLastOrientation && isShowAD) {
					Log.i(TAG, "Orientation changed");
					if (mDialog != null) {
						mDialog.dismiss();
						mDialog = createDialog(CurrentActivity);
						mDialog.show();
					}
				}

				// Recorded after the comparison, so the next callback compares against this one.
				eLastOrientation = cOrientation;
			}
		};
		mOrientationListener.enable();

		// user agent
		String userAgent = putUserAgent(context);
		BeadCookieManager.initializeCookie(context, userAgent);

		mDoneFirstSetting = true;
	}

	private boolean showExitAd(Activity activity) {
		CurrentActivity = activity;
		boolean isShow = false;

		// Show an advertisement when show interval is expired.
		mRequestShowCounter = BeadPreference.loadShowCount(activity.getApplicationContext(), mSid);
		mRequestShowCounter++;
		BeadPreference.saveShowCount(activity.getApplicationContext(), mSid, mRequestShowCounter);

		if (mInterval <= 0) {
			mInterval = INTERVAL_DEFAULT;

		}

		if (mRequestShowCounter < mInterval) {
			return isShow;
		}

		// Any status other than Received cancels the running request; with Received,
		// retryFailedRequest runs.
		if (mConnection.getRequestStatus() != BeadConnection.RequestStatus.Received) {
			mConnection.cancelRequest();
		} else {
			retryFailedRequest();
		}

		// When the status is not Received, createDialog reads the _TEMP data and image instead of
		// the current files.
		mDialog = createDialog(activity);

		if (mDialog.isShowing()) {
			return isShow;
		}

		if (mDialog == null) {
			return isShow;
		}


		mDialog.show();
		// A successful show resets the stored count, so the next interval starts from zero.
		mRequestShowCounter = 0;
		BeadPreference.saveShowCount(activity.getApplicationContext(), mSid, mRequestShowCounter);
		isShow = true;
		isShowAD = true;
		isOthersAdShown = true;

		// ////////// POST IMMEDIATELY /////////

		if (isNetworkAvailable(activity)) {
			if (mConnection.getRequestStatus() == BeadConnection.RequestStatus.Downloading) {
				return false;
			}
			sendPOST(activity);
		}

		return isShow;
	}

	/**
	 * Same counter gating as the exit path. It attempts the post without checking the network
	 * first; sendPOST does that check itself.
	 */
	private boolean showOptionalAd(Activity activity) {
		CurrentActivity = activity;
		boolean isShow = false;

		// Show an advertisement when show interval is expired.
		mRequestShowCounter = BeadPreference.loadShowCount(activity.getApplicationContext(), mSid);
		mRequestShowCounter++;
		BeadPreference.saveShowCount(activity.getApplicationContext(), mSid, mRequestShowCounter);

		if (mInterval <= 0) {
			mInterval = INTERVAL_DEFAULT;

		}

		if (mRequestShowCounter < mInterval) {
			return isShow;
		}

		mDialog = createDialog(activity);

		if (mDialog == null) {
			return isShow;
		}

		mDialog.show();
		mRequestShowCounter = 0;
		BeadPreference.saveShowCount(activity.getApplicationContext(), mSid, mRequestShowCounter);
		isShow = true;
		isShowAD = true;
		isOthersAdShown = true;


		// ////////// POST IMMEDIATELY /////////

		sendPOST(activity);

		return isShow;
	}

	/**
	 * Like the optional path, but it sets a fade animation and shows only when the network is up,
	 * posting before showing.
	 */
	private boolean showIconAd(Activity activity) {
		CurrentActivity = activity;
		boolean isShow = false;

		// Show an advertisement when show interval is expired.
		mRequestShowCounter = BeadPreference.loadShowCount(activity.getApplicationContext(), mSid);
		mRequestShowCounter++;
		BeadPreference.saveShowCount(activity.getApplicationContext(), mSid, mRequestShowCounter);

		if (mInterval <= 0) {
			mInterval = INTERVAL_DEFAULT;

		}

		if (mRequestShowCounter < mInterval) {
			return isShow;
		}

		mDialog = this.createDialog(activity);

		if (mDialog == null) {
			return isShow;
		}


		// ////// dialog settings
		mDialog.getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;

		if (isNetworkAvailable(activity)) {
			sendPOST(activity);
			mDialog.show();
			mRequestShowCounter = 0;
			BeadPreference.saveShowCount(activity.getApplicationContext(), mSid, mRequestShowCounter);
			isShow = true;
			isShowAD = true;
			isOthersAdShown = true;
		}


		return isShow;
	}

	/**
	 * Same as the icon path, except that with no connection it calls retryFailedRequest instead of
	 * sendPOST.
	 */
	private boolean showIcon2Ad(Activity activity) {
		CurrentActivity = activity;
		boolean isShow = false;

		// Show an advertisement when show interval is expired.
		mRequestShowCounter = BeadPreference.loadShowCount(activity.getApplicationContext(), mSid);
		mRequestShowCounter++;
		BeadPreference.saveShowCount(activity.getApplicationContext(), mSid, mRequestShowCounter);

		if (mInterval <= 0) {
			mInterval = INTERVAL_DEFAULT;

		}

		if (mRequestShowCounter < mInterval) {
			return isShow;
		}

		mDialog = this.createDialog(activity);

		if (mDialog == null) {
			return isShow;
		}


		// ////// dialog settings
		mDialog.getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;

		if (isNetworkAvailable(activity)) {
			if (mConnection == null) {
				retryFailedRequest();
			}
			else {
				sendPOST(activity);
			}

			mDialog.show();
			mRequestShowCounter = 0;
			BeadPreference.saveShowCount(activity.getApplicationContext(), mSid, mRequestShowCounter);
			isShow = true;
			isShowAD = true;
			isOthersAdShown = true;


		}


		return isShow;
	}

	/**
	 * Shows icon contents as dialog if possible.
	 *
	 * @param activity
	 *            Current activity.
	 */
	private boolean showIconTextAd(Activity activity) {
		CurrentActivity = activity;
		boolean isShow = false;

		// Show an advertisement when show interval is expired.
		mRequestShowCounter = BeadPreference.loadShowCount(activity.getApplicationContext(), mSid);
		mRequestShowCounter++;
		BeadPreference.saveShowCount(activity.getApplicationContext(), mSid, mRequestShowCounter);

		if (mInterval <= 0) {
			mInterval = INTERVAL_DEFAULT;

		}

		if (mRequestShowCounter < mInterval) {
			return isShow;
		}

		mDialog = this.createDialog(activity);

		// An already-showing dialog is treated like a missing one, and the method returns false.
		if (mDialog == null || mDialog.isShowing()) {
			return isShow;
		}
		// ////// dialog settings
		mDialog.getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;

		if (isNetworkAvailable(activity)) {
			sendPOST(activity);
			mDialog.show();
			mRequestShowCounter = 0;
			BeadPreference.saveShowCount(activity.getApplicationContext(), mSid, mRequestShowCounter);
			isShow = true;
			isShowAD = true;
		}

		return isShow;
	}

	/**
	 * Loads and shows a banner view.
	 *
	 * @param activity
	 */
	private View showBannerAd(Activity activity, String position,
			String isOverlay, int BannerID) {

		// Show an advertisement when show interval is expired.
		mRequestShowCounter = BeadPreference.loadShowCount(activity.getApplicationContext(), mSid);
		mRequestShowCounter++;
		BeadPreference.saveShowCount(activity.getApplicationContext(), mSid, mRequestShowCounter);

		if (mInterval <= 0) {
			mInterval = INTERVAL_DEFAULT;

		}

		mView = createView(activity, position, isOverlay, BannerID);

		mRequestShowCounter = 0;
		BeadPreference.saveShowCount(activity.getApplicationContext(), mSid,
				mRequestShowCounter);

		return mView;
	}

	/**
	 * True means slot A is displayed next; each display flips it.
	 */
	private boolean BannerShown = true;

	private Timer refresh_timer = null;
	private Bitmap adBitmap = null;
	private BeadData adData = null;
	private String imageName = null;

	/**
	 * Creates advertisement view, alternating between two loaded banners.
	 *
	 * @param activity
	 *            Current activity.
	 */
	private View createView(Activity activity, String position,
			String isOverlay, int BannerID) {
		if (isNetworkAvailable(activity)) {
			if (adData_A == null) {
				Log.e(TAG, "Load New Banner AD");
				adData = (BeadData) FileUtil.loadFile(activity,
						mConnection.getAdDataFileName());
				imageName = mConnection.getAdImageFileName();
				if (adData != null) {
					// requestSetting updates the fields that the timer's runnable reads on each
					// tick, so new position and overlay values apply from the next display.
					requestSetting(adData);
					adBitmap = FileUtil.loadBitmap(activity,
							mConnection.getAdImageFileName());

					adData_A = adData;
					adBitmap_A = adBitmap;
					imageName_A = imageName;
				} else {
					Log.e(TAG, "OOPS!! Data Empty");
				}

			} else {

				if (adData_B == null) {
					Log.e(TAG, "Load Banner AD B");
					adData = (BeadData) FileUtil.loadFile(activity,
							mConnection.getAdDataFileName());
					imageName = mConnection.getAdImageFileName();
					if (adData != null) {
						requestSetting(adData);
						adBitmap = FileUtil.loadBitmap(activity,
								mConnection.getAdImageFileName());

						adData_B = adData;
						adBitmap_B = adBitmap;
						imageName_B = imageName;

					} else {
						Log.e(TAG, "OOPS!! Data Empty");
					}
				}
			}
		}

		if (BannerShown) {
			if (adData_A != null) {
				// A new BeadView is built for every display rather than reusing the previous one.
				view_A = new BeadView(activity,
						createViewEventListener(activity));
				view_A.applyBannerLayout(activity, adData_A, adBitmap_A,
						imageName_A, new BeadBannerLayout(), position,
						isOverlay, BannerID);
				BannerShown = false;
				Log.e(TAG, "Display AD A" + adData_A.getSrc());
			}
		} else {
			if (adData_B != null) {
				view_B = new BeadView(activity,
						createViewEventListener(activity));
				view_B.applyBannerLayout(activity, adData_B, adBitmap_B,
						imageName_B, new BeadBannerLayout(), position,
						isOverlay, BannerID);
				BannerShown = true;
				Log.e(TAG, "Display AD B" + adData_B.getSrc());
			}

		}

		return null;


	}

	/**
	 * Creates dialog according to creative ability.
	 *
	 * @param activity
	 *            Current activity.
	 */
	private Dialog createDialog(Activity activity) {
		Dialog dialog = null;
		boolean isShow = true;

		Bitmap adBitmap = null;
		BeadData adData = null;
		String imageName = null;

		// LOAD Current Ad
		if (mConnection.getRequestStatus() != BeadConnection.RequestStatus.Received) {
			adData = (BeadData) FileUtil.loadFile(activity,
					mConnection.getAdDataFileName() + "_TEMP");
			imageName = mConnection.getAdImageFileName() + "_TEMP";
			Log.e(TAG, "using TEMP files");
		} else {
			adData = (BeadData) FileUtil.loadFile(activity,
					mConnection.getAdDataFileName());

			// The _TEMP data loaded here is what sendPOST later reads the impression id from.
			adData_TEMP = (BeadData) FileUtil.loadFile(activity,
					mConnection.getAdDataFileName() + "_TEMP");

			imageName = mConnection.getAdImageFileName();
			imageName_TEMP = imageName + "_TEMP";
		}

		if (adData == null)
		{
			isShow = false;
		}

		else {

			// Unless the status is Received, the bitmap is read from imageName, which points at the
			// TEMP image like the data above; otherwise the current image file is used.
			if (mConnection.getRequestStatus() != BeadConnection.RequestStatus.Received) {
				adBitmap = FileUtil.loadBitmap(activity, imageName);
			} else {
				adBitmap = FileUtil.loadBitmap(activity,
						mConnection.getAdImageFileName());
			}

			if (adBitmap == null) {
				isShow = false;
			}
		}

		// && binds tighter than ||, so this reads (!isShow and Optional) or (!isShow and Icon) or
		// (!isShow and IconText).
		if (!isShow && mDialogType == DialogType.Optional || !isShow
				&& mDialogType == DialogType.Icon || !isShow
				&& mDialogType == DialogType.IconText) {
			return dialog;
		}

		switch (mDialogType) {
		case Exit: {
			// One more advertisement is there.
			if (isShow) {
				if (adData != null)
				{
					dialog = new BeadDialog(activity,
							createDialogEventListener(activity));

					if (adData.getTransitionAnimation() != null) {
						dialog.getWindow().getAttributes().windowAnimations = getAnimation(adData);
					}
					((BeadDialog) dialog).applyAdLayout(activity, adData,
							adBitmap, imageName, new BeadExitLayout());

				} else {
					dialog = new BeadDialog(activity,
							createMessageDialogEventListener(activity));
					dialog.getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;
					((BeadDialog) dialog).applyAdLayout(activity, adData,
							adBitmap, imageName, new BeadExitDefaultLayout());

				}
			} else // No content in the queue, display message to user
			{
				dialog = new BeadDialog(activity,
						createMessageDialogEventListener(activity));
				dialog.getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;
				((BeadDialog) dialog).applyAdLayout(activity, adData, adBitmap,
						imageName, new BeadExitDefaultLayout());
			}
		}
			break;

		case Optional:

			// Data with icon text gets the icon layout and no custom animation; otherwise the
			// optional layout is used, with the ad's animation when present.
			if (adData.getIcon_Text() != null) {
				dialog = new BeadDialog(activity,
						createDialogEventListener(activity));

				if (adData != null) {
					((BeadDialog) dialog).applyIconLayout(activity, adData,
							adBitmap, imageName, new BeadIconLayout());
				}
			} else {
				dialog = new BeadDialog(activity,
						createDialogEventListener(activity));

				if (adData.getTransitionAnimation() != null) {
					dialog.getWindow().getAttributes().windowAnimations = getAnimation(adData);
				}
				((BeadDialog) dialog).applyAdLayout(activity, adData, adBitmap,
						imageName, new BeadOptionalLayout());
			}

			break;

		case Icon:
			dialog = new BeadDialog(activity,
					createDialogEventListener(activity));

			if (adData != null) {
				((BeadDialog) dialog).applyIconLayout(activity, adData,
						adBitmap, imageName, new BeadIconLayout());
			}

			break;


		case Icon2:
			dialog = new BeadDialog(activity,
					createDialogEventListener(activity));

			if (adData != null) {
				((BeadDialog) dialog).applyIcon2Layout(activity, adData,
						adBitmap, imageName, new BeadIcon2Layout());
			}

			break;

		case IconText:
			dialog = new BeadDialog(activity,
					createDialogEventListener(activity));

			if (adData != null) {
				((BeadDialog) dialog).applyIconLayout(activity, adData,
						adBitmap, imageName, new BeadIconLayout());
			}
			break;


		}

		return dialog;
	}

	/**
	 * Maps an animation code to a dialog style. For example, "1" gives SlidefromTop. Codes outside
	 * 0 to 2, an empty string and null all give Pause; text that is not numeric makes parseInt
	 * throw.
	 */
	private int getAnimation(BeadData adData) {
		if (adData.getTransitionAnimation() != null) {
			Log.e("BEAD", adData.getTransitionAnimation().toString());
			if (!adData.getTransitionAnimation().equals("")) {
				switch (Integer.parseInt(adData.getTransitionAnimation())) {
				case 0:
					return R.style.SlidefromBottomDialogAnimation;
				case 1:
					return R.style.SlidefromTopDialogAnimation;
				case 2:
					return R.style.FadeDialogAnimation;
				case 3:
					return R.style.PauseDialogAnimation;
				default:
					return R.style.PauseDialogAnimation;
				}

			} else {
				return R.style.PauseDialogAnimation;
			}
		} else {
			return R.style.PauseDialogAnimation;
		}
	}

	/**
	 * Broadcasts only within this process through LocalBroadcastManager, with the notification
	 * name under MESSAGE_EXTRA.
	 */
	private void sendMessage(Context activity, String Notification) {
		Log.d("Bead sender", "Broadcasting message");
		Intent intent = new Intent();
		intent.setAction(MESSAGE_SENT_ACTION);
		intent.putExtra(MESSAGE_EXTRA, Notification);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

	}

	/**
	 * Listener for the default exit layout. Its download button does nothing.
	 */
	private BeadDialog.BeadDialogEventListener createMessageDialogEventListener(
			final Activity activity) {
		return new BeadDialog.BeadDialogEventListener() {
			@Override
			public void onDownloadButtonClick(String url) {
			}

			@Override
			public void onCancelButtonClick(View v) {
				// Click canceled!

				isShowAD = false;
				isOthersAdShown = false;

				// If the status is not Received, the request is cancelled; a Failed status is then
				// retried.
				if (mConnection.getRequestStatus() != BeadConnection.RequestStatus.Received) {
					mConnection.cancelRequest();
				} else {
					retryFailedRequest();
				}

				if (mConnection.getRequestStatus() == BeadConnection.RequestStatus.Failed) {
					retryFailedRequest();
				}

				doUserCancel(v);

			}

			@Override
			public void onFinishButtonClick(View v) {

				isShowAD = false;
				isOthersAdShown = false;

				// A caller's finish listener replaces finishing the activity; it is not called in
				// addition.
				if (mFinishClickListener != null)
					mFinishClickListener.onClick(v);
				else {
					activity.finish();
				}
			}

			@Override
			public void onBackKeyClick() {

				isShowAD = false;
				isOthersAdShown = false;

				if (mConnection.getRequestStatus() != BeadConnection.RequestStatus.Received) {
					mConnection.cancelRequest();
				} else {
					retryFailedRequest();
				}

				if (mConnection.getRequestStatus() == BeadConnection.RequestStatus.Failed) {
					retryFailedRequest();
				}

				// Unlike cancel, the back path starts a new request after the cancel and retry
				// steps.
				if (mConnection != null) {
					mConnection.executeRequest();
				}

				doUserBack();
				return;
			}
		};
	}

	/**
	 * Creates dialog event listener according to status.
	 *
	 * @return Dialog event listener.
	 */
	private BeadDialog.BeadDialogEventListener createDialogEventListener(
			final Activity activity) {

		// Listener for ad layouts; download clicks open the ad's URL.
		return new BeadDialog.BeadDialogEventListener() {
			@Override
			public void onDownloadButtonClick(String url) {
				openUrl(activity, url);
			}

			@Override
			public void onCancelButtonClick(View v) {

				isShowAD = false;
				isOthersAdShown = false;

				// Closing the ad starts a new request before the caller's cancel listener runs.
				if (mConnection != null) {
					mConnection.executeRequest();
				}
				doUserCancel(v);

			}

			@Override
			public void onFinishButtonClick(View v) {
				// Click finished

				isShowAD = false;
				isOthersAdShown = false;

				if (mFinishClickListener != null) {
					mFinishClickListener.onClick(v);
				} else {
					activity.finish();
				}
			}

			@Override
			public void onBackKeyClick() {
				Log.i("bead", "KeyClicked 2");

				// Dismiss AD
				if (mDialog != null) {
					// An open dialog is dismissed only while isShowAD is set. When no dialog
					// exists, an Exit instance builds and shows a fresh one instead.
					if (isShowAD) {
						mDialog.dismiss();
						mDialog = null;
					}
				} else {

					if (mDialogType == DialogType.Exit) {
						Log.i(TAG, "NEW AD Display");
						mDialog = createDialog(CurrentActivity);

						mDialog.getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;
						mDialog.show();

					}
				}

				retryFailedRequest();

				if (mConnection != null) {
					mConnection.executeRequest();
				}

				// The flags are cleared after the dismiss or redisplay step above, even when a new
				// exit dialog was just shown.
				isShowAD = false;
				isOthersAdShown = false;
				doUserBack();
			}
		};
	}

	private BeadView.BeadViewEventListener createViewEventListener(
			final Activity activity) {

		return new BeadView.BeadViewEventListener() {

			@Override
			public void onWebViewClick(String url) {

				openUrl(activity, url);

			}

			@Override
			public void onBannerLogoViewClick(String url) {
				openUrl(activity, url);
			}
		};
	}

	/**
	 * Sends the user to the home screen through mContext, then cancels or retries the request,
	 * starts a new one and clears both show flags. requestAd must have run first.
	 */
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed Called");
		Intent setIntent = new Intent(Intent.ACTION_MAIN);
		setIntent.addCategory(Intent.CATEGORY_HOME);
		setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(setIntent);

		Log.i("bead", "KeyClicked 1");

		if (mConnection.getRequestStatus() != BeadConnection.RequestStatus.Received) {
			mConnection.cancelRequest();
		} else {
			retryFailedRequest();
		}

		if (mConnection != null) {
			mConnection.executeRequest();
		}

		isShowAD = false;
		isOthersAdShown = false;
	}

	/**
	 * Returns true for every key code; only the back key is logged.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(this.getClass().getName(), "back button pressed");
		}
		return true;
	}

	/**
	 * Open url by user action.
	 *
	 * @param activity
	 *            An activity which is started.
	 * @param url
	 *            The address string of opened url.
	 */
	private void openUrl(Activity activity, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.i(TAG, "error url");
		}
	}

	/**
	 * Executes the request again only when the connection exists and its last request failed;
	 * otherwise it does nothing.
	 */
	private void retryFailedRequest() {
		if (mConnection == null) {
			return;
		}

		if (mConnection.getRequestStatus() == BeadConnection.RequestStatus.Failed) {
			mConnection.executeRequest();
		}
	}

	private void doUserCancel(View v) {
		if (mCancelClickListener != null) {
			mCancelClickListener.onClick(v);
		}
	}

	private void doUserBack() {
		if (mOnBackKeyClickListener != null) {
			mOnBackKeyClickListener.onClick(null);
		}
	}

	/**
	 * Reads the WebView default user agent and stores it statically in ConnectionUtil before
	 * returning it.
	 */
	private String putUserAgent(Context context) {
		WebView web = new WebView(context);
		String userAgent = web.getSettings().getUserAgentString();

		// user agent
		ConnectionUtil.setUserAgent(userAgent);

		return userAgent;
	}

	/**
	 * Records the permission check results and fetches the location service only when fine or
	 * coarse location is granted.
	 */
	private void initialize(Context context) {

		mUserAgent = putUserAgent(context);

		registerScreenStateBroadcastReceiver();

		locationManager = null;

		telephonyPermission = context
				.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
		isAccessFineLocation = context
				.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
		isAccessCoarseLocation = context
				.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);

		// The location service is fetched if either location permission is granted.
		if (isAccessFineLocation == PackageManager.PERMISSION_GRANTED
				|| isAccessCoarseLocation == PackageManager.PERMISSION_GRANTED) {
			locationManager = (android.location.LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
		}

	}

	/**
	 * Registers on mContext, so it needs requestAd to have set that field first.
	 */
	private void registerScreenStateBroadcastReceiver() {
		mScreenStateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

				} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

				}

			}

		};

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mContext.registerReceiver(mScreenStateReceiver, filter);
	}

	/**
	 * Ends the process of the advertisement. This is not neccessary in
	 * specific.
	 */
	public void endAd() {
		if (mConnection != null) {
			mConnection.deleteFiles();
		}

		if (refresh_timer != null) {
			refresh_timer.cancel();
			refresh_timer.purge();
			refresh_timer = null;
		}

		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}

		if (mReceiver != null) {
			// The receiver is unregistered on the application context, which requestAd registered
			// it on whichever activity it was given.
			this.getAppContext().getApplicationContext().unregisterReceiver(mReceiver);
			mReceiver = null;
		}

		if (mMessageReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
					mMessageReceiver);
			mMessageReceiver = null;
		}

		mConnection = null;

		BeadCookieManager.finalizeCookie();

		Log.i(TAG, "end");
	}


	/**
	 * Ends the process of the advertisement. This is not neccessary in
	 * specific.
	 */
	public void endAd(Context mContext) {
		if (mConnection != null) {
			mConnection.deleteFiles();
		}

		if (refresh_timer != null) {
			refresh_timer.cancel();
			refresh_timer.purge();
			refresh_timer = null;
		}

		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}

		if (mReceiver != null) {
			mContext.getApplicationContext().unregisterReceiver(mReceiver);
			mReceiver = null;
		}

		if (mMessageReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
					mMessageReceiver);
			mMessageReceiver = null;
		}

		mConnection = null;

		BeadCookieManager.finalizeCookie();

		Log.i(TAG, "end");
	}

	/**
	 * Returns true when any wifi or mobile network reports both connected and available. Other
	 * network types are ignored, and a null network list gives false.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean isWifi = false;
		boolean isMobile = false;

		NetworkInfo[] infoAvailableNetworks = connectivityManager
				.getAllNetworkInfo();

		if (infoAvailableNetworks != null) {
			for (NetworkInfo network : infoAvailableNetworks) {

				if (network.getType() == ConnectivityManager.TYPE_WIFI) {
					if (network.isConnected() && network.isAvailable()) {
						isWifi = true;
					}
				}

				if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
					if (network.isConnected() && network.isAvailable()) {
						isMobile = true;
					}
				}
			}
		}

		if (isMobile || isWifi) {
			return true;
		} else {
			return false;
		}

	}

}
