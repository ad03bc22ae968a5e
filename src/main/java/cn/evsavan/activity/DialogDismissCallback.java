package cn.evsavan.activity;

import android.os.AsyncTask;

import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

/**
 * Any button dismisses the dialog, unless the task has been cancelled.
 */
final class DialogDismissCallback
  implements DialogClickListener
{
  final EnterRoomTask enterRoomTask;
  private final AsyncTask task;

  DialogDismissCallback(EnterRoomTask paramEnterRoomTask, AsyncTask paramAsyncTask)
  {
    this.enterRoomTask = paramEnterRoomTask;
    this.task = paramAsyncTask;
  }

  public final void onButtonClick(MessageDialog paramMessageDialog, int paramInt)
  {
    if (!this.task.isCancelled())
      paramMessageDialog.dismiss();
  }
}
