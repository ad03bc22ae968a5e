/*
 * A vertical index bar that draws 28 symbols from top to bottom and maps touch heights to them.
 * onMeasure splits the height into equal rows. onTouchEvent turns the touch y into selectedIndex,
 * reports each new symbol to the listener and redraws. onDraw highlights the selected symbol while
 * pressed.
 */
package cn.evsavan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class RulerView extends TextView {

	private Paint paint;
	private float letterWidth;
	private float viewHeight;
	private float letterHeight;
	private char[] letters = {'↑','#','A','B','C','D','E','F','G','H','I', 'J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X', 'Y','Z'};

	private InputListener listener;
	int selectedIndex = -1;
	private boolean pressed = false;
	private int lastIndex = -1;

	public RulerView(Context context) {
		this(context, null);
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setFocusable(true);
		paint = getPaint();
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
	}
	
	public final void setListener(InputListener inputlistener) {
		listener = inputlistener;
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		int progress = 0;
		for (int i = 0; i < letters.length; i++) {
			// Baselines fall at the bottom of each row and are added up as ints: with 20-pixel
			// rows they are 20, 40, 60 and so on.
			progress = (int) (progress + letterHeight);
			String letter = String.valueOf(letters[i]);
			paint.setColor(Color.GRAY);
			if (pressed && i == selectedIndex)
				paint.setColor(Color.parseColor("#DD5F00"));
			c.drawText(letter, letterWidth / 2.0F, progress, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// A 560-pixel height gives 20-pixel rows and a text size of 16.
		letterHeight = viewHeight / letters.length;
		letterWidth = paint.measureText("W") + 12F;
		paint.setTextSize((int) (letterHeight * 0.8D));
		setMeasuredDimension((int) letterWidth, (int) viewHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			pressed = true;
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			pressed = false;
			// Reset so that the next touch reports its symbol even if it is the one last reported.
			lastIndex = -1;
			if (listener != null)
				listener.onToggle(pressed);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE)
			pressed = true;
		if (event.getY() > 0.0F && event.getY() < viewHeight) {
			// With 20-pixel rows, y = 45 gives index 2; the min below keeps the index inside the
			// array at the bottom edge.
			selectedIndex = (int) (event.getY() / letterHeight);
			selectedIndex = Math.min(selectedIndex, letters.length - 1);
		} else
			pressed = false;
		// The listener hears a symbol only when the index changes, not on every move.
		if (listener != null && selectedIndex != lastIndex) {
			lastIndex = selectedIndex;
			listener.onCharInput(letters[lastIndex]);
		}
		if (event.getX() < 0.0F)
			pressed = false;
		invalidate();
		return super.onTouchEvent(event);
	}
}
