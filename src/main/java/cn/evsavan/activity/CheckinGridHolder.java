/*
 * Holds one check-in cell's child views so CheckinGridAdapter can reuse them without repeated view
 * lookups.
 */
package cn.evsavan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one check-in cell, stored as the cell's tag.
 */
final class CheckinGridHolder {

	/**
	 * The adapter this holder belongs to.
	 */
	final CheckinGridAdapter adapter;

	ImageView background;
	ImageView stateIcon;
	View checkinMark;
	TextView giftText;
	TextView dateText;

	CheckinGridHolder(CheckinGridAdapter adapter) {
		this.adapter = adapter;
	}
}
