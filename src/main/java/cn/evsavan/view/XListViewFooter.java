/*
 * Footer row that wraps an inflated layout. The bottom margin of its content view is the distance
 * the list's pull-up has opened. Its height switches between 0 and WRAP_CONTENT to hide or show
 * the content, and setState shows either a hint text or a progress bar.
 */
package cn.evsavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evsavan.free.R;

/**
 * ListView footer of XListView, supporting "load more".
 */
public class XListViewFooter extends LinearLayout {

    private Context context;

    private View contentView;
    private View progressBar;
    private TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context){
        this.context = context;
	    LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.xlistview_footer, null);
	    addView(moreView);
	    // Set after addView so the inflated row fills the footer's width; inflating with a null
	    // parent gives it no layout params of its own.
	    moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		contentView = moreView
				.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView
				.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public final int getBottomMargin() {
        // Casts to LinearLayout.LayoutParams, so the content view must sit inside a LinearLayout
        // in the inflated layout.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /** set footer view state
     * @param state 0 to 2, idle state, preparing for loading state, loading state
     * */
    public final void setState(int state) {
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        // Both indicators are hidden first. READY then shows the ready hint, LOADING shows only
        // the progress bar, and any other value shows the normal hint.
        if (state == STATE_READY) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }
    
    public final void hideContent() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // A height of 0 collapses the content while keeping the footer in the list.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }
    
    
    public final void setBottomMargin(int height) {
        // Negative heights are ignored, which leaves the previous margin in place.
        if (height >= 0) {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            lp.bottomMargin = height;
            contentView.setLayoutParams(lp);
        }
    }


    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
	/**
	 * 显示正常内容
	 */
	public final void showContent() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
}
