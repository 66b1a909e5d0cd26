/*
 * Turns each pushed message into a stored row, a higher unread count and a notification. onReceive
 * parses the JSON extra into a MessageBean, picks an id above every stored one, inserts the row
 * with the current minute as its time, adds one to the "noti" counter in preferences and then
 * posts the notification built from the same bean.
 */
package com.baidu.push;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.jyx.util.Sharedpreference;
import com.obtavan.jyx.db.SqlHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives the push service's message broadcast: stores the message in Messages, counts it under
 * "noti" and shows it as a notification that opens the message center.
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The push service puts the JSON text under message_string, and fastjson maps its keys
		// onto the bean's public fields.
		MessageBean bean = JSON.parseObject(intent.getStringExtra("message_string"), MessageBean.class);
		// id is a text column that the center sorts on, so it is a ten-digit second count that
		// always grows past the last one.
		Cursor cursor = SqlHelper.getSqlinstance(context).rawQuery(
				"select max(cast(" + Constant.OA_id + " as integer)) from " + Constant.SQLTABLE_NAME, null);
		// An aggregate select always yields exactly one row, so moving to the first row always
		// succeeds.
		cursor.moveToFirst();
		// If the clock gives 500 seconds and the largest stored id is 505, the id is 506, so two
		// messages in the same second still get distinct, growing ids.
		int id = Math.max((int) (System.currentTimeMillis() / 1000), cursor.getInt(0) + 1);
		cursor.close();
		ContentValues value = new ContentValues();
		value.put(Constant.OA_id, id);
		value.put(Constant.OA_type, bean.type);
		value.put(Constant.OA_title, bean.title);
		value.put(Constant.OA_Message, bean.message);
		// The stored time is the minute of receipt in the default time zone, not a time sent with
		// the message.
		value.put(Constant.OA_time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		value.put(Constant.OA_url, bean.url);
		value.put(Constant.OA_imagepath, bean.imagepath);
		SqlHelper.getinitstanc(context).baseInsertdb(value, Constant.SQLTABLE_NAME);
		Sharedpreference share = Sharedpreference.getinitstance(context);
		// This reads the count and writes it back, so each broadcast adds exactly one.
		share.setint("noti", share.getint("noti") + 1);
		new NotifiManagerClass(context).createPushNotification(bean);
	}
}
