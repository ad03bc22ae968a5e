/*
 * A single callback that marks the end of the reel animation.
 */
package cn.evsavan.view;

/**
 * Told by TaoPullWidget when all three reels have stopped.
 */
public interface PullRefreshListener {

	void onFinish();
}
