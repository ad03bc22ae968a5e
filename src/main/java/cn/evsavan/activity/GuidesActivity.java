/*
 * Shows swipeable guide pages in a ScrollLayout with one dot image per page. onIndexChanged marks
 * the current dot and notes whether the last page is showing. Tapping a dot scrolls to the page
 * index stored in its tag. On the last page, a leftward swipe of more than 10 px opens
 * TaoPhoneHome and finishes this screen. The end button goes through GuidesEnterListener.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.free.R;
import cn.evsavan.view.IndexListener;
import cn.evsavan.view.ScrollLayout;

/**
 * 欢迎页面显示
 * 
 */
public class GuidesActivity extends BaseActivity implements IndexListener {
	private ScrollLayout	scrollLayout;
	private float			downX;
	private boolean			atLastPage;
	private ImageView[]	dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guides);

		scrollLayout = (ScrollLayout) findViewById(R.id.scrollLayout);
		scrollLayout.setPageListener(this);
		LinearLayout group = (LinearLayout) findViewById(R.id.layPoint);
		// One dot per child of layPoint; each child must be an ImageView or the cast throws.
		dots = new ImageView[group.getChildCount()];

		for (int i = 0, size = group.getChildCount(); i < size; i++) {
			dots[i] = (ImageView) group.getChildAt(i);
			dots[i].setOnClickListener(this);
			// The tag holds the dot's index, which onClick parses back into a page number.
			dots[i].setTag(i);
		}

		findViewById(R.id.btn_user_guides_end).setOnClickListener(new GuidesEnterListener(this));
	}

	@Override
	public void onIndexChanged(int i) {
		atLastPage = scrollLayout.getChildCount() - 1 == i;
		for (int j = 0, len = dots.length; j < len; j++) {
			if (i == j) {
				dots[j].setImageResource(R.drawable.guide_dot_black);
			} else {
				dots[j].setImageResource(R.drawable.guide_dot_white);
			}
		}
	}

	@Override
	public void onClick(View v) {
		scrollLayout.scrollToPage(Integer.parseInt(v.getTag().toString()));
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Menu, back and home key-ups return false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Off the last page, all touches pass through unchanged.
		if (!atLastPage) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN :
				downX = ev.getX();
				break;
			case MotionEvent.ACTION_UP :
				if (ev.getX() > downX) { //往右滑，返回上一页
					return super.dispatchTouchEvent(ev);
				}
				// Down at x 300 and up at 280 gives -20, which opens the home screen. Up at 295
				// gives -5, which is handled normally.
				if (ev.getX() - downX < -10) {	//判断用户在最后一页往左滑，进入主页
					ActivityNavigator.startActivity(this, TaoPhoneHome.class);
					finish();
				} else {	//滑动距离太少，按默认方式处理
					return super.dispatchTouchEvent(ev);
				}
				// The up event still reaches super after the home screen is started.
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

}
