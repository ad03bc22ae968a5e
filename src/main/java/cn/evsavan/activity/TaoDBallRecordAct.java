/*
 * Shows past blue-ball draws. onCreate fills recordsJson from the cached file dballhistory.txt so
 * the list can have data at once, and the first onResume starts DrawHistoryCallback behind a
 * progress dialog. saveHistory chooses between that cache and newly received content by comparing
 * a tag with the one stored under dballhistory in the TaoDBallHistoryNum preferences.
 */
package cn.evsavan.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.evsavan.free.R;

import com.async.task.AsyncTaskRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

/**
 * 淘篮球历史记录界面
 */
public class TaoDBallRecordAct extends BaseActivity implements View.OnClickListener {

    DballHistoryAdapter recordAdapter;
    // 历史记录Json
    JSONArray recordsJson = null;
    String recordsText = null;
    private ListView recordList;
    private boolean needsLoad = true;

    // 标记与本地保存的一致时读取缓存文件，否则写入新内容并保存标记
    static void saveHistory(TaoDBallRecordAct act, String content, String tag) throws IOException {
        // With stored tag "A", an incoming tag "A" reads the file and ignores content. An incoming
        // "B" uses content, rewrites the file and stores "B".
        boolean same = act.getSharedPreferences("TaoDBallHistoryNum", MODE_PRIVATE).getString("dballhistory", "").equals(tag);
        byte[] data;
        if (same) {
            data = act.readFile("dballhistory.txt");
        } else {
            // Encoded with the platform default charset, which new String(data) also uses when the
            // text is read back.
            data = content.getBytes();
        }
        if (data != null) {
            act.recordsText = new String(data);
            // The new tag is stored only after the file write succeeds, so an IOException leaves
            // the old tag in place and the next call writes again.
            if (!same) {
                // MODE_PRIVATE replaces any existing file content.
                OutputStream os = act.openFileOutput("dballhistory.txt", MODE_PRIVATE);
                os.write(data);
                os.close();
                SharedPreferences.Editor editor = act.getSharedPreferences("TaoDBallHistoryNum", MODE_PRIVATE).edit();
                editor.putString("dballhistory", tag);
                editor.commit();
            }
        }
    }

    /**
     * Formats the current time as yyyy-MM-dd in the device's default time zone and locale.
     */
    static String today() {
        Date date = new Date();
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Sizes the buffer from available(), the byte count the file stream reports, and fills it with
     * one read call. A missing file makes openFileInput throw FileNotFoundException rather than
     * return null.
     */
    final byte[] readFile(String file) throws IOException {
        byte[] buffer = null;
        InputStream is = openFileInput(file);
        if (is != null) {
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
        }
        return buffer;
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
        setContentView(R.layout.activity_dballrecord);
        setTitleBar(this, R.string.dballrecord_title);

        recordList = (ListView) this.findViewById(R.id.lv_history);

        // When no cache file exists yet, the exception is caught here and recordsJson stays null.
        try {
            byte[] data = readFile("dballhistory.txt");
            if (data != null && data.length > 0) {
                recordsText = new String(data);
                recordsJson = new JSONArray(recordsText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        recordAdapter = new DballHistoryAdapter(this);
        recordList.setAdapter(recordAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the fetch starts, so the network load runs on the first resume only and
        // not when the player comes back to this screen.
        if (needsLoad) {
            needsLoad = false;
            showProgress("", "正在连接服务器...", true, false);
            new AsyncTaskRunner(this, new DrawHistoryCallback(this)).execute();
        }
    }

}
