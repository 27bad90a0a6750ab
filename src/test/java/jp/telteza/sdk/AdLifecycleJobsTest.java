/*
 * Robolectric tests of what a Bead does around a shown ad, run against AdTestSupport's host
 * activity and AdNetworkStub. They cover the local broadcasts it sends, the back key, and the
 * files, receivers and sensor listeners that endAd releases. They also cover re-requests on a
 * connectivity change, the uid and network cookies, the refusal of a second dialog, and showing
 * the last ad while a new request runs. receiveExitAd returns an exit1 Bead whose _TEMP files
 * exist, and showExitAd also shows it and checks that showAd accepted.
 */
package jp.telteza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.exit_ad.util.BEADUidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class AdLifecycleJobsTest extends AdTestSupport {

	private Bead receiveExitAd() throws InterruptedException {
		Bead bead = Bead.createExitInstance("exit1");
		bead.requestAd(activity);
		awaitAd("exit1");
		return bead;
	}

	private Bead showExitAd() throws InterruptedException {
		Bead bead = receiveExitAd();
		assertTrue(bead.showAd(activity));
		return bead;
	}

	@Test
	public void showAndButtonsAreBroadcast() throws Exception {
		// The receiver runs when the main looper is idled, which await does on each pass.
		List<String> heard = new ArrayList<String>();
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getStringExtra(Bead.MESSAGE_EXTRA));
			}
		}, new IntentFilter(Bead.MESSAGE_SENT_ACTION));
		showExitAd();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Id 1 yields the download notification and id 3 the dismiss pair followed by the cancel
		// one. Waiting for the cancel notification therefore waits for the last of the six.
		dialog.findViewById(1).performClick();
		dialog.findViewById(3).performClick();
		await(() -> heard.contains("BeadCancelButtonClickedNotification"));
		assertEquals(Arrays.asList("BeadWillShowNotification", "BeadDidShowNotification",
				"BeadDownloadButtonClickedNotification", "BeadWillDismissNotification",
				"BeadDidDismissNotification", "BeadCancelButtonClickedNotification"), heard);
	}

	@Test
	public void backKeyClosesTheDialogTellsTheListenerAndRequestsTheNextAd() throws Exception {
		Bead bead = showExitAd();
		boolean[] back = { false };
		// The flag lives in an array because a lambda can only capture effectively final locals.
		bead.setOnBackClickListener(v -> back[0] = true);
		ShadowDialog.getLatestDialog().onBackPressed();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		await(() -> back[0] && adRequests("exit1").size() == 2);
		// the same connection asks for the next creative
		assertEquals("1", adRequests("exit1").get(1).params.get("count"));
		assertEquals("101", adRequests("exit1").get(1).params.get("aid"));

		// Waiting until no request runs keeps the second request apart from the third one that
		// onBackPressed is expected to start.
		await(() -> requestsEnded());
		// With no dialog showing, Bead.onBackPressed is expected to start the home screen and
		// request again.
		bead.onBackPressed();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		await(() -> adRequests("exit1").size() == 3);
	}

	@Test
	public void endAdDeletesTheFilesAndClosesEverything() throws Exception {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added so that registration of the Bead's sensor listener can be
		// counted; one listener is expected while the ad is shown.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Bead bead = showExitAd();
		assertEquals(1, shadowOf(sensors).getListeners().size());
		bead.endAd();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// An empty list means endAd removed every file the ad wrote into the files directory.
		assertEquals(0, activity.fileList().length);
		assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(
				new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertFalse(bead.showAd(activity));
		// After endAd, showAd is refused, but a new requestAd registers the sensor listener again,
		// so a second endAd is needed to remove it.
		bead.requestAd(activity);
		assertEquals(1, shadowOf(sensors).getListeners().size());
		bead.endAd();

		Bead other = Bead.createIconInstance("icon1");
		other.requestAd(activity);
		// The endAd(Context) form, used here for an icon ad, must release the connectivity
		// receiver and sensor listener as well.
		other.endAd(activity);
		assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(
				new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void networkComingBackRequestsAgain() throws Exception {
		Bead bead = receiveExitAd();
		// The broadcast reaches the receiver the Bead registered and is expected to start a second
		// request for exit1.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await(() -> adRequests("exit1").size() == 2);
	}

	@Test
	public void uidCookieGoesWithEveryRequestAndTheNetworksCookiesAreKept() throws Exception {
		Bead bead = receiveExitAd();
		bead.requestAd(activity);
		await(() -> adRequests("exit1").size() == 2);
		// BEADUidUtil returns the uid kept in its preferences and ignores the user agent, so this
		// matches the uid the SDK sent. last_aid=101 is the Set-Cookie from AdNetworkStub's first
		// answer, which the second request must carry back.
		String uid = "uid=" + BEADUidUtil.getInstance(activity, null).getUid();
		assertTrue(adRequests("exit1").get(0).cookie.contains(uid));
		assertTrue(adRequests("exit1").get(1).cookie.contains(uid));
		assertTrue(adRequests("exit1").get(1).cookie.contains("last_aid=101"));
	}

	@Test
	public void aSecondShowWhileADialogIsOpenIsRefused() throws Exception {
		// A second showAd is refused while a dialog is open, even from another Bead whose slot
		// "none" gets no ad and would otherwise show the quit dialog. AdTestSupport.settle resets
		// the static Bead.isOthersAdShown after each test.
		Bead bead = showExitAd();
		assertFalse(bead.showAd(activity));
		Bead other = Bead.createExitInstance("none");
		other.requestAd(activity);
		assertFalse(other.showAd(activity));
	}

	@Test
	public void adDuringANewRequestIsLaidOutForTheLastAdsImage() throws Exception {
		// The portrait request gets a 300x250 creative from AdNetworkStub, while a landscape one
		// gets 400x250.
		Bead.createOptionalInstance("option1", 1, Bead.ContentsOrientation.Portrait).requestAd(activity);
		awaitAd("option1");
		// a landscape request stores a 400x250 creative that is not received yet
		Bead bead = Bead.createOptionalInstance("option1", 1, Bead.ContentsOrientation.Landscape);
		bead.requestAd(activity);
		// waitFor leaves the main looper idle, so whatever the second request posts there has not
		// run when showAd is called.
		waitFor(() -> adRequests("option1").size() == 2 && requestsEnded());
		assertTrue(bead.showAd(activity));
		ViewGroup.LayoutParams frame = ShadowDialog.getLatestDialog().findViewById(5).getLayoutParams();
		// The frame keeps the first image's 300:250 ratio, not 400:250. For example, 300x250 gives
		// 300*250 = 250*300.
		assertEquals(frame.width * 250, frame.height * 300);
	}

	@Test
	public void exitAdDuringANewRequestShowsTheLastAdFromItsTempFiles() throws Exception {
		Bead bead = receiveExitAd();
		bead.requestAd(activity);
		// showAd right after a new requestAd still succeeds, and it loads the image from the _TEMP
		// copy of the last ad.
		assertTrue(bead.showAd(activity));
		WebView ad = (WebView) ShadowDialog.getLatestDialog().findViewById(5);
		assertTrue(shadowOf(ad).getLastLoadedUrl().endsWith(BeadConnection.FILENAME_IMAGE + "exit1_TEMP"));
	}
}
