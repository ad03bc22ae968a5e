/*
 * Shows the rank list. onCreate sets the layout and wires the title's back icon to
 * FinishClickListener. When the network is available, it attaches a RankAdapter and starts
 * SortListTask behind a progress dialog; otherwise it only shows a no-network notice, and the list
 * gets no adapter. The lobby opens this screen with request code 1, so closing it triggers a user
 * refresh there.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONArray;

public class LuckbetFuhaobangAct extends BaseActivity implements
        View.OnClickListener {

    private ListView rankListView;
    RankAdapter rankAdapter;
    private ImageView backIcon;

    JSONArray rankArray = null;

    // 请求需要的参数
    String userAccountId = AppSession.getInstance(this).getUser().getUserId();
    String userToken = AppSession.getInstance(this).getUser().getToken();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_title_left :
                finish();
                break;
            default :
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taoluckbet_fuhaobang);
        setTitleBar(this, R.string.fuhaobang);
        rankListView = (ListView) findViewById(R.id.lv_fuhaobang);
        backIcon = (ImageView) findViewById(R.id.iv_title_left);

        // The back icon closes through FinishClickListener and not through this class's onClick.
        backIcon.setOnClickListener(new FinishClickListener(this));

        if (!NetworkUtils.isNetworkAvailable()) {
            showOkDialog(getResourceString(R.string.noNet));
        } else {
            // lv适配器的初始化
            rankAdapter = new RankAdapter(this);
            rankListView.setAdapter(rankAdapter);

            showProgress("", "正在连接服务器", true, true);
            new SortListTask(this).execute();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // finish() runs first, and the back key is then still passed to the super call.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
