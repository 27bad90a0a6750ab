/*
 * Robolectric tests of banner ads. A banner is expected to join the activity's content five
 * seconds after showView, and the slot's answer is expected to override the host's position and
 * refresh settings. A touch opens the click URL, and a refresh is expected to replace the view
 * with a new one keeping the same id. Two further tests start a banner without a refresh rate and
 * build BeadBannerView from XML attributes, checking its stored options and its drawing.
 */
package jp.telteza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.telteza.R;
import jp.telteza.sdk.layout.BeadBannerView;
import jp.telteza.stubs.AdNetworkStub;

@RunWith(RobolectricTestRunner.class)
public class BannerJobsTest extends AdTestSupport {

	@Test
	public void bannerJoinsTheContentFiveSecondsLaterAndRefreshes() throws Exception {
		Bead bead = Bead.createBannerInstance("banner1");
		bead.setRefresh_rate("1");
		bead.setPosition("1");
		bead.showView(activity);
		awaitAd("banner1");
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		int before = content.getChildCount();
		// idleFor moves Robolectric's clock five seconds ahead, which runs the delayed attach
		// posted by showView.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		View banner = content.getChildAt(before);
		int id = banner.getId();
		// The banner id is expected in 32 to 127. Its WebView sits at id + 6 and its ImageView at
		// id + 9.
		assertTrue(id >= 32 && id < 128);
		WebView ad = (WebView) banner.findViewById(id + 6);
		assertTrue(shadowOf(ad).getLastLoadedUrl().endsWith(BeadConnection.FILENAME_IMAGE + "banner1"));
		assertNotNull(((ImageView) banner.findViewById(id + 9)).getDrawable());
		// the network's FOOTER, rotation and overlay win over the host's settings
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals("FOOTER", bead.getPosition());
		assertEquals("30", bead.getRefresh_rate());
		assertEquals("0", bead.getIsOverlay());

		// Aid 501 is the first creative of the fifth slot line, since pickCreative numbers each
		// slot's creatives from (line index + 1) * 100 + 1.
		ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(AdNetworkStub.HOST + "/click/501", shadowOf(activity).getNextStartedActivity().getDataString());

		// the refresh shows the other banner once its request has written the files
		waitFor(() -> adRequests("banner1").size() == 2 && requestsEnded());
		// After waitFor, which leaves the main looper alone, await idles it so the refreshed view
		// takes the old one's place at the same index.
		await(() -> content.getChildCount() == before + 1 && content.getChildAt(before) != banner);
		assertEquals(id, content.getChildAt(before).getId());
		bead.endAd();
	}

	@Test
	public void bannerWithoutTheHostsRefreshRateStarts() {
		Bead bead = Bead.createBannerInstance("banner1");
		bead.showView(activity);
		bead.endAd();
	}

	@Test
	public void bannerViewReadsItsOptionsAndDrawsItsSquare() {
		BeadBannerView view = new BeadBannerView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.sid, "banner1").addAttribute(R.attr.refresh_rate, "30")
				.addAttribute(R.attr.is_overlay, "0").addAttribute(R.attr.position, "1")
				.addAttribute(R.attr.transitionAnimation, "2").build());
		// The view is expected to store its options in the "jp.telteza.bead" preferences under its
		// sid.
		assertTrue(activity.getSharedPreferences("jp.telteza.bead", 0).contains("banner1"));

		view.layout(0, 0, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The 200x200 view draws a blue square in the middle and leaves the corner transparent, so
		// the pixel there is 0.
		assertEquals(Color.BLUE, bitmap.getPixel(100, 100));
		assertEquals(0, bitmap.getPixel(10, 10));
	}
}
