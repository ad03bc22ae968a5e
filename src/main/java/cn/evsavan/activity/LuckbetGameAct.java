/*
 * Runs one table of the bet game. onCreate reads SID, ROOMID and TABLEID from the lobby's intent,
 * binds five player slots with ball images, id texts and minute texts, and sets the ISUPDATE
 * preference to "2". It then starts QueryRecordTask when the network is available, and always
 * starts QueryGameTask. Static helpers take the activity as a parameter so that the task, handler
 * and runnable classes can update its views: showPlayers lays out the slots by player count,
 * highlightBall and showCountdownNumber drive the draw display, and showPlayerMinutes fills the
 * minute labels. gameBusy is set by startAnimation and cleared by setIdle, and it blocks every way
 * of leaving the table while it is set.
 */
package cn.evsavan.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.network.PhoneUtils;
import cn.evsavan.view.MessageDialog;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;

public class LuckbetGameAct extends BaseActivity implements View.OnClickListener {

    // 游戏界面各控件
    ImageView backIcon;
    TextView marqueeText;
    private TextView betRuleText;

    LinearLayout tipLayout;
    /**
     * Addressed 1 to 5 by setBallBackground and highlightBall; slot 5 is always shown by
     * showPlayers.
     */
    ImageView ballImage1, ballImage2, ballImage3, ballImage4, ballImage5;
    LinearLayout playerLayout1, playerLayout2, playerLayout3, playerLayout4,
            playerLayout5;
    TextView playerIdText1, playerIdText2, playerIdText3, playerIdText4,
            playerIdText5;
    TextView playerMinuteText1, playerMinuteText2, playerMinuteText3,
            playerMinuteText4, playerMinuteText5;
    TextView curPersonText;
    TextView myIdText, myLeftMinuteText;
    ImageView countdownImage;
    TextView todayTotalText, todayWinText, historyTotalText, historyWinText;
    Button changeTabButton, leaveButton;

    int currentNumber;
    int animStep = 0;
    int animCount = 0;
    int loserIndex = 0;
    int winnerIndex = 0;

    long loadIntervalMs = 5 * 1000;
    long queryIntervalMs = 5 * 1000;
    // 输入的参数
    String sessionId = "";
    int roomId = 0;
    String tableId = "";

    int balanceLevel = 0;
    /**
     * Text of the exit dialog built by showExitDialog; it is null until assigned.
     */
    String exitMessage = null;
    long startTime = 0;

    List playerList = null;
    JSONArray playersArray;
    private boolean canQuery = true;

    /**
     * showPlayerMinutes reads it only when it holds exactly five entries.
     */
    List minuteList = null;
    JSONArray recordArray;

    private AsyncTask queryGameTask;

    /* 游戏状态 */
    int lastResult = -100;
    String lastWinnerId = null;
    int lastBall = -1;
    int lastRound = -1;
    private final int stateWaiting = 1;
    private final int stateRunning = 2;
    /**
     * While true, onClick ignores the leave and change-table actions, and the back key is
     * swallowed.
     */
    boolean gameBusy = false;

    // 请求要用的参数
    String userAccountId = AppSession.getInstance(this).getUser().getUserId();
    String userToken = AppSession.getInstance(this).getUser().getToken();

    /**
     * Each of these helpers receives this activity. animRunnable is run on a plain Thread by
     * startAnimation, not on the UI thread.
     */
    Runnable gameRunnable = new GameRefreshRunnable(this);
    Handler gameHandler = new GameHandler(this);
    Runnable animRunnable = new GameAnimRunnable(this);
    Handler timerHandler = new TimerHandler(this);

    /**
     * gameBusy is set before the thread starts, so a leave tap in between is already blocked. Each
     * call starts a new Thread.
     */
    static void startAnimation(LuckbetGameAct act) {
        act.gameBusy = true;
        new Thread(act.animRunnable).start();
    }

    // 取不小于min且不大于max的随机数
    private int randomInRange(int min, int max) {
        int next = new Random().nextInt(max + 1);
        return next < min ? randomInRange(min, max) : next;
    }

    /**
     * A static entry point that gives helper classes access to the private randomInRange.
     */
    static int nextRandom(LuckbetGameAct act, int min, int max) {
        return act.randomInRange(min, max);
    }

