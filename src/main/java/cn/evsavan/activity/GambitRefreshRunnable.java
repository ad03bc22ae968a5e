/*
 * Asks the activity for more comments and then ends the comment list's load-more state.
 */
package cn.evsavan.activity;

final class GambitRefreshRunnable implements Runnable {

	final GambitDetailActivity activity;

	GambitRefreshRunnable(GambitDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.requestComments();
		activity.commentList.stopLoadMore();
	}
	
}
