/*
 * Runs a big-or-small coin bet screen. The player picks a stake from the spinner and taps big or
 * small, and checkUpdate starts a GuessBetCallback on an AsyncTaskRunner with that stake and a
 * type code. Five card images show dealt points through showCards; resetCards turns them face down
 * again and re-enables the betting controls. The "见好就收" button either runs LookCallback or only
 * resets, depending on fetchRequired. uiHandler drives JackpotScrollTask: key presses pause it for
 * three seconds, and onDestroy removes any pending post.
 */
package cn.evsavan.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;

import com.async.task.AsyncTaskRunner;

import java.util.ArrayList;
import java.util.List;

public class TaoBetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private TextView ruleText; // 规则
    TextView taoBiText; // 淘币
    ImageView cardImage1;//牌1
    ImageView cardImage2;//牌2
    ImageView cardImage3;//牌3
    ImageView cardImage4;//牌4
    ImageView cardImage5;//牌5
    Button bigButton; //大
    Button smallButton;//小
    Button lookOkButton;//见好就收
    Spinner chooseSpinner;//选择
    TextView jackpotText;
    TextView tipView;
    ArrayAdapter spinnerAdapter;
    /**
     * Spinner entries. Index 0 holds the "请选择" placeholder, and onItemSelected parses every other
     * entry as a number followed by "淘币".
     */
    List itemList = null;
    List betList = null;
    /**
     * Current stake in coins. 0 means nothing is chosen, and checkBetAmount refuses to bet then.
     */
    private int betAmount = 0;
    boolean fetchRequired = true;
    private boolean showHint = true;
    boolean isBetting =true;

    Handler uiHandler = new Handler();
    Runnable jackpotScrollTask = new JackpotScrollTask(TaoBetActivity.this);
    String ruleContent="";
    String accessKey = AppSession.getInstance(this).getUser().getUserId();
    String secretKey = AppSession.getInstance(this).getUser().getToken();
    double balance;
    String hintText;
    /**
     * Type codes passed on to GuessBetCallback. onCreate passes 0 with a stake of 0 instead of
     * either one.
     */
    private final int BIG_BET = 1;
    private final int SMALL_BET = -1;

    /**
     * Stores "2" under ISUPDATE in the ISUPDATA_DATA preferences and then starts the guess task
     * with the given type and stake. commit() writes synchronously, so the flag is saved before
     * the task begins.
     */
    private void checkUpdate(int type, int betAmount_) {

        SharedPreferences sp = getSharedPreferences("ISUPDATA_DATA", MODE_PRIVATE);
        sp.edit().putString("ISUPDATE", "2").commit();
        new AsyncTaskRunner(this, new GuessBetCallback(this, betAmount_, type)).execute();
    }

    // 按点数显示牌面；资源中没有iv_pai_7，7及以上的点数对应的下标要多减一
    static void showCards(TaoBetActivity activity, List list) {
        // Each list entry is an Integer point for the matching card slot, so the list may hold at
        // most five entries and each point must lie in 1..13, or the array lookups throw. Point 3
        // becomes index 2 (iv_pai_3), point 7 becomes index 5 (iv_pai_6), and point 13 becomes
        // index 11 (iv_pai_13).
        ImageView[] cards = {activity.cardImage1, activity.cardImage2, activity.cardImage3,
                activity.cardImage4, activity.cardImage5};
        for (int i = 0; i < list.size(); i++) {
            ImageView card = cards[i];
            int point = (Integer) list.get(i);
            int[] images = {R.drawable.iv_pai_1, R.drawable.iv_pai_2, R.drawable.iv_pai_3, R.drawable.iv_pai_4,
                    R.drawable.iv_pai_5, R.drawable.iv_pai_6, R.drawable.iv_pai_8, R.drawable.iv_pai_9,
                    R.drawable.iv_pai_10, R.drawable.iv_pai_11, R.drawable.iv_pai_12, R.drawable.iv_pai_13};
            if (point < 7) {
                point--;
            } else {
                point -= 2;
            }
            card.setImageResource(images[point]);
        }
    }

    /**
     * With betAmount 10 and balance 5.0 the second branch runs: it shows the cancel/recharge
     * dialog wired to IslandRechargeListener and returns false, so no task starts.
     */
    private boolean checkBetAmount() {
        // 如果没有选钱，或者投注金额大于余额，则返回false，否则返回true
        if (betAmount == 0) {
            showToast("请选择下注的金额！");
        } else if (betAmount > balance) {
            showChoiceDialog("对不起，您的余额不足，请充值后重试！", "取消", "充值")
                    .setListener(new IslandRechargeListener(this));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Shows the back image iv_pai on all five cards, and gives "见好就收" its default label and
     * greyed-out state as onCreate does. Big, small and the stake spinner become usable again.
     */
    final void resetCards() {
        ImageView[] cards = {cardImage1, cardImage2, cardImage3, cardImage4, cardImage5};
        for (int i = 0; i < cards.length; i++) {
        	cards[i].setImageResource(R.drawable.iv_pai);
        }

        lookOkButton.setText("见好就收");//按钮恢复文字
        lookOkButton.setEnabled(false);// 置灰

        bigButton.setEnabled(true);// 大小按钮恢复有效
        smallButton.setEnabled(true);// 大小按钮恢复有效
        chooseSpinner.setEnabled(true);// 下拉框恢复有效
    }

    static void disableBetting(TaoBetActivity activity) {
        activity.isBetting = false;
    }


    @Override
    public void onClick(View v) {
        // Big and small take the same path: checkBetAmount must pass before checkUpdate runs with
        // type 1 or -1 and the current stake.
        switch (v.getId()) {
            case R.id.tv_betRule:
                showAlert("规则", ruleContent);
                break;
            case R.id.btn_da: {// 点击“大”按钮
                if (checkBetAmount()) {
                    checkUpdate(BIG_BET, betAmount);
                }
                break;
            }

            case R.id.btn_xiao: {  // 点击“小”按钮
                if (checkBetAmount()) {
                    checkUpdate(SMALL_BET, betAmount);
                }
                break;
            }

            case R.id.btn_lookOk: { // 点击“见好就收”按钮
                chooseSpinner.setEnabled(true);
                if (fetchRequired) {
                    new AsyncTaskRunner(this, new LookCallback(this))
                            .execute();
                } else { // 否则重置界面
                    resetCards();
                }
                break;
            }

            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobet);
        setTitleBar(this, R.string.taobet_title);

        ruleText = (TextView) this.findViewById(R.id.tv_betRule);
        taoBiText = (TextView) this.findViewById(R.id.tv_taobi);// 淘币
        bigButton = (Button) this.findViewById(R.id.btn_da);// 大
        smallButton = (Button) this.findViewById(R.id.btn_xiao);// 小
        lookOkButton = (Button) this.findViewById(R.id.btn_lookOk);// 见好就收
        lookOkButton.setEnabled(false);//初始置灰
        chooseSpinner = (Spinner) this.findViewById(R.id.spn_choose);// 选钱


        itemList = new ArrayList();
        betList = new ArrayList();

        // The placeholder at index 0 is the only entry added here, and onItemSelected maps it to a
        // zero stake.
        itemList.add(0, "请选择");


        spinnerAdapter = new TaoBetSpinnerAdapter(this, this, itemList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        chooseSpinner.setAdapter(spinnerAdapter);

        tipView = (TextView) this.findViewById(R.id.tv_tishi);
        jackpotText = (TextView) this.findViewById(R.id.tv_zjb);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A display 720 pixels wide gets jackpot text size 18; one 700 pixels wide or narrower
        // gets 16.
        jackpotText.setTextSize(metrics.widthPixels > 700 ? 18 : 16);

        cardImage1 = (ImageView) findViewById(R.id.iv_pai1);//牌1
        cardImage2 = (ImageView) findViewById(R.id.iv_pai2);//牌2
        cardImage3 = (ImageView) findViewById(R.id.iv_pai3);//牌3
        cardImage4 = (ImageView) findViewById(R.id.iv_pai4);//牌4
        cardImage5 = (ImageView) findViewById(R.id.iv_pai5);//牌5

        // Runs without going through checkBetAmount. It and the prize-list and rule loads all
        // start before the click and selection listeners are attached below.
        checkUpdate(0, 0);
        new AsyncTaskRunner(this, new TaoBetPrizeListCallback(this)).execute();
        new AsyncTaskRunner(this, new TaoBetRuleCallback(this)).execute();
        // 设置选择下拉框监听器
        chooseSpinner.setOnItemSelectedListener(this);
        // 设置按钮监听器
        ruleText.setOnClickListener(this);
        bigButton.setOnClickListener(this);
        smallButton.setOnClickListener(this);
        lookOkButton.setOnClickListener(this);

    }

    /**
     * 当生命周期结束的时候，清空handler任务
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending scroll post so the task is not run again after the activity is
        // destroyed.
        uiHandler.removeCallbacks(jackpotScrollTask);
    }

    /**
     * 处理方向键、确认键和返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// A D-pad left, right or center press, or Enter, cancels the pending scroll, shows
    	// hintText and schedules the scroll again 3000 ms later. Removing first keeps only one
    	// post queued.
    	if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER ) {
            uiHandler.removeCallbacks(jackpotScrollTask);
            jackpotText.setText(hintText);
            uiHandler.postDelayed(jackpotScrollTask, 3000);
        }

        // Back also clears the scroll post and finishes, and the event still goes on to
        // super.onKeyDown.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            uiHandler.removeCallbacks(jackpotScrollTask);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    // 选钱下拉框事件
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The entry "10淘币" splits on "淘币" to "10", so betAmount becomes 10 and the first such pick
        // explains a prize of 20. An entry whose text before "淘币" is not an integer throws
        // NumberFormatException.
        if (position != 0) {
            betAmount = Integer.parseInt(((String) itemList.get(position)).split("淘币")[0]);
            if (showHint) {
                showOkDialog("你选择了" + betAmount + "淘币下注，猜对大小则获得2倍奖金" + betAmount * 2 + "淘币！");
                showHint = false;
            }
        } else {
            betAmount = 0;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
