// Stand-in for the Baidu offer wall's PointsUpdateListener (com.baidu.mobads.appoffers, not available).
package com.baidu.mobads.appoffers;

public interface PointsUpdateListener {
	void onPointsUpdateSuccess(int totalPoints);

	void onPointsUpdateFailed(String error);
}
