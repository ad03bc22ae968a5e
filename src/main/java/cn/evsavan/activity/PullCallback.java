/*
 * Runs when a pull finishes: it re-enables the start button, shows the result, calls
 * randomOtherIndex on the status text and redisplays the balance held in balanceAmount.
 */
package cn.evsavan.activity;

import cn.evsavan.view.PullRefreshListener;

final class PullCallback implements PullRefreshListener {

	PullCallback(TaoPullActivity taopullactivity) {
        activity = taopullactivity;
    }

    @Override
    public final void onFinish() {
        activity.startButton.setEnabled(true);
        activity.showResult();
        activity.randomOtherIndex(activity.statusText);
        activity.coinText.setText((new StringBuilder()).append(activity.balanceAmount).toString());
    }

    final TaoPullActivity activity;
}
