/*
 * Turns a rate query reply into chart data: the rate points, their minimum and maximum, the axis
 * labels, and the stake, income, money and flag values. Without a JSON object the chart stays
 * empty, and callers set the money fields themselves. Labels are placed every step points, where
 * step is the point count divided by six and rounded up. They are anchored on the last point that
 * falls on midnight.
 */
package cn.evsavan.activity;

import java.util.ArrayList;
import java.util.List;

import cn.evsavan.network.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class RateChart {

	RateChart(TaoMarketActivity activity, JSONObject json) {
		this.activity=activity;
        // These are sentinels that the first point replaces; with no points they stay at -999 and
        // 999.
        maxRate = -999D;
        minRate = 999D;
        points = new ArrayList();
        if(json != null)
            parse(json);
    }
	
    private void parse(JSONObject json) {
        try
        {
            JSONArray ratesArr = json.getJSONArray("rates");
            putIn = json.getInt("putin");
            income = json.getInt("income");
            money = json.getInt("money");
            flag = json.getBoolean("flag");
            // An empty rates array leaves points empty and headPoint null.
            if(ratesArr.length() > 0)
            {
                int length = ratesArr.length();
                int i = 0;
                int j = 0;
                // set when a point falls on midnight and carries a date label
                boolean hasDayMark = false;
                do
                {
                    if(i >= length)
                        break;
                    JSONObject rateObject = ratesArr.getJSONObject(i);
                    RatePoint rp = new RatePoint(activity, (byte) 0);
                    rp.rate = rateObject.getDouble("rate");
                    rp.index = i + 1;
                    rp.time = DateUtil.parse(rateObject.getString("time"), "yyyy-MM-dd HH:mm:ss");
                    // A midnight point gets an MM/dd label and becomes the anchor j; a later
                    // midnight point replaces an earlier one as the anchor.
                    if("00:00".equals(DateUtil.format(rp.time, "HH:mm")))
                    {
                        rp.label = DateUtil.format(rp.time, "MM/dd");
                        j = i;
                        hasDayMark = true;
                    }
                    maxRate = Math.max(maxRate, rp.rate);
                    minRate = Math.min(minRate, rp.rate);
                    points.add(rp);
                    i++;
                } while(true);
                // This is the ceiling of length / 6: 24 points give 4, 25 give 5, and up to 6
                // points give 1.
                int step = length / 6 + (length % 6 <= 0 ? 0 : 1);
                // Walks back from the anchor; with j = 10 and step 4, this labels points 6 and 2
                // with HH:mm.
                for(int k = j - step; k >= 0; k -= step)
                {
                    RatePoint point = (RatePoint)points.get(k);
                    point.label = DateUtil.format(point.time, "HH:mm");
                }

                // Walks forward from the anchor itself, so the MM/dd label at j is replaced by its
                // time. With j = 10, step 4 and 24 points, this labels points 10, 14, 18 and 22.
                for(int k = j; k < length; k += step)
                {
                    RatePoint point = (RatePoint)points.get(k);
                    point.label = DateUtil.format(point.time, "HH:mm");
                }

                // With no midnight point, j stays 0 and the grid starts at the first point. A head
                // point one step before it then carries the first date, for example at index 1 - 4
                // = -3 with step 4.
                if(!hasDayMark)
                {
                    RatePoint first = (RatePoint)points.get(0);
                    headPoint = new RatePoint(activity, (byte) 0);
                    headPoint.index = first.index - step;
                    headPoint.label = DateUtil.format(first.time, "<-MM/dd");
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    final TaoMarketActivity activity;
    
	double maxRate;
    double minRate;
    List points;
    RatePoint headPoint;
    int putIn;
    int income;
    int money;
    boolean flag;
}
