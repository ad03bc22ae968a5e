/*
 * Runs the lobby of the bet game: a grid of nine table slots, a rule dialog, a link to the rank
 * screen and a quick-game button. onCreate reads the balance from the session user's taobi and the
 * saved SID, shows the rules once per install through a preference flag, and starts
 * BetPrizeListTask when the network is available. onResume starts EnterRoomTask each time the
 * screen comes forward, and onPause cancels it. Entering a table, either directly or through the
 * confirmation dialog, needs balanceLevel of at least 2 and opens LuckbetGameAct with request code
 * 0. The rank screen uses code 1, and a return from either screen re-reads the balance and re-runs
 * the user query.
 */
package cn.evsavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.network.PhoneUtils;
import cn.evsavan.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class LuckbetActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    // 主页面各界面的设置
    private ImageView titleLeftView;

    private ImageView fuHaoBangView;
    private TextView betRuleView;// 规则
    private GridView tablesGrid;// 牌桌
    /**
     * onKeyDown writes noticeText back into this view.
     */
    TextView adNoticeView;
    private Button quickGameButton;// 快速游戏
    TextView curPlayerNumView;// 当前游戏人数
    TextView curWinPlayerNumView;// 当前获奖人数

    /**
     * Starts null; onKeyDown restores it into adNoticeView on D-pad or Enter presses.
     */
    CharSequence noticeText = null;

    // 牌桌列表的list
    List tableList = null;
    boolean tablesLoaded = false;

    TableListAdapter tableAdapter;

    // 跳转页面需要的信息
    String sessionId = "";
    /**
     * Sent to the game screen as ROOMID; starts at 0.
     */
    int roomId = 0;

    /**
     * Built from the tapped slot's tId plus an empty string, so a placeholder slot without tId
     * yields the text "null".
     */
    String selectedTableId = "";
    /**
     * The tapped slot's pCount; onItemClick treats 5 as a full table.
     */
    int selectedPlayerCount = 0;
    int curPlayerNum = 0;
    int curWinPlayerNum = 0;
    JSONArray oddsArray;
    JSONArray historyArray;

    /**
     * Holds the newest EnterRoomTask, so queryBetTab and onPause can cancel it.
     */
    private AsyncTask queryBetTabTask;

    /**
     * Parsed from the session user's taobi in onCreate and onActivityResult; a value below 2
     * blocks entering a table.
     */
    private int balanceLevel = 0;

    long queryIntervalMs = 5 * 1000;
    long loadIntervalMs = 5 * 1000;
    /**
     * Cleared on the first queryBetTab call, so only that call shows the progress dialog.
     */
    private boolean canQuery = true;

    // 请求要用的参数
    String userAccountId = AppSession.getInstance(this).getUser().getUserId();
    /**
     * Both values are read once, when the activity object is created, before onCreate runs.
     */
    String userToken = AppSession.getInstance(this).getUser().getToken();

    // 定义handler
    Handler handler = new Handler();
    /**
     * Posted on handler 3000 ms after a D-pad or Enter key, and removed before this screen is left
     * or finished.
     */
    Runnable queryRunnable = new ScrollRunnable(this);

    // 牌桌列表初始化
    private void initTables() {

        // Nine placeholder slots, each a map with pCount 0 and no tId, so the grid has cells
        // before any table data arrives.
        tableList = new ArrayList();
        for (int i = 0; i < 9; i++) {

            Map map = new HashMap();
            map.put("pCount", 0);

            tableList.add(map);

        }
    }

    // 显示规则
    private void showBetRule() {

        // The dialog is shown only while the activity is not finishing, because showing a dialog
        // on a finishing activity can fail with a window token error.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText("规则");
        dialog.setMessage(getResourceString(R.string.luckbetrule));
        dialog.setButtons(new int[] { R.string.comm_ok });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    // 封装查询牌桌的请求
    final void queryBetTab() {
        // Later calls skip the progress dialog and only replace the request.
        if (canQuery) {
            canQuery = false;
            showProgress("", "正在连接服务器...", true, false);
        }
        // Cancels the older request so at most one task started here is running; cancel(true) may
        // also interrupt its worker thread.
        if (queryBetTabTask != null)
            queryBetTabTask.cancel(true);
        // The current time is handed to the new task together with this activity.
        long timestamp = System.currentTimeMillis();
        queryBetTabTask = new EnterRoomTask(this, timestamp).execute();
    }

    /**
     * Called from onCreate when the network is available, and again on every return with request
     * code 0 or 1.
     */
    private void queryUserInfo() {
        new BetPrizeListTask(this).execute();
    }

    // 进入游戏界面
    final void enterGame(String tableId) {

        // For example, a taobi of "1" gives level 1, which opens the recharge choice instead;
        // DialogActionListener handles its buttons.
        if (balanceLevel < 2) {
            showChoiceDialog("对不起，您的账户余额不足，\n请充值后再试！",
                    getResourceString(R.string.comm_cancel), "充值").setListener(
                    new DialogActionListener(this));
        } else {

            // 停止handler
            handler.removeCallbacks(queryRunnable);
            // Request code 0 makes onActivityResult refresh the user data when the game screen
            // returns. The quick-game path passes an empty table id.
            Intent intent = new Intent(LuckbetActivity.this,
                    LuckbetGameAct.class);
            intent.putExtra("SID", sessionId);
            intent.putExtra("ROOMID", roomId);
            intent.putExtra("TABLEID", tableId);
            startActivityForResult(intent, 0);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The balance is re-read on every return so that the check in enterGame uses the current
        // value; a null or empty taobi keeps the old level.
        String taobi = AppSession.getInstance(this).getUser().getTaobi();
        if (taobi != null && taobi.length() > 0) {
            balanceLevel = Integer.parseInt(taobi);
        }
        // Codes 0 (game) and 1 (rank list) are the only two started from this screen.
        if (requestCode == 1 || requestCode == 0) {
            queryUserInfo();
        }
    }

    // 各种点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_betRule :
                showBetRule();
                break;
            case R.id.iv_fuHaoBang :
                handler.removeCallbacks(queryRunnable);
                Intent intent = new Intent(this, LuckbetFuhaobangAct.class);
                // Request code 1 triggers a fresh user query in onActivityResult when the rank
                // screen closes.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_quickGame :
                enterGame("");
                break;

            case R.id.iv_title_left :
                handler.removeCallbacks(queryRunnable);
                finish();
                break;
            default :
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckbet);
        setTitleBar(this, R.string.luckEarnPhoneFare);
        // Integer.parseInt needs a plain integer string; an empty value leaves balanceLevel at 0.
        String taobi = AppSession.getInstance(this).getUser().getTaobi().trim();
        if (taobi != null && taobi.length() > 0) {
            balanceLevel = Integer.parseInt(taobi);
        }

        // 控件的初始化设置
        titleLeftView = (ImageView) findViewById(R.id.iv_title_left);
        // The SID saved under the LuckbetActivity preferences is read here; it is empty if none
        // has been stored.
        SharedPreferences sp = getSharedPreferences("LuckbetActivity",
                Activity.MODE_PRIVATE);
        sessionId = sp.getString("SID", "");

        fuHaoBangView = (ImageView) findViewById(R.id.iv_fuHaoBang);

        betRuleView = (TextView) findViewById(R.id.tv_betRule);

        tablesGrid = (GridView) findViewById(R.id.gv_tables);

        adNoticeView = (TextView) findViewById(R.id.tv_guangGaoPai);
        quickGameButton = (Button) findViewById(R.id.btn_quickGame);
        curPlayerNumView = (TextView) findViewById(R.id.tv_curPersonNum);
        // The counts start at 0; each number is wrapped in a font tag so that Html.fromHtml
        // colours it.
        curPlayerNumView.setText(Html
                .fromHtml("当前游戏人数：<font color='#fff000'>" + curPlayerNum
                        + "</font>人"));

        curWinPlayerNumView = (TextView) findViewById(R.id.tv_curWinPersonNum);
        curWinPlayerNumView.setText(Html
                .fromHtml("已有<font color='#fff000'>"
                        + curWinPlayerNum
                        + "</font>人获得<font color='#fff000'>10分钟</font>奖励"));

        // 首次进入游戏的标志
        String isFirstComed = sp.getString("isFirstComed", "");
        SharedPreferences.Editor editor = sp.edit();

        // The rules keep appearing until isFirstComed is stored as "true"; commit writes it
        // synchronously.
        if (!"true".equals(isFirstComed)) {
            showBetRule();
            editor.putString("isFirstComed", "true").commit();
        }

        // 牌桌列表初始化
        initTables();

        tableAdapter = new TableListAdapter(this);
        tablesGrid.setAdapter(tableAdapter);
        // A ColorDrawable of 0 is fully transparent, which hides the grid's pressed highlight.
        tablesGrid.setSelector(new ColorDrawable(0));

        // Without a network only a notice is shown, but onResume still calls queryBetTab.
        if (!NetworkUtils.isNetworkAvailable()) {
            showOkDialog(getResourceString(R.string.noNet));
        } else {
            queryUserInfo();
        }

        // 监听
        fuHaoBangView.setOnClickListener(this);
        betRuleView.setOnClickListener(this);
        quickGameButton.setOnClickListener(this);
        tablesGrid.setOnItemClickListener(this);
        titleLeftView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending posts so that queryRunnable cannot run after the activity is destroyed.
        handler.removeCallbacks(queryRunnable);
    }

    // 点击桌子事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        SharedPreferences sp;
        sp = getSharedPreferences("LuckbetActivity", Activity.MODE_PRIVATE);
        // A stored "true" under noTishi means the confirmation dialog was turned off.
        String noTishi = sp.getString("noTishi", "");
        boolean noPrompt;
        noPrompt = "true".equals(noTishi);

        selectedTableId = ((Map) tableList.get(position)).get("tId") + "";
        // initTables stores the int 0, which autoboxes to an Integer, so placeholder slots read as
        // empty.
        selectedPlayerCount = (Integer) ((Map) tableList.get(position))
                .get("pCount");

        // On the dialog path, ConfirmClickListener decides what happens next, and
        // CheckChangeListener receives the changes of the don't-show box.
        if (!noPrompt) {
            final View content = getLayoutInflater().inflate(
                    R.layout.dialog_luckbet, null);
            CheckBox box = (CheckBox) content.findViewById(R.id.cb_noshow);
            Button ok = (Button) content.findViewById(R.id.btn_ok);
            Button cancle = (Button) content.findViewById(R.id.btn_cancel);

            final MessageDialog dialog = new MessageDialog(this);
            dialog.setContentView(content);
            dialog.show();

            box.setOnCheckedChangeListener(new CheckChangeListener(this));
            cancle.setOnClickListener(new DismissClickListener(this, dialog));
            ok.setOnClickListener(new ConfirmClickListener(this, dialog));
        } else {
            // A pCount of 5 means the table is full. For example, 5 shows the full-table notice,
            // while 4 enters the game.
            if (selectedPlayerCount == 5) {
                showOkDialog("本桌人数已满,请选择其它桌！");
            } else {
                enterGame(selectedTableId);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Removing the pending post before reposting leaves only one queued run, 3000 ms after the
        // latest key press.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER) {
            // 停止handler
            handler.removeCallbacks(queryRunnable);
            adNoticeView.setText(noticeText);
            handler.postDelayed(queryRunnable, 3000);
        }
        // Back finishes the screen, and the super call still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.removeCallbacks(queryRunnable);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only the table query is cancelled on pause; onResume starts a fresh one.
        if (queryBetTabTask != null) {
            Log.w("LuckbetActivity",
                    "----------------- queryBetTabTask cancel -----------------");
            queryBetTabTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, including after the game or rank screen.
        queryBetTab();

    }

    /** The table dialog's "don't show again" box is checked. */
    boolean noPromptChecked = false;

}
