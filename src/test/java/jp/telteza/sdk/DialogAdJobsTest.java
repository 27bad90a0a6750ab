/*
 * Robolectric tests of each dialog ad kind as a user meets it. They cover the exit ad's buttons
 * and quitting, the quit dialog shown when there is no ad, optional ads counted per sid, the icon,
 * icon-text and icon2 forms, and the impression beacon. showReceivedAd requests an ad, waits for
 * its _TEMP data file, checks that showAd accepted, and returns the dialog it opened. Views are
 * found by fixed ids: 1 action button, 2 exit, 3 cancel or close, 4 message, 5 WebView, 8 image
 * and 10 icon text.
 */
package jp.telteza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.telteza.sdk.layout.BeadDialog;
import jp.telteza.sdk.layout.BeadIconLayout;
import jp.telteza.stubs.AdNetworkStub;

@RunWith(RobolectricTestRunner.class)
public class DialogAdJobsTest extends AdTestSupport {

	private Dialog showReceivedAd(Bead bead, String sid) throws InterruptedException {
		bead.requestAd(activity);
		awaitAd(sid);
		assertTrue(bead.showAd(activity));
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void exitAdShowsTheReceivedAdAndQuitFinishesTheHost() throws Exception {
		Dialog dialog = showReceivedAd(Bead.createExitInstance("exit1"), "exit1");

		WebView ad = (WebView) dialog.findViewById(5);
		assertTrue(shadowOf(ad).getLastLoadedUrl().endsWith(BeadConnection.FILENAME_IMAGE + "exit1"));
		assertNotNull(((ImageView) dialog.findViewById(8)).getDrawable());
		assertEquals("Install", text(dialog, 1));
		assertEquals("Exit", text(dialog, 2));
		assertEquals("Cancel", text(dialog, 3));

		dialog.findViewById(1).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// Aid 101 is the first creative of the first slot line in AdNetworkStub's numbering.
		assertEquals(AdNetworkStub.HOST + "/click/101", opened.getDataString());

		dialog.findViewById(2).performClick();
		assertFalse(dialog.isShowing());
		// Exit closes the dialog and finishes the host activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitAdWithoutAnAdAsksToQuitAndCancelCallsTheListener() throws Exception {
		// "none" has no slot line, so AdNetworkStub answers {}. showAd is still expected to
		// succeed at once with the quit question and no ad.
		Bead bead = Bead.createExitInstance("none");
		boolean[] cancelled = { false };
		bead.setOnCancelClickListener(v -> cancelled[0] = true);
		bead.requestAd(activity);
		assertTrue(bead.showAd(activity));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Do you finish this application?", text(dialog, 4));
		assertEquals("Exit", text(dialog, 2));
		dialog.findViewById(3).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(cancelled[0]);
		// Cancel closes the dialog and calls the listener but leaves the host running.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void optionalAdShowsOnEveryIntervalThCallCountedPerSid() throws Exception {
		Bead bead = Bead.createOptionalInstance("option1", 2);
		bead.requestAd(activity);
		awaitAd("option1");
		// With an interval of 2, the first call only counts to 1 and shows nothing. The second
		// call shows the ad and resets the count to 0. The count for exit1 stays 0 because counts
		// are kept per sid.
		assertFalse(bead.showAd(activity));
		assertEquals(1, BeadPreference.loadShowCount(activity, "option1"));
		assertEquals(0, BeadPreference.loadShowCount(activity, "exit1"));
		assertTrue(bead.showAd(activity));
		assertEquals(0, BeadPreference.loadShowCount(activity, "option1"));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull((WebView) dialog.findViewById(5));
		assertEquals("BeadCloseButton", dialog.findViewById(3).getClass().getSimpleName());
		assertEquals("Download", text(dialog, 1));
		dialog.findViewById(3).performClick();
		assertFalse(dialog.isShowing());
	}

	private void assertIconDialog(Dialog dialog, String sid) {
		// Icon requests must carry cparam=alertad. The text "Ad 301 of icon1" is the text field of
		// AdNetworkStub's ads form for aid 301.
		assertTrue(adRequests(sid).stream().anyMatch(r -> "alertad".equals(r.params.get("cparam"))));
		assertEquals("Ad 301 of icon1", text(dialog, 10));
		assertNotNull(((ImageView) dialog.findViewById(8)).getDrawable());
		assertEquals("Cancel", text(dialog, 3));
		assertEquals("Download", text(dialog, 1));
	}

	@Test
	public void iconAdShowsTheAdsFormOfTheAnswer() throws Exception {
		assertIconDialog(showReceivedAd(Bead.createIconInstance("icon1"), "icon1"), "icon1");
	}

	@Test
	public void iconTextAdShowsTheAdsFormOfTheAnswer() throws Exception {
		assertIconDialog(showReceivedAd(Bead.createIconTextInstance("icon1"), "icon1"), "icon1");
	}

	@Test
	public void iconButtonShowsTheAdsButtonTextBeforeItsAlt() {
		BeadData data = new BeadData();
		data.setHref("h");
		data.setIcon_Text("X");
		data.setBtnText("Get");
		data.setAlt("Other");
		// No request is made here: the data and a 300x250 bitmap go straight into the icon layout.
		// The test checks that the ad's button text "Get" wins over its alt.
		BeadDialog dialog = new BeadDialog(activity, null);
		dialog.applyIconLayout(activity, data, Bitmap.createBitmap(300, 250, Bitmap.Config.ARGB_8888), "file:///ad",
				new BeadIconLayout());
		assertEquals("Get", text(dialog, 1));
	}

	@Test
	public void icon2AdOpensTheAdAndClosesWithTheBackKey() throws Exception {
		Dialog dialog = showReceivedAd(Bead.createIcon2Instance("icon1"), "icon1");
		assertNotNull(dialog.findViewById(10));
		dialog.findViewById(1).performClick();
		assertEquals(AdNetworkStub.HOST + "/click/301", shadowOf(activity).getNextStartedActivity().getDataString());
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shownAdSendsItsImpression() throws Exception {
		showReceivedAd(Bead.createExitInstance("exit1"), "exit1");
		// The shown ad's data is read back from its _TEMP file; its impid must reach AdNetworkStub
		// through the /imp/beacon.gif request.
		BeadData shown = (BeadData) jp.telteza.sdk.utilities.FileUtil.loadFile(activity,
				BeadConnection.FILENAME_DATA + "exit1_TEMP");
		await(() -> AdNetworkStub.IMPRESSIONS.contains(shown.getIMPID()));
	}
}
