/*
 * Asks TaoBazaarActivity.loadGoodsPage for page + 1; page only advances when that load succeeds.
 */
package cn.evsavan.activity;

/**
 * Asks for the page after the last one loaded.
 */
final class GoodsLoadMoreRunnable implements Runnable {

	final TaoBazaarActivity activity;

	GoodsLoadMoreRunnable(TaoBazaarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TaoBazaarActivity.loadGoodsPage(activity, activity.page + 1);
	}
}
