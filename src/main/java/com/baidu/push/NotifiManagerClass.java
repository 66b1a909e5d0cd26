/*
 * Posts and clears the app's push notification. The constructor fetches the NotificationManager
 * into a static field shared by every instance, so the most recently built instance supplies it.
 * createPushNotification uses that field without a null check, so an instance must be constructed
 * first.
 */
package com.baidu.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obtavan.jyx.ui.MessageActivity;
import com.fightingemoje.jyx.www.R;
import com.jyx.util.Sharedpreference;

public class NotifiManagerClass {
	private Context context;
	/**
	 * Static, so a later constructor call replaces the manager for all instances.
	 */
	private static NotificationManager updateNotificationManager;

	public NotifiManagerClass(Context context) {
		this.context = context;
		updateNotificationManager = (NotificationManager) this.context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	}

	public void CloseNotification() {
		if (updateNotificationManager != null) {
			updateNotificationManager.cancel(0);
			// cancelAll removes every notification this app posted, not only id 0.
			updateNotificationManager.cancelAll();
		}
	}

	@SuppressWarnings("deprecation")
	public void createPushNotification(MessageBean msgbean) {
		Notification nf = new Notification();
		Intent intent = new Intent();
		intent.setClass(context, MessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
		nf.icon = R.drawable.logo;
		// The default sound is added only when the stored "soundtag" int is 0; any other value
		// gives a silent notification.
		if (Sharedpreference.getinitstance(context).getint("soundtag") == 0) {
			nf.defaults = Notification.DEFAULT_SOUND;
		}
		nf.flags = Notification.FLAG_AUTO_CANCEL;
		nf.setLatestEventInfo(context, msgbean.title, msgbean.message, pi);
		// A fixed id of 0 means each new push replaces the previous notification instead of
		// stacking.
		updateNotificationManager.notify(0, nf);
	}
}
