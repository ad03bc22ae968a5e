/*
 * Shows the usage-instructions layout under its title bar; all of its content comes from
 * activity_explain.
 */
package cn.evsavan.activity;

import android.os.Bundle;

import cn.evsavan.free.R;

/**
 * “使用说明”Activity
 */
public class ExplainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explain);
		setTitleBar(this, R.string.explain_title);
	}
}
