package cn.evsavan.activity;

/**
 * Scrolls the ad notice and schedules queryRunnable again every 3 s while the text overflows.
 */
final class ScrollRunnable implements Runnable {
    final LuckbetActivity luckbetActivity;

    ScrollRunnable(LuckbetActivity activity) {
        this.luckbetActivity = activity;
    }

    public final void run() {
        int height = this.luckbetActivity.adNoticeView.getHeight();
        int scrollY = this.luckbetActivity.adNoticeView.getScrollY();
        int lineHeight = this.luckbetActivity.adNoticeView.getLineHeight();
        int lineCount = this.luckbetActivity.adNoticeView.getLineCount();
        // maxScroll is the maximum scroll. Lines of 20 px, 10 lines, no padding and a height of 60
        // give maxScroll = 140.
        int maxScroll = lineHeight * this.luckbetActivity.adNoticeView.getLineCount() + this.luckbetActivity.adNoticeView.getPaddingTop() + this.luckbetActivity.adNoticeView.getPaddingBottom() - this.luckbetActivity.adNoticeView.getHeight();
        // scroll one line at a time, jumping back to the top after the last line
        if (lineCount > Math.floor(height / lineHeight)) {
            // The line height must be nonzero. Past maxScroll, the view scrolls back by (140/20+1)*20 =
            // 160.
            if (scrollY > maxScroll)
                this.luckbetActivity.adNoticeView.scrollBy(0, -((maxScroll / lineHeight + 1) * lineHeight));
            else
                this.luckbetActivity.adNoticeView.scrollBy(0, lineHeight);
            this.luckbetActivity.handler.postDelayed(this.luckbetActivity.queryRunnable, 3000L);
        }
    }
}
