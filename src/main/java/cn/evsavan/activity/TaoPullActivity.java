/*
 * Runs the slot screen, where the player picks a stake and starts a spin. onCreate builds six reel
 * columns from SYMBOLS and sets a PullCallback on the widget. It also posts the odds scroller
 * after three seconds and loads the home data through OddsHomeTask while a progress dialog shows.
 * onItemSelected keeps the chosen stake in selectedAmount. onClick checks that stake against
 * balanceAmount before it runs PullSpinTask. The other classes read and write the package-visible
 * fields, such as winAmount, which showResult reports in a dialog.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.evsavan.free.R;
import cn.evsavan.view.TaoPullWidget;

import com.async.task.AsyncTaskRunner;

import java.util.List;
import java.util.Random;

/**
 * Pull (slot) screen: choose a stake, start, and the three reels stop on the symbols the server
 * drew; the pay table scrolls above them.
 */
public class TaoPullActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /** The reels' seven symbols, best first, as the pay table names them. */
    private static final String[] SYMBOLS = {"7", "BAR", "铃铛", "星星", "西瓜", "橙子", "樱桃"};
    /**
     * randomOtherIndex picks from these; it needs at least two distinct entries or its loop never
     * ends.
     */
    private static final String[] TIPS = {"祝您好运！", "三个7赢30倍！", "再来一把试试手气！"};

    Button startButton;
    TextView statusText;
    TextView coinText;
    TextView oddsText;
    Spinner amountSpinner;
    TaoPullWidget pullWidget;
    TaoBetSpinnerAdapter amountAdapter;
    /**
     * Stake labels from the spinner's adapter, such as "50淘币"; entry 0 is the prompt.
     */
    List amounts;
    /**
     * Compared with the int stake in onClick; a stake above it opens the recharge choice instead
     * of a spin.
     */
    double balanceAmount;
    /**
     * 0 means no stake is chosen, which blocks the start button.
     */
    int selectedAmount;
    /**
     * Read by showResult: any positive value is reported as a win, and 0 or less as no prize.
     */
    int winAmount;
    Handler handler = new Handler();
    /**
     * Scrolls the pay table; onDestroy removes it from handler so it does not run after the screen
     * is gone.
     */
    Runnable oddsScrollRunnable = new OddsScrollRunnable(this);
    private final Random random = new Random();

    /**
     * Shows the outcome of the last spin from winAmount, for example "恭喜您赢得60淘币！" when winAmount
     * is 60.
     */
    final void showResult() {
        showOkDialog(winAmount > 0 ? "恭喜您赢得" + winAmount + "淘币！" : "很遗憾，没有中奖！");
    }

    /** Shows a tip other than the one shown now. */
    final void randomOtherIndex(TextView view) {
        String tip;
        // Draws again until the tip differs from the current text; when the view holds no tip yet,
        // such as at start, the first draw is kept.
        do {
            tip = TIPS[random.nextInt(TIPS.length)];
        } while (tip.equals(view.getText().toString()));
        view.setText(tip);
    }

    /**
     * Handles the start button and the title bar's back arrow; any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                if (selectedAmount == 0) {
                    showToast("请选择下注的金额！");
                } else if (selectedAmount > balanceAmount) {
                    showChoiceDialog("对不起，您的余额不足，请充值后重试！", "取消", "充值")
                            .setListener(new PullRechargeListener(this));
                } else {
                    // Disabled before the spin task starts, so a second tap cannot start a second
                    // spin while one runs.
                    startButton.setEnabled(false);
                    new AsyncTaskRunner(this, new PullSpinTask(this)).execute();
                }
                break;
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taopull);
        setTitleBar(this, R.string.taopull_title);

        coinText = (TextView) findViewById(R.id.tv_taobi);
        oddsText = (TextView) findViewById(R.id.tv_odds);
        statusText = (TextView) findViewById(R.id.tv_status);
        amountSpinner = (Spinner) findViewById(R.id.spn_choose);
        startButton = (Button) findViewById(R.id.btn_start);
        pullWidget = (TaoPullWidget) findViewById(R.id.pull_widget);

        // Each reel and its copy hold the seven symbols; the top padding is the widget's first
        // offset, so a stopped reel shows one whole symbol.
        int height = (int) getResources().getDimension(R.dimen.widget_pull_height);
        // The offset is a fixed share of one symbol's height, so it follows the dimension on every
        // screen density.
        int top = (int) (0.451D * height);
        int[] reels = {R.id.test1, R.id.test1c, R.id.test2, R.id.test2c, R.id.test3, R.id.test3c};
        for (int reel : reels) {
            LinearLayout layout = (LinearLayout) findViewById(reel);
            // Rounds the padding down to a multiple of 6: height 100 gives top 45, and 45 - 45 % 6
            // = 42; height 200 gives 90, which stays 90.
            layout.setPadding(0, top - top % 6, 0, 0);
            for (String symbol : SYMBOLS) {
                TextView view = new TextView(this);
                view.setText(symbol);
                view.setGravity(Gravity.CENTER);
                // Each symbol row is exactly one symbol height tall, matching the widget's step.
                layout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, height);
            }
        }
        pullWidget.setListener(new PullCallback(this));
        randomOtherIndex(statusText);

        amountSpinner.setOnItemSelectedListener(this);
        startButton.setOnClickListener(this);
        // The first scroll of the pay table comes three seconds after the screen opens.
        handler.postDelayed(oddsScrollRunnable, 3000L);

        // The progress dialog is not cancelable; OddsHomeTask's handling is what ends it.
        showProgress("", "正在连接服务器...", true, false);
        new AsyncTaskRunner(this, new OddsHomeTask(this)).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending odds scroll before the activity is gone.
        handler.removeCallbacks(oddsScrollRunnable);
        pullWidget.markFinished();
    }

    /**
     * Parses the stake from its label: "50淘币" splits on "淘币" to "50", which gives 50. Position 0
     * resets the stake to 0.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stakes read "<amount>淘币"; position 0 is the "请选择" prompt.
        selectedAmount = position == 0 ? 0 : Integer.parseInt(((String) amounts.get(position)).split("淘币")[0]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
