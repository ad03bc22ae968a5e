package cn.evsavan.view;

import android.widget.AbsListView;

/**
 * A scroll listener that XListView also tells when its header or footer moves.
 */
public interface XScrollListener extends AbsListView.OnScrollListener {
}
