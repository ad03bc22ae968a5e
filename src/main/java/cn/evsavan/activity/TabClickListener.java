/*
 * Maps the three tab buttons to pages 0, 1 and 2 of the home activity's static view pager; clicks
 * from any other view are ignored.
 */
package cn.evsavan.activity;

import android.view.View;

import cn.evsavan.free.R;

final class TabClickListener implements android.view.View.OnClickListener {

	TabClickListener(TaoPhoneHome taoPhoneHome) {
        activity = taoPhoneHome;
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
        case R.id.button1:
        	TaoPhoneHome.viewPager.setCurrentItem(0);
            break;
        case R.id.button2:
        	TaoPhoneHome.viewPager.setCurrentItem(1);
            break;
        case R.id.button3:
        	TaoPhoneHome.viewPager.setCurrentItem(2);
            break;
        }
    }	

    final TaoPhoneHome activity;
	
}
