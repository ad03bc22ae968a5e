/*
 * Caches one table row's count view and is stored as the row view's tag.
 */
package cn.evsavan.activity;

import android.widget.TextView;

final class TableItemHolder {
    TextView countText;
    final TableListAdapter adapter;

    TableItemHolder(TableListAdapter adapter) {
        this.adapter = adapter;
    }
}
