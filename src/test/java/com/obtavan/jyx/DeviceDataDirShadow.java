/*
 * Robolectric shadow of the context implementation that remaps database paths written as
 * /data/data/<package>/... into the context's data folder. Any other name goes through the normal
 * lookup. For example, /data/data/<package>/databases/a.db becomes <dataDir>/databases/a.db, and
 * its folders are created.
 */
package com.obtavan.jyx;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;

/**
 * The host's part of a device: the app's absolute database path (/data/data/<package>/...) lands
 * in the app's data folder, which Robolectric keeps elsewhere.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class DeviceDataDirShadow extends ShadowContextImpl {
	@RealObject
	private Context context;

	@Implementation
	@Override
	public File getDatabasePath(String name) {
		String device = "/data/data/" + context.getPackageName() + "/";
		if (!name.startsWith(device)) {
			return super.getDatabasePath(name);
		}
		File file = new File(context.getDataDir(), name.substring(device.length()));
		// Creates the parent folders so the database file can be opened at the new location.
		file.getParentFile().mkdirs();
		return file;
	}
}
