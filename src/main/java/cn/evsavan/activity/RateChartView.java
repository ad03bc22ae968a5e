/*
 * Holds a RateChart set through setChart, which triggers a redraw. onDraw sizes everything from
 * the text size, which is scaled by screen density. Each point is mapped linearly into the box
 * between the label margin and one text height from the right, from one text height at the top to
 * two text heights above the bottom.
 */
package cn.evsavan.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a RateChart: the rates as a line over their x index (from the head point's index when there
 * is one), the min and max rate at the left, the point labels under the line.
 */
public class RateChartView extends View {

	private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	RateChart chart;

	public RateChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		line.setColor(Color.rgb(0xE6, 0x51, 0x00));
		// A 2 dp stroke and 10 dp text, converted to pixels with the display density.
		line.setStrokeWidth(2 * density);
		text.setColor(Color.DKGRAY);
		text.setTextSize(10 * density);
	}

	void setChart(RateChart chart) {
		this.chart = chart;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a chart with at least one point is set.
		if (chart == null || chart.points.isEmpty()) {
			return;
		}
		float textHeight = text.getTextSize();
		// The left margin fits a four-decimal label such as 0.0000, plus half a text height.
		float left = text.measureText("0.0000") + textHeight / 2;
		float top = textHeight;
		float bottom = getHeight() - 2 * textHeight;
		float right = getWidth() - textHeight;
		RatePoint last = (RatePoint) chart.points.get(chart.points.size() - 1);
		double first = chart.headPoint != null ? chart.headPoint.index : ((RatePoint) chart.points.get(0)).index;
		// Kept at least 1, so a single point or equal indexes never divide by zero; such a point
		// sits at the left edge.
		double xSpan = Math.max(1, last.index - first);
		// Flat rates use a span of 1, which puts every point on the bottom line.
		double ySpan = chart.maxRate > chart.minRate ? chart.maxRate - chart.minRate : 1;
		// The baseline is drawn with the text paint rather than the line paint.
		canvas.drawLine(left, bottom, right, bottom, text);
		canvas.drawText(String.format("%.4f", chart.maxRate), 0, top + textHeight / 2, text);
		canvas.drawText(String.format("%.4f", chart.minRate), 0, bottom, text);
		if (chart.headPoint != null) {
			canvas.drawText(chart.headPoint.label, left - text.measureText(chart.headPoint.label) / 2, bottom + textHeight * 1.5f, text);
		}
		float lastX = 0;
		float lastY = 0;
		for (int i = 0; i < chart.points.size(); i++) {
			RatePoint point = (RatePoint) chart.points.get(i);
			// A linear mapping: with first at 0, last index 10 and a 200 px plot width, index 5
			// lands 100 px right of left.
			float x = (float) (left + (right - left) * (point.index - first) / xSpan);
			// Screen y grows downwards, so higher rates are subtracted from bottom.
			float y = (float) (bottom - (bottom - top) * (point.rate - chart.minRate) / ySpan);
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, line);
			}
			// An empty label skips the caption under that point, but the line still passes through
			// it.
			if (point.label.length() > 0) {
				canvas.drawText(point.label, x - text.measureText(point.label) / 2, bottom + textHeight * 1.5f, text);
			}
			lastX = x;
			lastY = y;
		}
	}
}
