package cn.evsavan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.evsavan.free.R;

import com.async.task.AsyncTaskRunner;

import org.json.JSONArray;

/**
 * Shows the player's lottery purchase records. onCreate binds BuyRecordAdapter to the list, raises
 * a progress dialog and starts BuyHistoryCallback in the background; the title-bar back icon
 * closes the screen.
 */
public class TaoDBallPRecordAct extends BaseActivity implements View.OnClickListener {

    JSONArray recordsJson;
    BuyRecordAdapter recordAdapter;
    TextView tipText;
    private ListView recordList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) { // 点击“左上角返回按钮”
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dballprecord);
        setTitleBar(this, R.string.dballprecord_title);
        recordList = (ListView) this.findViewById(R.id.lv_shopping);
        tipText = (TextView) this.findViewById(R.id.tv_tishi);

        // 设置适配器
        recordAdapter = new BuyRecordAdapter(this);
        recordList.setAdapter(recordAdapter);
        // The dialog goes up before the task starts, so it is already showing when the request
        // begins.
        showProgress("", "正在连接服务器...", true, false);
        new AsyncTaskRunner(this, new BuyHistoryCallback(this)).execute();
    }

}
