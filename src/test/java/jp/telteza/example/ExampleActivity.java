package jp.telteza.example;

import android.app.Activity;
import android.os.Bundle;

import jp.telteza.sdk.Bead;

/**
 * A host app's activity: an exit ad on back press and a banner at the bottom.
 */
public class ExampleActivity extends Activity {
	private Bead mExitAd;
	private Bead mBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mExitAd = Bead.createExitInstance("exit1");
		// Requested at creation so that an ad can be ready by the time back is pressed.
		mExitAd.requestAd(this);
		mBanner = Bead.createBannerInstance("banner1");
		mBanner.setRefresh_rate("30");
		mBanner.setPosition("0");
		mBanner.showView(this);
	}

	@Override
	public void onBackPressed() {
		// super is not called here: the exit dialog's Exit button is what finishes the activity.
		mExitAd.showAd(this);
	}

	@Override
	protected void onDestroy() {
		mExitAd.endAd();
		mBanner.endAd();
		super.onDestroy();
	}
}
