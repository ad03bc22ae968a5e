package cn.evsavan.activity;

/**
 * Scrolls the ad notice and schedules queryRunnable again every 3 s while the text overflows.
 */
final class ScrollRunnable implements Runnable {
    final LuckbetActivity luckbetActivity;

    ScrollRunnable(LuckbetActivity paramLuckbetActivity) {
        this.luckbetActivity = paramLuckbetActivity;
    }

    public final void run() {
        int i = this.luckbetActivity.adNoticeView.getHeight();
        int j = this.luckbetActivity.adNoticeView.getScrollY();
        int k = this.luckbetActivity.adNoticeView.getLineHeight();
        int m = this.luckbetActivity.adNoticeView.getLineCount();
        // n is the maximum scroll. Lines of 20 px, 10 lines, no padding and a height of 60 give n
        // = 140.
        int n = k * this.luckbetActivity.adNoticeView.getLineCount() + this.luckbetActivity.adNoticeView.getPaddingTop() + this.luckbetActivity.adNoticeView.getPaddingBottom() - this.luckbetActivity.adNoticeView.getHeight();
        // scroll one line at a time, jumping back to the top after the last line
        if (m > Math.floor(i / k)) {
            // The line height must be nonzero. Past n, the view scrolls back by (140/20+1)*20 =
            // 160.
            if (j > n)
                this.luckbetActivity.adNoticeView.scrollBy(0, -((n / k + 1) * k));
            else
                this.luckbetActivity.adNoticeView.scrollBy(0, k);
            this.luckbetActivity.handler.postDelayed(this.luckbetActivity.queryRunnable, 3000L);
        }
    }
}
