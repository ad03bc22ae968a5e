/*
 * On click, opens the home screen and finishes the guide screen, so Back does not return to it.
 */
package cn.evsavan.activity;

import android.view.View;

import cn.evsavan.app.ActivityNavigator;

final class GuidesEnterListener implements View.OnClickListener {

	final GuidesActivity activity;
	
	GuidesEnterListener(GuidesActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		ActivityNavigator.startActivity(activity, TaoPhoneHome.class);
		activity.finish();
	}
	
}
