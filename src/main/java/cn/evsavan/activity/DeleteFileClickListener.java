/*
 * On click, opens the file whose path is stored in the extras under "path" through
 * PhoneUtils.openFile, then closes the dialog activity. Any exception from opening the file is
 * printed, and the activity still finishes.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.view.View;

import cn.evsavan.network.PhoneUtils;

import java.io.File;

final class DeleteFileClickListener implements View.OnClickListener {
	final DialogActivity dialogActivity;
	private final Bundle extras;

	DeleteFileClickListener(DialogActivity dialogActivity, Bundle extras) {
		this.dialogActivity = dialogActivity;
		this.extras = extras;
	}

	@Override
	public final void onClick(View v) {
		try {
			PhoneUtils
					.openFile(new File(this.extras.getString("path")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.dialogActivity.finish();
	}
}
