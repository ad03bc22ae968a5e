/*
 * Closes the message dialog on any button, but only while the given task has not been cancelled; a
 * cancelled task leaves the dialog open.
 */
package cn.evsavan.activity;

import android.os.AsyncTask;

import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class DialogDismissCallback
  implements DialogClickListener
{
  final EnterRoomTask enterRoomTask;
  private final AsyncTask task;

  DialogDismissCallback(EnterRoomTask enterRoomTask, AsyncTask task)
  {
    this.enterRoomTask = enterRoomTask;
    this.task = task;
  }

  public final void onButtonClick(MessageDialog dialog, int position)
  {
    if (!this.task.isCancelled())
      dialog.dismiss();
  }
}
