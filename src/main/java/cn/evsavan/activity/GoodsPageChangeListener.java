package cn.evsavan.activity;

import android.support.v4.view.ViewPager;

final class GoodsPageChangeListener implements ViewPager.OnPageChangeListener {

	final GoodsDetailActivity activity;
	
	GoodsPageChangeListener(GoodsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		// no-op
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// no-op
	}

	@Override
	public final void onPageSelected(int position) {
		// Selecting a page lights its indicator dot; the scroll callbacks are ignored.
		activity.selectIndicator(position);
	}

}
