/*
 * On the dialog button at position 1 it stops the queued queryRunnable, opens RechargeActivity and
 * finishes LuckbetActivity; any other position does nothing.
 */
package cn.evsavan.activity;

import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class DialogActionListener
  implements DialogClickListener
{
  final LuckbetActivity luckbetActivity;

  DialogActionListener(LuckbetActivity activity)
  {
    this.luckbetActivity = activity;
  }

  public final void onButtonClick(MessageDialog dialog, int position)
  {
    if (position == 1)
    {
      this.luckbetActivity.handler.removeCallbacks(this.luckbetActivity.queryRunnable);
      LuckbetActivity.openActivity(this.luckbetActivity, "RechargeActivity");
      this.luckbetActivity.finish();
    }
  }
}
