/*
 * Converts between dp and pixels by the context's display density; a null context gives 0.
 */
package jp.telteza.sdk.utilities;

import android.content.Context;

public final class MathUtil {

	private MathUtil() {
	}

	private static final float ROUND_VALUE = 0.5f;
	public static int convertDpToPixel(final Context p_context, final int p_dp) {
		int px = 0;
		if(p_context == null) {
			return px;
		}
		float scale = p_context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive results: 3 dp at density 1.5 gives 5.
		px = (int) (p_dp * scale + ROUND_VALUE);
		return px;
	}

	public static int convertPixelToDp(final Context p_context, final int p_px) {
		int dp = 0;
		if(p_context == null) {
			return dp;
		}
		float scale = p_context.getResources().getDisplayMetrics().density;
		dp = (int) (p_px / scale + ROUND_VALUE);
		return dp;
	}
}
