/*
 * Runs ExampleActivity under Robolectric against AdNetworkStub and prints what it shows rather
 * than asserting it. The run waits until both the exit1 and banner1 slots have their _TEMP data
 * files, then moves the main looper five seconds on so the banner gets attached. It then presses
 * back, prints the views of the latest dialog, and prints the URL loaded by the banner's WebView.
 * Last, it waits for an impression to reach AdNetworkStub before destroying the activity. Each
 * await fails the run after ten seconds.
 */
package jp.telteza.example;

import static jp.telteza.sdk.AdTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.telteza.sdk.BeadConnection;
import jp.telteza.stubs.AdNetworkStub;

/**
 * Runs ExampleActivity with the ad network's stand-in, presses back and prints what the screen
 * holds. Left out of the test run: mvn test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		AdNetworkStub.start();
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		ExampleActivity activity = controller.get();
		// The _TEMP data file is the same sign of a received ad that AdTestSupport.awaitAd waits
		// for; both slots must have one before anything is shown.
		await(() -> activity.getFileStreamPath(BeadConnection.FILENAME_DATA + "exit1_TEMP").exists()
				&& activity.getFileStreamPath(BeadConnection.FILENAME_DATA + "banner1_TEMP").exists());
		// the banner is drawn five seconds after showView
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("== Exit dialog");
		print(dialog.getWindow().getDecorView());

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The banner is appended to the content view after the activity's own children, so it is
		// the last child; BannerJobsTest checks the same index.
		View banner = content.getChildAt(content.getChildCount() - 1);
		// The banner's WebView has the id of the banner plus 6, the offset BannerJobsTest also
		// relies on.
		System.out.println("== Banner id " + banner.getId() + ", its WebView loads "
				+ shadowOf((WebView) banner.findViewById(banner.getId() + 6)).getLastLoadedUrl());

		// The impression request is made in the background after an ad is shown, so this polls
		// instead of reading the list at once.
		await(() -> !AdNetworkStub.IMPRESSIONS.isEmpty());
		System.out.println("== Impression the stand-in got: " + AdNetworkStub.IMPRESSIONS);
		controller.destroy();
	}

	/**
	 * WebView is checked before ViewGroup because a WebView is itself a ViewGroup and would
	 * otherwise be walked instead of printed. Buttons are TextViews, so they print with their
	 * class name. Other views, such as image views, print nothing.
	 */
	private static void print(View view) {
		if (view instanceof WebView) {
			System.out.println("WebView " + view.getId() + ": " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView) {
			System.out.println(view.getClass().getSimpleName() + " " + view.getId() + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