    // 显示倒计时数字
    static void showCountdownNumber(LuckbetGameAct act, int number) {
        // Numbers 0 to 3 select digit images; any other number clears the image by setting
        // resource id 0.
        switch (number) {
            case 0 :
                act.countdownImage.setImageResource(R.drawable.ic_num0);
                break;
            case 1 :
                act.countdownImage.setImageResource(R.drawable.ic_num1);
                break;
            case 2 :
                act.countdownImage.setImageResource(R.drawable.ic_num2);
                break;
            case 3 :
                act.countdownImage.setImageResource(R.drawable.ic_num3);
                break;
            default :
                act.countdownImage.setImageResource(0);
                break;
        }
    }

    // 封装查询游戏的请求
    final void queryGame() {

        // As in the lobby, only the first call shows the progress dialog.
        if (canQuery) {
            canQuery = false;

            showProgress("", "正在连接服务器...", true, false);
        }
        // Cancels the previous game query before starting a new one, so only the newest is
        // tracked.
        if (queryGameTask != null)
            queryGameTask.cancel(true);
        long timestamp = System.currentTimeMillis();
        queryGameTask = new QueryGameTask(this, timestamp).execute();

    }

    // 设置红球背景，state为1时显示红球
    private void setBallBackground(int position, int state) {
        // position is 1-based, so values outside 1 to 5 throw ArrayIndexOutOfBoundsException. Only
        // views[position - 1] is written, whatever the loop index. State 1 shows the red ball, and
        // any other state clears it.
        ImageView[] views = {ballImage1, ballImage2, ballImage3, ballImage4,
                ballImage5};
        for (int i = 0; i < views.length; i++) {
            views[position - 1].setBackgroundResource(state == 1
                    ? R.drawable.ic_hongqiu
                    : 0);
        }
    }

    // 封装查询战绩的请求
    final void queryRecord() {
        new QueryRecordTask(this).execute();
    }

    // 离开游戏
    private void leaveGame(int playerStatus) {
        // Status 1, the change-table action, keeps the screen open while LeaveGameTask runs. Any
        // other status, such as 2, finishes the screen first and still starts the task.
        if (playerStatus != 1) {
            finish();
        }
        new LeaveGameTask(this, playerStatus).execute();
    }

    static void highlightBall(LuckbetGameAct act, int index) {
        // At most one ball is lit. For example, index 3 lights only ballImage3, and an index
        // outside 1 to 5 clears all five.
        act.ballImage1.setBackgroundResource(index == 1 ? R.drawable.ic_hongqiu : 0);
        act.ballImage2.setBackgroundResource(index == 2 ? R.drawable.ic_hongqiu : 0);
        act.ballImage3.setBackgroundResource(index == 3 ? R.drawable.ic_hongqiu : 0);
        act.ballImage4.setBackgroundResource(index == 4 ? R.drawable.ic_hongqiu : 0);
        act.ballImage5.setBackgroundResource(index != 5 ? 0 : R.drawable.ic_hongqiu);
    }

    /**
     * Clearing the flag re-enables the leave buttons and the back key.
     */
    static void setIdle(LuckbetGameAct act) {
        act.gameBusy = false;
    }

    static void showExitDialog(LuckbetGameAct act) {
        // The null check covers the case where showChoiceDialog returns no dialog.
        // ExitDialogListener handles the continue and leave-table buttons.
        MessageDialog dialog = act.showChoiceDialog(act.exitMessage, "继续玩", "退出本桌");
        if (dialog != null) {
            dialog.setListener(new ExitDialogListener(act));
        }
    }

    // 显示各玩家剩余分钟数
    static void showPlayerMinutes(LuckbetGameAct act) {
        // Entry i goes to slot i+1 with a minute suffix, and entry 4 also goes to
        // myLeftMinuteText. For example, [3,5,0,2,8] puts "8分钟" in both slot 5 and
        // myLeftMinuteText. Any size other than five leaves every label unchanged.
        int i = 0;
        TextView[] views = {act.playerMinuteText1, act.playerMinuteText2,
                act.playerMinuteText3, act.playerMinuteText4,
                act.playerMinuteText5};
        if (act.minuteList != null && act.minuteList.size() == 5) {
            for (; i < act.minuteList.size(); i++) {
                views[i].setText(act.minuteList.get(i) + "分钟");
                if (i == 4) {
                    act.myLeftMinuteText.setText(act.minuteList.get(i) + "分钟");
                }
            }
            return;
        }
    }

