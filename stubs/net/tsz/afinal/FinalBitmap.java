// Stand-in for afinal's FinalBitmap (net.tsz.afinal, not available): loads pictures from http(s) urls
// (kept in a disk cache) or file paths off the main thread, with a memory cache.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	private static FinalBitmap instance;
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	// the latest uri asked for each view, so a late load does not overwrite a reused list row
	private final Map<View, String> wanted = new WeakHashMap<View, String>();
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap(context);
		}
		return instance;
	}

	public void display(final View view, final String uri) {
		wanted.put(view, uri);
		Bitmap cached = memory.get(uri);
		if (cached != null) {
			show(view, cached);
			return;
		}
		pool.execute(() -> {
			Bitmap bitmap = null;
			try {
				File file = diskFile(uri);
				if (uri.startsWith("http") && !file.exists()) {
					File tmp = File.createTempFile("load", null, context.getCacheDir());
					FileOutputStream out = new FileOutputStream(tmp);
					out.write(FinalHttp.readAll(new URL(uri).openConnection().getInputStream()));
					out.close();
					tmp.renameTo(file);
				}
				bitmap = decode(uri.startsWith("http") ? file : new File(uri));
			} catch (IOException e) {
				// a failed load leaves the view as it is
			}
			final Bitmap loaded = bitmap;
			main.post(() -> {
				if (loaded != null) {
					memory.put(uri, loaded);
					if (uri.equals(wanted.get(view))) {
						show(view, loaded);
					}
				}
			});
		});
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	@SuppressWarnings("deprecation")
	private File diskFile(String uri) {
		return new File(context.getCacheDir(), URLEncoder.encode(uri));
	}

	public void clearCache(String uri) {
		if (uri == null) {
			return; // PreVeiwActivity passes its file path, which is null when it shows bytes
		}
		memory.remove(uri);
		diskFile(uri).delete();
	}

	public Bitmap getBitmapFromDiskCache(String uri) {
		Bitmap bitmap = memory.get(uri);
		if (bitmap == null) {
			File file = diskFile(uri);
			bitmap = decode(file.exists() ? file : new File(uri));
		}
		return bitmap;
	}

	// reads the bytes first: decodeByteArray needs no file descriptor, unlike decodeFile
	private static Bitmap decode(File file) {
		try {
			byte[] bytes = FinalHttp.readAll(new FileInputStream(file));
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			return null;
		}
	}
}
