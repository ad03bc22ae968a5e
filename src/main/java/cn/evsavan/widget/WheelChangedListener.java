/*
 * Receives the new index, already clamped to the adapter's range.
 */
package cn.evsavan.widget;

/**
 * Told by a WheelView when its current item changes.
 */
public interface WheelChangedListener {

	void onChanged(int currentItem);
}