    // 按人数显示玩家
    static void showPlayers(LuckbetGameAct act, int count) {
        // Slot 5 is always visible and lit, and a count of n also shows slots 1 to n-1. For
        // example, 3 shows slots 1, 2 and 5 and lights their balls. Counts outside 1 to 5 change
        // nothing.
        switch (count) {
            case 1 :
                act.playerLayout1.setVisibility(View.INVISIBLE);
                act.playerLayout2.setVisibility(View.INVISIBLE);
                act.playerLayout3.setVisibility(View.INVISIBLE);
                act.playerLayout4.setVisibility(View.INVISIBLE);
                act.playerLayout5.setVisibility(View.VISIBLE);
                // -1 clears a ball, because setBallBackground shows the red ball only for state 1.
                act.setBallBackground(1, -1);
                act.setBallBackground(2, -1);
                act.setBallBackground(3, -1);
                act.setBallBackground(4, -1);
                act.setBallBackground(5, 1);
                break;
            case 2 :
                act.playerLayout1.setVisibility(View.VISIBLE);
                act.playerLayout2.setVisibility(View.INVISIBLE);
                act.playerLayout3.setVisibility(View.INVISIBLE);
                act.playerLayout4.setVisibility(View.INVISIBLE);
                act.playerLayout5.setVisibility(View.VISIBLE);
                act.setBallBackground(1, 1);
                act.setBallBackground(2, -1);
                act.setBallBackground(3, -1);
                act.setBallBackground(4, -1);
                act.setBallBackground(5, 1);
                break;
            case 3 :
                act.playerLayout1.setVisibility(View.VISIBLE);
                act.playerLayout2.setVisibility(View.VISIBLE);
                act.playerLayout3.setVisibility(View.INVISIBLE);
                act.playerLayout4.setVisibility(View.INVISIBLE);
                act.playerLayout5.setVisibility(View.VISIBLE);
                act.setBallBackground(1, 1);
                act.setBallBackground(2, 1);
                act.setBallBackground(3, -1);
                act.setBallBackground(4, -1);
                act.setBallBackground(5, 1);
                break;
            case 4 :
                act.playerLayout1.setVisibility(View.VISIBLE);
                act.playerLayout2.setVisibility(View.VISIBLE);
                act.playerLayout3.setVisibility(View.VISIBLE);
                act.playerLayout4.setVisibility(View.INVISIBLE);
                act.playerLayout5.setVisibility(View.VISIBLE);
                act.setBallBackground(1, 1);
                act.setBallBackground(2, 1);
                act.setBallBackground(3, 1);
                act.setBallBackground(4, -1);
                act.setBallBackground(5, 1);
                break;
            case 5 :
                act.playerLayout1.setVisibility(View.VISIBLE);
                act.playerLayout2.setVisibility(View.VISIBLE);
                act.playerLayout3.setVisibility(View.VISIBLE);
                act.playerLayout4.setVisibility(View.VISIBLE);
                act.playerLayout5.setVisibility(View.VISIBLE);
                act.setBallBackground(1, 1);
                act.setBallBackground(2, 1);
                act.setBallBackground(3, 1);
                act.setBallBackground(4, 1);
                act.setBallBackground(5, 1);
                break;
            default :
                break;
        }
    }

    static void continueGame(LuckbetGameAct act) {
        // A balance below 2 opens the recharge choice, handled by GameRechargeListener; otherwise
        // the game state and the record are both queried again.
        if (act.balanceLevel < 2) {
            act.showChoiceDialog("对不起，您的账户余额不足，\n请充值后再试！",
                    act.getResourceString(R.string.comm_cancel), "充值")
                    .setListener(new GameRechargeListener(act));
        } else {
            act.queryGame();
            act.queryRecord();
        }
    }

    static void leaveTable(LuckbetGameAct act) {
        // Status 2 finishes this screen before LeaveGameTask runs.
        act.leaveGame(2);
    }

    // 各种点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_betRule :

                // Shows the same rule text as the lobby, with a single OK button set as the cancel
                // button, and only while the activity is not finishing.
                MessageDialog dialog = new MessageDialog(this);
                dialog.setTitleText("规则");
                dialog.setMessage(getResourceString(R.string.luckbetrule));
                dialog.setCancelButton(R.string.comm_ok);
                if (!isFinishing()) {
                    dialog.show();
                }

