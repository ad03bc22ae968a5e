// Stand-in, not part of the app: the bubble game (淘泡泡), an outside game the home tab starts.
package com.wjt.bubble.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the bubble game (淘泡泡), an outside game the home tab starts with action
 * "com.wjt.evsavan" and the extras account and password. The game itself cannot be had: this
 * screen shows whose game it is and returns to the caller (button or back).
 */
public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView player = new TextView(this);
		if ("com.wjt.evsavan".equals(getIntent().getAction())) {
			player.setText("淘泡泡：" + getIntent().getStringExtra("account"));
		}
		layout.addView(player);
		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(this);
		layout.addView(back);
		setContentView(layout);
	}

	@Override
	public void onClick(View view) {
		setResult(RESULT_OK);
		finish();
	}
}
