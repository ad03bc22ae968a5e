/*
 * showItems is the only render path: setAdapter, setVisibleItems, setCurrentItem and size changes
 * all clear the children and inflate fresh rows around currentItem. A touch either reaches a row's
 * click listener as a tap, or is intercepted once it travels past the touch slop and becomes
 * whole-row steps. Listeners are kept in the order they were added, and there is no way to remove
 * them.
 */
package cn.evsavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.evsavan.adapter.AbstractWheelTextAdapter;

/**
 * A column of choices: the current item in the middle, its neighbours above and below. Dragging it
 * up or down moves the current item one row per row height (the scrolling listeners are told when
 * a drag starts and ends); tapping a neighbour makes it current. The changing listeners are told of
 * every new current item.
 */
public class WheelView extends LinearLayout implements View.OnClickListener {

	private static final int ROW_DP = 36;

	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	/** Rows shown; 0 or less: as many as the wheel's height holds. */
	private int visibleItems = 3;
	private final List<WheelChangedListener> changingListeners = new ArrayList<WheelChangedListener>();
	private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();
	private final int rowHeight;
	private final int touchSlop;
	private float downY;
	private boolean dragging;
	/** A new adapter's first current item is told to the listeners even if it is item 0. */
	private boolean newAdapter;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Converts 36 dp to pixels: at density 2.0 a row is 72 px, and the cast truncates.
		rowHeight = (int) (ROW_DP * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showItems();
	}

	public void setAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		// The index resets without notifying anyone; newAdapter makes the next setCurrentItem,
		// even setCurrentItem(0), tell the listeners.
		currentItem = 0;
		newAdapter = true;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Clamped into range: with 5 items, 9 becomes 4 and -2 becomes 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem || newAdapter) {
			newAdapter = false;
			currentItem = index;
			showItems();
			// Iterates over a copy, so a listener can add listeners without a
			// ConcurrentModificationException.
			for (WheelChangedListener listener : new ArrayList<WheelChangedListener>(changingListeners)) {
				listener.onChanged(currentItem);
			}
		}
	}

	public void addChangingListener(WheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the height-based row count depends on size; posting makes showItems run after the
		// current layout pass.
		if (visibleItems <= 0) {
			post(new Runnable() {
				@Override
				public void run() {
					showItems();
				}
			});
		}
	}

	/** Lays out the rows around the current item; the current one in full colour, the others faded. */
	private void showItems() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		// The row count from height: 200 px with 72 px rows gives 2, and never fewer than 1.
		int rows = visibleItems > 0 ? visibleItems : Math.max(1, getHeight() / rowHeight);
		// The current item sits at slot (rows-1)/2. With 3 rows and item 0 the slots are -1, 0, 1;
		// with 4 rows there is one above and two below.
		for (int i = currentItem - (rows - 1) / 2, n = 0; n < rows; i++, n++) {
			View row;
			if (i >= 0 && i < adapter.getItemsCount()) {
				row = adapter.getItem(i, null, this);
				row.setAlpha(i == currentItem ? 1f : 0.4f);
				row.setTag(Integer.valueOf(i));
				row.setOnClickListener(this);
			} else {
				// Slots beyond either end get an empty placeholder with no tag or listener, which
				// keeps the current item centred.
				row = new View(getContext());
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
		}
	}

	@Override
	public void onClick(View row) {
		// Only real rows carry an Integer tag and this listener, so the cast holds.
		setCurrentItem(((Integer) row.getTag()).intValue());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			dragging = false;
		}
		// A tap stays with the row for its click; a move beyond touchSlop from the down point
		// hands the gesture to onTouchEvent.
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - downY) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				dragging = true;
				for (WheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted();
				}
			}
			// Dragging upward gives positive steps toward later items. With 72 px rows, moving
			// from 300 to 150 is 2 steps and downY becomes 156, so the 6 px left over count toward
			// the next step.
			int steps = (int) ((downY - event.getY()) / rowHeight);
			if (steps != 0) {
				downY -= steps * rowHeight;
				setCurrentItem(currentItem + steps);
			}
			return true;
		default:
			// Release, cancel and any other action end a drag, and finished fires only if started
			// was sent.
			if (dragging) {
				dragging = false;
				for (WheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished();
				}
			}
			return true;
		}
	}
}
