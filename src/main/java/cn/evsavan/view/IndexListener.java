package cn.evsavan.view;

/**
 * Callback receiving a single new index value when notified.
 */
public interface IndexListener {

    void onIndexChanged(int newIndex);
}
