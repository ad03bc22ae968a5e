/*
 * Runs the blue-ball lottery screen: a grid of balls numbered 1 to 16, the player's balance and
 * bet cost, and a grid of chosen numbers with coin amounts. initViews builds the adapters and
 * starts the lottery-data and rule loads. onResume starts a refresh task each time the screen is
 * shown. The bet button checks betCost and balance and then asks for confirmation through
 * TaoDBallDialogListener, and buyLottery starts the purchase task. The history and record buttons
 * open the two record screens.
 */
package cn.evsavan.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.view.MyGridView;

import com.async.task.AsyncTaskRunner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TaoDBallActivity extends BaseActivity implements View.OnClickListener {

    private BlueBallAdapter blueBallAdapter;
    ArrayAdapter spinnerAdapter;
    SimpleAdapter betRecordAdapter;
    List blueBallList;
    List betRecordList;
    TextView totalCoinText;
    TextView totalBetText;
    TextView lastResultText;
    TextView issueText;
    JSONArray selectedBalls;
    private TextView ruleText; // 规则
    private Button betButton; // 投注
    private Button historyButton; // 历史
    private Button recordButton; // 记录

    /**
     * Stake choices for the spinner adapter, each a number followed by "淘币", starting at 0.
     */
    String coinOptions[] = new String[]{"0淘币", "1淘币", "5淘币", "10淘币", "20淘币", "50淘币","100淘币"};
    String ruleContent="";
    double balance = 0;
    /**
     * Cost of the current selection in coins. 0 means nothing is chosen, and the bet button
     * refuses then.
     */
    int betCost = 0;
    private MyGridView blueBallGrid;

    private MyGridView betRecordGrid;

    final void initViews() {
        ruleText = (TextView) this.findViewById(R.id.tv_dBallRule);

        blueBallGrid = (MyGridView) this.findViewById(R.id.gv_blueBall);

        spinnerAdapter = new TaoDBallSpinnerAdapter(this, this, coinOptions);
        //设置下拉选项的样式
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        blueBallList = new ArrayList();
        // Fills the list with the Integers 1 through 16, because the bound 17 is exclusive.
        for (int i = 1; i < 17; i++) {
            blueBallList.add(i);
        }

        blueBallAdapter = new BlueBallAdapter(this);
        blueBallGrid.setAdapter(blueBallAdapter);


        betRecordGrid = (MyGridView) this.findViewById(R.id.gv_xiazhuMsg);
        betRecordList = new ArrayList();
        // SimpleAdapter binds each entry's "haoma" and "taobi" values to tv_haoma and tv_taobi, so
        // betRecordList must hold Maps with those keys.
        betRecordAdapter = new SimpleAdapter(this, betRecordList,
                R.layout.item_taodball_xiazhumsg,
                new String[]{"haoma", "taobi"},
                new int[]{R.id.tv_haoma, R.id.tv_taobi});

        betRecordGrid.setAdapter(betRecordAdapter);

        totalCoinText = (TextView) this.findViewById(R.id.tv_total_taobi);// 余额
        // Read once from the session user. Appending "" prints the double, so 100 coins show as
        // "100.0".
        balance = AppSession.getInstance(this).getUser().getBalance();
        totalCoinText.setText(balance + "");

        totalBetText = (TextView) this.findViewById(R.id.tv_total_xiazhu);// 投注费用

        betButton = (Button) this.findViewById(R.id.btn_touzhu);
        historyButton = (Button) this.findViewById(R.id.btn_lishi);
        recordButton = (Button) this.findViewById(R.id.btn_jilu);

        lastResultText = (TextView) findViewById(R.id.tv_lastRelult);// 上期开奖结果放置位置
        issueText = (TextView) findViewById(R.id.tv_qi);


        // Both loads start only after every view above is assigned.
        new AsyncTaskRunner(this, new LotteryDataCallback(this)).execute();
        new AsyncTaskRunner(this, new TaoDBallRuleCallback(this)).execute();
    }

    /**
     * Called from onResume, so the refresh runs on first display and again each time the player
     * comes back, for example from the record screens.
     */
    static void runRefreshTask(TaoDBallActivity activity) {
        new AsyncTaskRunner(activity, new TaoDBallRefreshCallback(activity)).execute();
    }

    final void buyLottery() {
        new AsyncTaskRunner(this, new BuyLotteryCallback(this)).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dBallRule:
                showAlert("规则", ruleContent);
                break;
            case R.id.btn_touzhu:  // 投注
            	selectedBalls.toString();
                // The flag is written on every tap before any check, so a rejected bet still
                // stores it.
                SharedPreferences sp = getSharedPreferences("ISUPDATA_DATA", MODE_PRIVATE);
                sp.edit().putString("ISUPDATE", "2").commit();
                // Checks run in order: nothing chosen, then too little balance, then confirmation.
                // For betCost 5 the dialog quotes a cost of 5 and a top prize of 50.
                if (betCost == 0) {
                    showToast("请选择您想投注的篮球号码！");
                } else if (balance < betCost) {
                    showChoiceDialog("对不起您的账户余额不足，请充值后重试！", "取消", "充值").setListener(new IslandRechargeListener(this));
                } else {
                    showChoiceDialog("本次购买花费" + betCost + "淘币，如果中奖最高您将获得" + betCost * 10 + "淘币", "取消", "确定").setListener(new TaoDBallDialogListener(TaoDBallActivity.this));
                }
                break;
            case R.id.btn_lishi:// 历史记录
                ActivityNavigator.startActivity(this, TaoDBallRecordAct.class);
                break;
            case R.id.btn_jilu:// 购买记录
                ActivityNavigator.startActivity(this, TaoDBallPRecordAct.class);
                break;
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dball);
        setTitleBar(this, R.string.dball_title);
        initViews();
        ruleText.setOnClickListener(this);
        betButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        runRefreshTask(this);
    }
}
