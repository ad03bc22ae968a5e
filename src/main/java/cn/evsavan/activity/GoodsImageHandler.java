/*
 * Receives decoded pictures on the handler's thread. It puts each one into its page of the pager
 * and hides that page's progress bar.
 */
package cn.evsavan.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.evsavan.free.R;

final class GoodsImageHandler extends Handler {

	final GoodsDetailActivity activity;
	
	GoodsImageHandler(GoodsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// A message that arrives before the pager's views exist, or after they are
				// emptied, is dropped.
				if (activity.pageViews == null || activity.pageViews.size() == 0){
					break;
				}
				// arg1 carries the page index given to ImageLoadTask, which must match the
				// position in pageViews.
				int position = msg.arg1;
				Bitmap bitmap = msg.obj == null ? null : (Bitmap)msg.obj;
				View view = (View) activity.pageViews.get(position);
				((ImageView )view.findViewById(R.id.pic)).setImageBitmap(bitmap);
				((ProgressBar )view.findViewById(R.id.progress)).setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
	
}
