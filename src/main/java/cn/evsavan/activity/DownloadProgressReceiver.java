/*
 * Updates the download screen from each progress broadcast. It stores the bundle under the data
 * extra on the activity, then sets the file name, size, percentage text and bar from it.
 */
package cn.evsavan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.evsavan.network.PhoneUtils;

final class DownloadProgressReceiver extends BroadcastReceiver {

	final DownloadFileActivity activity;
	
	DownloadProgressReceiver(DownloadFileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.progressData = intent.getBundleExtra("data");
		// When active is set, this broadcast also fills the name, size and bar maximum. Otherwise
		// only the current length changes, against the total kept from earlier.
		if (activity.active){
			DownloadFileActivity.markInactive(activity);
			activity.total = activity.progressData.getInt("filelength");
			activity.fileNameText.setText(activity.progressData.getString("filename"));
			activity.fileSizeText.setText(PhoneUtils.formatFileSize(activity.total));
			// The bar's maximum is the file length in bytes, so the setProgress calls take raw
			// byte counts.
			activity.progressBar.setMax(activity.total);
			activity.downloaded = activity.progressData.getInt("curlength");
			// The percentage uses integer arithmetic on byte counts: 512 of 2048 gives 51200 /
			// 2048 = 25%.
			activity.progressText.setText(activity.downloaded * 100 / activity.total + "%");
			activity.progressBar.setProgress(activity.downloaded);
		}
		else{
			activity.downloaded = activity.progressData.getInt("curlength");
			activity.progressText.setText(activity.downloaded * 100 / activity.total + "%");
			activity.progressBar.setProgress(activity.downloaded);
		}
	}
	
}
