/*
 * Shows a coin ranking list with three tabs for all-time, daily and weekly results. Each tab
 * change updates the tab backgrounds through updateTabs and calls loadRank. loadRank raises a
 * progress dialog and starts RichesSortTask with "all", "day" or "week". onCreate loads the
 * all-time list itself before attaching the change listener.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.evsavan.free.R;

import com.async.task.AsyncTaskRunner;

import org.json.JSONArray;

public class TaoFuhaobangActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private final String typeAll = "all";
    private final String typeDay = "day";
    private final String typeWeek = "week";
    private ListView rankList;
    private RadioGroup filterGroup;
    private RadioButton allButton;
    private RadioButton dayButton;
    private RadioButton weekButton;
    FuhaobangAdapter rankAdapter;
    JSONArray rankJson;

    /**
     * A 0 flag gives ic_recharge_n and any other value gives ic_recharge_p, so updateTabs(0, 1, 0)
     * gives ic_recharge_p to the day tab only.
     */
    private void updateTabs(int all, int day, int week) {
        allButton.setBackgroundResource(all == 0 ? R.drawable.ic_recharge_n
                : R.drawable.ic_recharge_p);
        dayButton.setBackgroundResource(day == 0 ? R.drawable.ic_recharge_n
                : R.drawable.ic_recharge_p);
        weekButton.setBackgroundResource(week == 0 ? R.drawable.ic_recharge_n
                : R.drawable.ic_recharge_p);
    }

    private void loadRank(String type) {
        showProgress("", "正在连接服务器...", true, false);
        new AsyncTaskRunner(this, new RichesSortTask(this,
                type)).execute();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup reports only changes, so tapping the tab that is already checked starts no
        // new load.
        switch (checkedId) {
            case R.id.rb_fuhaobang:
                updateTabs(1, 0, 0);
                loadRank(typeAll);
                break;
            case R.id.rb_dayEarn:
                updateTabs(0, 1, 0);
                loadRank(typeDay);
                break;
            case R.id.rb_weekEarn:
                updateTabs(0, 0, 1);
                loadRank(typeWeek);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taofuhaobang);
        setTitleBar(this, R.string.treasure_title);

        //init views
        filterGroup = (RadioGroup) this.findViewById(R.id.rg_choose);
        allButton = (RadioButton) this.findViewById(R.id.rb_fuhaobang);
        dayButton = (RadioButton) this.findViewById(R.id.rb_dayEarn);
        weekButton = (RadioButton) this.findViewById(R.id.rb_weekEarn);
        rankList = (ListView) this.findViewById(R.id.lv_fuhaobang);
        rankAdapter = new FuhaobangAdapter(this);
        rankList.setAdapter(rankAdapter);

        // Loaded directly because the listener is attached only afterwards, so a checked state set
        // in the layout fires no callback here.
        updateTabs(1, 0, 0);
        loadRank(typeAll);
        filterGroup.setOnCheckedChangeListener(this);
    }

}