                break;
            // Changing the table uses status 1 so that the screen stays open; the leave button and
            // the title icon use status 2.
            case R.id.btn_changeTab :
                if (!gameBusy) {
                    leaveGame(1);
                }
                break;
            case R.id.btn_leave :
                if (!gameBusy) {
                    leaveGame(2);
                }
                break;
            case R.id.iv_title_left :
                if (!gameBusy) {
                    leaveGame(2);
                }
                break;
            default :
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckbetgame);
        setTitleBar(this, R.string.luckEarnPhoneFare);
        // Writes ISUPDATE as "2" into ISUPDATA_DATA each time this screen opens; commit writes it
        // synchronously.
        SharedPreferences sharedPreferences = getSharedPreferences(
                "ISUPDATA_DATA", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ISUPDATE", "2").commit();

        // 初始化控件
        backIcon = (ImageView) findViewById(R.id.iv_title_left);

        // Extras come from LuckbetActivity.enterGame. TABLEID is empty for a quick game, and
        // ROOMID falls back to 0.
        sessionId = getIntent().getStringExtra("SID");
        roomId = getIntent().getIntExtra("ROOMID", 0);
        tableId = getIntent().getStringExtra("TABLEID");

        marqueeText = (TextView) findViewById(R.id.tv_marquee);
        betRuleText = (TextView) findViewById(R.id.tv_betRule);
        ballImage1 = (ImageView) findViewById(R.id.iv_hongqiu1);
        ballImage2 = (ImageView) findViewById(R.id.iv_hongqiu2);
        ballImage3 = (ImageView) findViewById(R.id.iv_hongqiu3);
        ballImage4 = (ImageView) findViewById(R.id.iv_hongqiu4);
        ballImage5 = (ImageView) findViewById(R.id.iv_hongqiu5);

        playerLayout1 = (LinearLayout) findViewById(R.id.llyt_player1);
        playerLayout2 = (LinearLayout) findViewById(R.id.llyt_player2);
        playerLayout3 = (LinearLayout) findViewById(R.id.llyt_player3);
        playerLayout4 = (LinearLayout) findViewById(R.id.llyt_player4);
        playerLayout5 = (LinearLayout) findViewById(R.id.llyt_player5);
        playerIdText1 = (TextView) findViewById(R.id.tv_playerId1);
        playerIdText2 = (TextView) findViewById(R.id.tv_playerId2);
        playerIdText3 = (TextView) findViewById(R.id.tv_playerId3);
        playerIdText4 = (TextView) findViewById(R.id.tv_playerId4);
        playerIdText5 = (TextView) findViewById(R.id.tv_playerId5);
        playerMinuteText1 = (TextView) findViewById(R.id.tv_playerLeftMinute1);
        playerMinuteText2 = (TextView) findViewById(R.id.tv_playerLeftMinute2);
        playerMinuteText3 = (TextView) findViewById(R.id.tv_playerLeftMinute3);
        playerMinuteText4 = (TextView) findViewById(R.id.tv_playerLeftMinute4);
        playerMinuteText5 = (TextView) findViewById(R.id.tv_playerLeftMinute5);
        tipLayout = (LinearLayout) findViewById(R.id.llyt_gamesTishi);
        curPersonText = (TextView) findViewById(R.id.tv_curPerson);
        countdownImage = (ImageView) findViewById(R.id.iv_daojishi_img);
        changeTabButton = (Button) findViewById(R.id.btn_changeTab);
        leaveButton = (Button) findViewById(R.id.btn_leave);
        myIdText = (TextView) findViewById(R.id.tv_myId);
        myLeftMinuteText = (TextView) findViewById(R.id.tv_myLeftMinute);
        todayTotalText = (TextView) findViewById(R.id.tv_todayZongZhanji);
        todayWinText = (TextView) findViewById(R.id.tv_todayWinZhanji);
        historyTotalText = (TextView) findViewById(R.id.tv_historyZongZhanji);
        historyWinText = (TextView) findViewById(R.id.tv_historyWinZhanji);

        // Without a network only the record query is skipped, and queryGame still starts below.
        if (!NetworkUtils.isNetworkAvailable()) {
            showOkDialog(getResourceString(R.string.noNet));
        } else {
            queryRecord();
        }

        queryGame();

        // 设置监听
        betRuleText.setOnClickListener(this);
        changeTabButton.setOnClickListener(this);
        leaveButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // queryGameTask is the only task this class keeps a reference to, so it is the one
        // cancelled here.
        if (queryGameTask != null)
            queryGameTask.cancel(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super.onKeyDown swallows the back key while
            // gameBusy, so the table is not left in the middle of an animation.
            if (gameBusy) {
                return false;
            }
            // Status 2 finishes the screen, and the key is still passed to the super call
            // afterwards.
            leaveGame(2);
        }

        return super.onKeyDown(keyCode, event);
    }
}
