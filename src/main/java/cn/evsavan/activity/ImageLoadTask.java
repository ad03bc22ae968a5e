/*
 * Downloads one picture on whatever thread runs it, decodes it, and posts it to the given handler
 * with what 1 and the index in arg1.
 */
package cn.evsavan.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import cn.evsavan.net.ApiClient;

final class ImageLoadTask implements Runnable {

	private final String url;
	private final Handler handler;
	private final int index;
	
	ImageLoadTask(String url, Handler handler, int index){
		this.url = url;
		this.handler = handler;
		this.index = index;
	}
	
	@Override
	public final void run() {
		try {
			byte[] data = ApiClient.download(url);
			// No message is sent when the download returns null or throws. A decode failure gives
			// a null bitmap, which is still sent.
			if ( null != data ) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				handler.obtainMessage(1, index, 0, bitmap).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
