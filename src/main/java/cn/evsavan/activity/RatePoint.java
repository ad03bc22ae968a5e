/*
 * Holds one chart point: its rate, x position, time and axis label, which starts empty. The byte
 * argument of the package constructor is not used.
 */
package cn.evsavan.activity;

import java.util.Date;

final class RatePoint {

    private RatePoint(TaoMarketActivity taomarketactivity) {
        activity = taomarketactivity;
        label = "";
    }

    RatePoint(TaoMarketActivity taomarketactivity, byte unused) {
        this(taomarketactivity);
    }


    final TaoMarketActivity activity;
    double rate;
    double index;
    Date time;
    String label;
}
