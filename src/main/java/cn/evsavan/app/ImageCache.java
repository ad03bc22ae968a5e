/*
 * Loads every PNG of a named folder into one name-to-bitmap map per folder, internal app storage
 * first and external second. load() reads on a new thread, swaps the finished list into the
 * volatile field and then signals the handler. getCount and get should therefore be used after
 * that message; until then the list is empty.
 */
package cn.evsavan.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pictures kept on the device under a folder name (icons named NAME.png), looked for first in the
 * app's own storage, then in its external storage. load() reads them off the UI thread and then
 * sends an empty message to the handler.
 */
public class ImageCache {

	private final Handler handler;
	private final List<File> dirs = new ArrayList<File>();
	private volatile List<Map<String, Bitmap>> loaded = new ArrayList<Map<String, Bitmap>>();

	public ImageCache(Context context, Handler handler, String dir) {
		this.handler = handler;
		dirs.add(new File(context.getFilesDir(), dir));
		// External storage may be missing, which leaves only the internal folder, at index 0.
		File external = context.getExternalFilesDir(dir);
		if (external != null) {
			dirs.add(external);
		}
	}

	public void load() {
		new Thread() {
			@Override
			public void run() {
				List<Map<String, Bitmap>> all = new ArrayList<Map<String, Bitmap>>();
				for (File dir : dirs) {
					Map<String, Bitmap> pictures = new HashMap<String, Bitmap>();
					File[] files = dir.listFiles();
					// listFiles gives null for a missing folder, which is handled as an empty
					// folder.
					for (int i = 0; files != null && i < files.length; i++) {
						Bitmap bitmap = BitmapFactory.decodeFile(files[i].getPath());
						if (bitmap != null && files[i].getName().endsWith(".png")) {
							// The key drops the four-character extension: "home.png" becomes
							// "home".
							pictures.put(files[i].getName().substring(0, files[i].getName().length() - 4), bitmap);
						}
					}
					all.add(pictures);
				}
				loaded = all;
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/** How many places were read. */
	public int getCount() {
		return loaded.size();
	}

	/** The picture NAME from the place index, or null. */
	public Bitmap get(String name, int index) {
		return loaded.get(index).get(name);
	}
}
