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
		// Maps message codes to flags: 0 pulling down, 1 pulling up, 2 released. Other codes are
		// ignored, and the flags are only ever set here.
		switch (msg.what) {
		case 0:
			widget.pullingDown = true;
			break;
		case 1:
			widget.pullingUp = true;
			break;
		case 2:
			widget.released = true;
			break;
		}
	}
}
