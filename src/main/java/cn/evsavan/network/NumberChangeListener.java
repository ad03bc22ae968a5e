/*
 * A single callback for screens that redraw from freshly loaded call records.
 */
package cn.evsavan.network;

/** Told when CallSessionTracker has read the call log again. */
public interface NumberChangeListener {

	void reloadData();
}
