/*
 * A ScrollView holding three vertical reels, each made of a view plus a copy kept totalHeight
 * further down. initOffsets derives every offset from the widget_pull_height dimension.
 * setListener looks up the six views and creates the three scroll tasks, and the first onDraw puts
 * every view at its starting offset. setSymbols stores three values and queues handler messages 0,
 * 1 and 2 one second apart, restartTasks reposts the tasks, and checkStages calls onFinish once
 * all three stages reach 2.
 */
package cn.evsavan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import cn.evsavan.free.R;

public class TaoPullWidget extends ScrollView {

	private Handler handler;
	private int secondOffset;
	private int thirdOffset;
	private int firstOffset;
	int stageOne;
	int stageTwo;
	int stageThree;
	int[][] offsetTable;
	int totalHeight;
	int view1Offset;
	int view2Offset;
	int view3Offset;
	int view1AltOffset;
	int view2AltOffset;
	int view3AltOffset;
	int firstDelay;
	int secondDelay;
	int thirdDelay;
	boolean stopFirst;
	boolean stopSecond;
	boolean finished;
	boolean stopThird;
	private boolean positionsSet;
	View view1;
	View view1Copy;
	View view2;
	View view2Copy;
	View view3;
	View view3Copy;
	int pullStart;
	int pullMiddle;
	int pullEnd;
	public PullRefreshListener listener;
	Runnable topTask;
	Runnable middleTask;
	Runnable bottomTask;

	public TaoPullWidget(Context context) {
		super(context);
		offsetTable = new int[7][2];
		firstOffset = 0;
		secondOffset = 0;
		thirdOffset = 0;
		finished = false;
		stageOne = 1;
		stageTwo = 1;
		stageThree = 1;
		handler = new PullWidgetHandler(this);
		initOffsets();
	}

	public TaoPullWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		offsetTable = new int[7][2];
		firstOffset = 0;
		secondOffset = 0;
		thirdOffset = 0;
		finished = false;
		stageOne = 1;
		stageTwo = 1;
		stageThree = 1;
		handler = new PullWidgetHandler(this);
		initOffsets();
	}

	public TaoPullWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		offsetTable = new int[7][2];
		firstOffset = 0;
		secondOffset = 0;
		thirdOffset = 0;
		finished = false;
		stageOne = 1;
		stageTwo = 1;
		stageThree = 1;
		handler = new PullWidgetHandler(this);
		initOffsets();
	}

	private void initOffsets() {
		int pullHeight = (int) getResources().getDimension(
				R.dimen.widget_pull_height);
		// A pull height of 100 gives totalHeight 700 and firstOffset 45, rounded down to 42, the
		// nearest multiple of 6; the reels then start at 42, 142 and 242.
		totalHeight = pullHeight * 7;
		firstOffset = (int) (0.451D * pullHeight);
		if (firstOffset % 6 != 0)
			firstOffset -= firstOffset % 6;
		secondOffset = firstOffset + pullHeight;
		thirdOffset = firstOffset + pullHeight * 2;
		// Row i holds firstOffset + i × pullHeight, and that value minus totalHeight; with the
		// numbers above, row 3 is 342 and -358.
		offsetTable[0][0] = firstOffset;
		offsetTable[0][1] = -totalHeight + firstOffset;
		offsetTable[1][0] = firstOffset + pullHeight;
		offsetTable[1][1] = -totalHeight + firstOffset + pullHeight;
		offsetTable[2][0] = firstOffset + pullHeight * 2;
		offsetTable[2][1] = -totalHeight + firstOffset + pullHeight * 2;
		offsetTable[3][0] = firstOffset + pullHeight * 3;
		offsetTable[3][1] = -totalHeight + firstOffset + pullHeight * 3;
		offsetTable[4][0] = firstOffset + pullHeight * 4;
		offsetTable[4][1] = -totalHeight + firstOffset + pullHeight * 4;
		offsetTable[5][0] = firstOffset + pullHeight * 5;
		offsetTable[5][1] = -totalHeight + firstOffset + pullHeight * 5;
		offsetTable[6][0] = firstOffset + pullHeight * 6;
		offsetTable[6][1] = -totalHeight + firstOffset + pullHeight * 6;
		firstDelay = 20;
		secondDelay = 20;
		thirdDelay = 20;
	}

	public final void restartTasks() {
		// Pending posts are removed first, so each task is queued only once after this call.
		removeCallbacks(topTask);
		removeCallbacks(middleTask);
		removeCallbacks(bottomTask);
		post(topTask);
		post(middleTask);
		post(bottomTask);
	}

	public final void setSymbols(int firstSymbol, int secondSymbol, int thirdSymbol) {
		pullStart = firstSymbol;
		pullMiddle = secondSymbol;
		pullEnd = thirdSymbol;
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessageDelayed(1, 1000L);
		handler.sendEmptyMessageDelayed(2, 2000L);
	}

	public final void setListener(PullRefreshListener pullRefreshListener) {
		listener = pullRefreshListener;
		// The ids are searched among this widget's descendants, so the reel layout must already be
		// inflated; onDraw's first pass uses these views, so this must run before the widget is
		// first drawn.
		view1 = findViewById(R.id.test1);
		view1Copy = findViewById(R.id.test1c);
		view2 = findViewById(R.id.test2);
		view2Copy = findViewById(R.id.test2c);
		view3 = findViewById(R.id.test3);
		view3Copy = findViewById(R.id.test3c);
		topTask = new PullWidgetScroller(this);
		middleTask = new SecondReelScroller(this);
		bottomTask = new ThirdReelScroller(this);
	}

	public final void markFinished() {
		finished = true;
	}

	public final void checkStages() {
		// Resetting to 1 before notifying makes onFinish fire once per round; the listener must
		// already be set.
		if (stageOne == 2 && stageTwo == 2 && stageThree == 2) {
			stageOne = 1;
			stageTwo = 1;
			stageThree = 1;
			listener.onFinish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false without calling super keeps ScrollView from handling drags, so only code
		// can move the reels.
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs once, since positionsSet is only ever set here; each scroll position is also
		// recorded in the matching Offset field.
		if (!positionsSet) {
			positionsSet = true;
			view1.scrollTo(0, firstOffset);
			view1Offset = firstOffset;
			view1Copy.scrollTo(0, totalHeight + firstOffset);
			view1AltOffset = totalHeight + firstOffset;
			view2.scrollTo(0, secondOffset);
			view2Offset = secondOffset;
			view2Copy.scrollTo(0, totalHeight + secondOffset);
			view2AltOffset = totalHeight + secondOffset;
			view3.scrollTo(0, thirdOffset);
			view3Offset = thirdOffset;
			view3Copy.scrollTo(0, totalHeight + thirdOffset);
			view3AltOffset = totalHeight + thirdOffset;
		}
	}
}
