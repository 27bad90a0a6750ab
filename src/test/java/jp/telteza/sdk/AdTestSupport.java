package jp.telteza.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import jp.telteza.stubs.AdNetworkStub;

/**
 * A host activity and the ad network's stand-in for each test.
 */
public abstract class AdTestSupport {
	protected Activity activity;

	@Before
	public void startHost() throws Exception {
		AdNetworkStub.start();
		// The server lives for the whole JVM, so what it recorded is cleared for each test.
		AdNetworkStub.RECEIVED.clear();
		AdNetworkStub.IMPRESSIONS.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void settle() throws InterruptedException {
		// This flag is static, so a dialog left open by one test would block showAd in the next.
		Bead.isOthersAdShown = false;
		// Requests still running would write files and reach the server during the next test.
		await(() -> requestsEnded());
	}

	/** No request of the SDK's is running. */
	protected static boolean requestsEnded() {
		// Only tasks on AsyncTask.THREAD_POOL_EXECUTOR are counted. Work run anywhere else is not
		// seen.
		return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0;
	}

	/** Runs the main looper until the condition holds after it, ten seconds at the most. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Idles before the first check so that work already posted is counted.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked again so that a timeout fails with a message.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Waits until the condition holds, without running the main looper. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Background threads keep running, but main-looper callbacks stay queued.
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Waits until the connection has received an ad for sid and copied its _TEMP files. */
	protected void awaitAd(String sid) throws InterruptedException {
		await(() -> activity.getFileStreamPath(BeadConnection.FILENAME_DATA + sid + "_TEMP").exists());
	}

	/** The ad requests that the stand-in received for sid. */
	protected static List<AdNetworkStub.Received> adRequests(String sid) {
		List<AdNetworkStub.Received> result = new ArrayList<AdNetworkStub.Received>();
		for (AdNetworkStub.Received received : AdNetworkStub.RECEIVED) {
			// Only ad requests count, not images or impression beacons.
			if (received.path.equals("/ad/json/") && sid.equals(received.params.get("sid"))) {
				result.add(received);
			}
		}
		return result;
	}
}
