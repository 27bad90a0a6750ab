/*
 * Robolectric tests of the rules beneath the dialogs. They cover the query BeadConnection builds,
 * requests that end without an ad, how ConnectionUtil reads answers, and BeadResponseParser on
 * each answer form AdNetworkStub produces and on malformed ones. They also check the window
 * animation chosen from the transition code and an icon ad with no network. Network-backed cases
 * go through AdNetworkStub and the SDK host name.
 */
package jp.telteza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.http.conn.HttpHostConnectException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.telteza.R;
import jp.telteza.sdk.utilities.ConnectionUtil;
import jp.telteza.stubs.AdNetworkStub;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest extends AdTestSupport {

	@Test
	public void requestUrlCarriesTheSlotOrientationRotationAndSeenAds() {
		BeadConnection icon = new BeadConnection(activity, "icon1", Bead.ContentsOrientation.Landscape,
				Bead.DialogType.Icon);
		// Seen aids are joined with "|", the separator AdNetworkStub splits on when it picks a
		// creative.
		Uri url = Uri.parse(icon.getAdRequestUrl("icon1", icon.getOrientationParameter(activity), 3, "301|302"));
		assertEquals("d.adnetwork.example", url.getHost());
		assertEquals("/ad/json/", url.getPath());
		assertEquals("icon1", url.getQueryParameter("sid"));
		// cparam=alertad is expected only for the Icon dialog type, and it makes AdNetworkStub
		// answer in the "ads" array form.
		assertEquals("alertad", url.getQueryParameter("cparam"));
		assertEquals("2.6", url.getQueryParameter("version"));
		assertEquals("landscape", url.getQueryParameter("orientation"));
		assertEquals("3", url.getQueryParameter("count"));
		assertEquals("301|302", url.getQueryParameter("aid"));

		BeadConnection exit = new BeadConnection(activity, "exit1", Bead.ContentsOrientation.Auto,
				Bead.DialogType.Exit);
		url = Uri.parse(exit.getAdRequestUrl("exit1", exit.getOrientationParameter(activity), 0, ""));
		// For an Exit connection with count 0 and no seen aids, neither cparam nor aid appears in
		// the query.
		assertNull(url.getQueryParameter("cparam"));
		assertNull(url.getQueryParameter("aid"));
		// The test expects Auto to resolve to portrait in Robolectric's default configuration.
		assertEquals("portrait", url.getQueryParameter("orientation"));
		// An empty sid yields an empty URL instead of a query without a slot.
		assertEquals("", exit.getAdRequestUrl("", "portrait", 0, ""));
	}

	private void assertRequestFails(String sid) throws InterruptedException {
		BeadConnection connection = new BeadConnection(activity, sid, Bead.ContentsOrientation.Auto,
				Bead.DialogType.Optional);
		// executeRequest works in the background, so the status is polled until Failed. No files
		// may be left behind.
		connection.executeRequest();
		await(() -> connection.getRequestStatus() == BeadConnection.RequestStatus.Failed);
		assertFalse(connection.existFiles(activity));
	}

	@Test
	public void requestsWithoutAnAdFail() throws Exception {
		// "" fails without a URL. "unknown" is not a slot line, so AdNetworkStub answers {}.
		// "retired1" gets an ad whose creative image AdNetworkStub answers with 404.
		assertRequestFails("");
		assertRequestFails("unknown");
		// the network answered {} and was read again
		assertEquals(2, adRequests("unknown").size());
		assertRequestFails("retired1");
	}

	@Test
	public void readJSONReadsTheUrlAgainAndLetsARefusedConnectionThrough() throws Exception {
		// readJSON returns the body as read, here the {} that AdNetworkStub sends for a sid with
		// no slot.
		assertEquals("{}", new ConnectionUtil().readJSON(AdNetworkStub.HOST + "/ad/json/?sid=unknown"));
		try {
			// Nothing listens on port 1, so the refused connection is expected to reach the caller
			// as HttpHostConnectException.
			new ConnectionUtil().readJSON("http://d.adnetwork.example:1/ad/json/");
			fail();
		} catch (HttpHostConnectException expected) {
		}
	}

	@Test
	public void anAnswerInAnUnknownCharsetReadsAsEmpty() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=nonsense");
			// The length of 2 matches the two bytes of {} written below.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		server.start();
		try {
			String url = "http://d.adnetwork.example:" + server.getAddress().getPort() + "/ad/json/";
			// The unsupported charset in Content-Type makes request return an empty string rather
			// than throw.
			assertEquals("", new ConnectionUtil().request(activity, url, null));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void parserReadsTheBannerIconAndAltForms() {
		// In the banner form, rotation is read as the refresh rate. Without an alt, the button
		// text and transition are "", not null.
		BeadData banner = BeadResponseParser.parseJson("{\"href\":\"h\",\"src\":\"s\",\"aid\":5,\"impid\":\"i\","
				+ "\"position\":\"HEADER\",\"rotation\":\"45\",\"is_overlay\":\"1\"}");
		assertEquals(5, banner.getAid());
		assertEquals("HEADER", banner.getPosition());
		assertEquals("45", banner.getRefresh_rate());
		assertEquals("1", banner.getIsOverlay());
		assertEquals("", banner.getBtnText());
		assertEquals("", banner.getTransitionAnimation());

		// In the icon form, aid and action_type come from the top level, while title, text and
		// impid come from the first element of ads.
		BeadData icon = BeadResponseParser.parseJson("{\"aid\":7,\"action_type\":\"APP\",\"ads\":[{\"href\":\"h\","
				+ "\"src\":\"s\",\"title\":\"T\",\"text\":\"X\",\"type\":\"app\",\"impid\":\"i\"}]}");
		assertEquals(7, icon.getAid());
		assertEquals("APP", icon.getActionType());
		assertEquals("T", icon.getIcon_title());
		assertEquals("X", icon.getIcon_Text());
		assertEquals("i", icon.getIMPID());

		// alt is split on "&": the first field is URL-decoded into the button text ("Go%20on"
		// gives "Go on") and the sixth is the transition code. With only three fields, both stay
		// null.
		BeadData alt = BeadResponseParser.parseJson("{\"href\":\"h\",\"alt\":\"Go%20on&1&2&1&x&0\"}");
		assertEquals("Go on", alt.getBtnText());
		assertEquals("0", alt.getTransitionAnimation());
		BeadData shortAlt = BeadResponseParser.parseJson("{\"href\":\"h\",\"alt\":\"Go&1&2\"}");
		assertNull(shortAlt.getBtnText());
		assertNull(shortAlt.getTransitionAnimation());
	}

	@Test
	public void parserGivesNoAdForEmptyOrMalformedAnswers() {
		assertNull(BeadResponseParser.parseJson(""));
		assertNull(BeadResponseParser.parseJson("{}"));
		// A truncated object, an object without href and an empty ads array each give no ad.
		assertNull(BeadResponseParser.parseJson("{\"href\""));
		assertNull(BeadResponseParser.parseJson("{\"ads\":[]}"));
		// "50%" is not a valid percent escape, so the whole answer yields no ad rather than an ad
		// without button text.
		assertNull(BeadResponseParser.parseJson("{\"href\":\"h\",\"alt\":\"50%&1&2&1&x&0\"}"));
	}

	@Test
	public void transitionCodeChoosesTheWindowAnimation() throws Exception {
		Bead exit = Bead.createExitInstance("exit1");
		exit.requestAd(activity);
		awaitAd("exit1");
		assertTrue(exit.showAd(activity));
		assertEquals(R.style.FadeDialogAnimation, ShadowDialog.getLatestDialog().getWindow().getAttributes().windowAnimations);
		// The exit dialog is closed with id 3 first; otherwise the next showAd would be refused
		// while a dialog is open.
		ShadowDialog.getLatestDialog().findViewById(3).performClick();

		// An interval of 1 lets the first showAd call show the ad.
		Bead optional = Bead.createOptionalInstance("option1", 1);
		optional.requestAd(activity);
		awaitAd("option1");
		assertTrue(optional.showAd(activity));
		assertEquals(R.style.PauseDialogAnimation, ShadowDialog.getLatestDialog().getWindow().getAttributes().windowAnimations);
	}

	@Test
	public void withoutANetworkIconAdsStayHiddenAndNothingIsRequestedAgain() throws Exception {
		Bead bead = Bead.createIconInstance("icon1");
		bead.requestAd(activity);
		awaitAd("icon1");
		for (NetworkInfo network : ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getAllNetworkInfo()) {
			// Every network the ConnectivityManager reports is marked disconnected.
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		assertFalse(bead.showAd(activity));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The sleep gives any background request time to start, and the idle runs what the
		// broadcast posted; still only the first request may have reached AdNetworkStub.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, adRequests("icon1").size());
	}
}
