/*
 * Holds the three text views of one comment row, so a recycled row need not look them up again.
 */
package cn.evsavan.activity;

import android.widget.TextView;

final class CommentViewHolder {

	final CommentListAdapter adapter;
	
	TextView nameText;
	TextView contentText;
	TextView floorText;
	
	CommentViewHolder(CommentListAdapter adapter){
		this.adapter = adapter;
	}
	
}
