/*
 * Starts the activity named by the app's launch intent through Robolectric. It waits until the
 * ViewPager with id guidePages has pages and the first page's image has a drawable. It then prints
 * every visible non-empty text on the screen and saves the whole window as a PNG file.
 */
package com.obtavan.jyx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The start example, not one of the tests (mvn test -Dtest=Start): launches the launcher activity
 * as Android would, lets its navigation pages load from the backend stand-in, prints the screen's
 * texts and saves its picture as target/start.png.
 */
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup takes the activity through create, start and resume, as a real launch would.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.guidePages);
		// Both waits run the main looper, so pages and images loaded in the background can arrive.
		await(() -> pager.getAdapter().getCount() > 0);
		await(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.imageView1)).getDrawable() != null);
		View screen = activity.getWindow().getDecorView();
		print(screen);
		// The decor view holds the whole window, so the picture shows the full screen.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/start.png");
	}

	private static void print(View view) {
		// Skips an invisible or gone view together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Any TextView subclass, such as a Button, is printed with its own class name.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
