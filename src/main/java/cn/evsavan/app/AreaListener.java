/*
 * Receives the area found for a number, or null when there is none.
 */
package cn.evsavan.app;

/** Gets the area that AreaDatabase found for a number (null when none). */
public interface AreaListener {

	void onAreaSelected(String area);
}
