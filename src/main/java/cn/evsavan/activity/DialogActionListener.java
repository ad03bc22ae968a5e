package cn.evsavan.activity;

import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

/**
 * Dialog callback that leads to recharging.
 */
final class DialogActionListener
  implements DialogClickListener
{
  final LuckbetActivity luckbetActivity;

  DialogActionListener(LuckbetActivity paramLuckbetActivity)
  {
    this.luckbetActivity = paramLuckbetActivity;
  }

  public final void onButtonClick(MessageDialog paramMessageDialog, int paramInt)
  {
    if (paramInt == 1)
    {
      // Polling stops before finish, so no posted callback runs afterwards. Other buttons do
      // nothing.
      this.luckbetActivity.handler.removeCallbacks(this.luckbetActivity.queryRunnable);
      LuckbetActivity.openActivity(this.luckbetActivity, "RechargeActivity");
      this.luckbetActivity.finish();
    }
  }
}
