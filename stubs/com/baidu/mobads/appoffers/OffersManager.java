// Stand-in for the Baidu offer wall's OffersManager (com.baidu.mobads.appoffers, not available): a points
// balance kept in the app's own preferences, starting at 0 and changed only by addPoints and subPoints.
package com.baidu.mobads.appoffers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class OffersManager {
	private static PointsUpdateListener listener;

	public static void setPointsUpdateListener(Context context, PointsUpdateListener pointsUpdateListener) {
		listener = pointsUpdateListener;
	}

	public static void getPoints(Context context) {
		report(prefs(context).getInt("points", 0));
	}

	public static void addPoints(Context context, int points) {
		int balance = Math.max(0, prefs(context).getInt("points", 0) + points);
		prefs(context).edit().putInt("points", balance).commit();
		report(balance);
	}

	public static void subPoints(Context context, int points) {
		addPoints(context, -points);
	}

	// the answer comes later, as the offer wall's would, to the listener set when it was asked
	private static void report(final int points) {
		final PointsUpdateListener asked = listener;
		if (asked != null) {
			new Handler(Looper.getMainLooper()).post(() -> asked.onPointsUpdateSuccess(points));
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("offers_points", Context.MODE_PRIVATE);
	}
}
