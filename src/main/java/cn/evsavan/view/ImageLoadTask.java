/*
 * Downloads one bitmap off the UI thread; the params are the URL, then the adapter. Back on the UI
 * thread, a non-null bitmap is cached under the URL and the adapter is told to redraw; a failed
 * download changes nothing.
 */
package cn.evsavan.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class ImageLoadTask extends AsyncTask {
	final ImageLoader imageLoader;
	String url;
	BaseAdapter adapter;
	
	ImageLoadTask(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		url = (String)params[0];
		adapter = (BaseAdapter)params[1];
		return ImageLoader.downloadBitmap(url);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap)result;
		if (bitmap != null) {
			imageLoader.putBitmap(url, bitmap);
			adapter.notifyDataSetChanged();
		}
	}
}
