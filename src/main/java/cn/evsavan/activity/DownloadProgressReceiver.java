package cn.evsavan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.evsavan.network.PhoneUtils;

/**
 * Mirrors download progress broadcasts into the activity's name, size, percent and progress views.
 */
final class DownloadProgressReceiver extends BroadcastReceiver {

	final DownloadFileActivity activity;
	
	DownloadProgressReceiver(DownloadFileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.fileData = intent.getBundleExtra("data");
		// When ready is set, this broadcast also fills the name, size and bar maximum. Otherwise
		// only the current length changes, against the fileLength kept from earlier.
		if (activity.ready){
			activity.postDownloadBegin();
			activity.fileLength = activity.fileData.getInt("filelength");
			activity.fileNameView.setText(activity.fileData.getString("filename"));
			activity.fileSizeView.setText(PhoneUtils.formatFileSize(activity.fileLength));
			activity.progressBar.setMax(activity.fileLength);
			activity.currentLength = activity.fileData.getInt("curlength");
			// Integer math, multiplied first: curlength 512 of filelength 2048 gives 51200 / 2048
			// = "25%".
			activity.percentView.setText(activity.currentLength * 100 / activity.fileLength + "%");
			activity.progressBar.setProgress(activity.currentLength);
		}
		else{
			activity.currentLength = activity.fileData.getInt("curlength");
			activity.percentView.setText(activity.currentLength * 100 / activity.fileLength + "%");
			activity.progressBar.setProgress(activity.currentLength);
		}
	}
	
}
