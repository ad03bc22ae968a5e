package cn.evsavan.view;

import android.os.Handler;
import android.os.Message;

final class PullWidgetHandler extends Handler {
	final TaoPullWidget widget;
	
	PullWidgetHandler(TaoPullWidget widget) {
		this.widget = widget;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Maps message codes to flags: 0 stops the first reel, 1 the second, 2 the third. Other codes are
		// ignored, and the flags are only ever set here.
		switch (msg.what) {
		case 0:
			widget.stopFirst = true;
			break;
		case 1:
			widget.stopSecond = true;
			break;
		case 2:
			widget.stopThird = true;
			break;
		}
	}
}
