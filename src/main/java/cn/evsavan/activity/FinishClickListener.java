/*
 * Click listener that finishes the LuckbetFuhaobangAct it was built with, closing that screen.
 */
package cn.evsavan.activity;

import android.view.View;

final class FinishClickListener
	implements View.OnClickListener
{
	final LuckbetFuhaobangAct activity;

	FinishClickListener(LuckbetFuhaobangAct activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		this.activity.finish();
	}
}
