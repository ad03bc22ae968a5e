/*
 * Hub screen for the coin games. Four tiles open the bet, luck bet, blue-ball and pull screens,
 * and the title-bar icon closes the screen. Each onResume starts PrizeListTask while firstLoad is
 * true; after markLoaded clears the flag, coming back to this screen skips the fetch.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.free.R;

import com.async.task.AsyncTaskRunner;

/**
 * 淘岛主界面
 */
public class TaoIslandActivity extends BaseActivity implements View.OnClickListener {

    TextView noticeText;
    /**
     * Stays true until markLoaded runs. Nothing in this class clears it, so until then every
     * resume starts another prize-list fetch.
     */
    boolean firstLoad = true;

    static void markLoaded(TaoIslandActivity activity) {
        activity.firstLoad = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.rlyt_bet:
                ActivityNavigator.startActivity(this, TaoBetActivity.class);
                break;
            case R.id.rlyt_earn:
                ActivityNavigator.startActivity(this, LuckbetActivity.class);
                break;
            case R.id.rlyt_dball:
                ActivityNavigator.startActivity(this, TaoDBallActivity.class);
                break;
            case R.id.rlyt_pull:
                ActivityNavigator.startActivity(this, TaoPullActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_island);
        setTitleBar(this, R.string.taoisland_title);

        findViewById(R.id.rlyt_earn).setOnClickListener(this);
        findViewById(R.id.rlyt_pull).setOnClickListener(this);
        findViewById(R.id.rlyt_bet).setOnClickListener(this);
        findViewById(R.id.rlyt_dball).setOnClickListener(this);

        noticeText = (TextView) this.findViewById(R.id.tv_notice);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            new AsyncTaskRunner(this, new PrizeListTask(this)).execute();
        }
    }
}
