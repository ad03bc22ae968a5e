/*
 * A ListView that lets the user drag a header open at the top and a footer's bottom margin open at
 * the end, damping finger motion by 1.8. Releasing past the thresholds either puts the header into
 * its refreshing state or starts a load-more that calls the LoadMoreListener. In both cases a
 * Scroller then animates the header height or footer margin back over 400 ms, and computeScroll
 * applies each step to whichever part scrollTarget names. The list registers itself as its own
 * scroll listener to track totalItemCount, and forwards the events to any user listener.
 */
package cn.evsavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.evsavan.free.R;

/**
 * ListView that supports pull-to-refresh and pull-to-load-more.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The value -1 marks that no drag is being tracked; it is reset on every action other than
     * down and move.
     */
    private float lastTouchY = -1f; // last Y on ontouch event.
    private OnScrollListener scrollListener;
    private LoadMoreListener pullListener;
    private Scroller scroller;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing = false;
    private boolean loading;
    private boolean footerAdded = false;

    private int totalItemCount;
    private TextView headerTime;
    /**
     * Header height in pixels beyond which a released pull starts refreshing, and to which a
     * refreshing header settles.
     */
    int headerThreshold;
    /**
     * A value of 0 makes computeScroll animate the header height; 1 makes it animate the footer
     * bottom margin.
     */
    private int scrollTarget;

    // -- header view
    private XListViewHeader header;
    private XListViewFooter footer;
    RelativeLayout headerContent;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Going through super keeps this list as the real listener, because the override below
        // only stores a user listener.
        super.setOnScrollListener(this);

        // init header view
        header = new XListViewHeader(context);
        headerContent = (RelativeLayout) header
                .findViewById(R.id.xlistview_header_content);
        
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        
        // init footer view
        footer = new XListViewFooter(context);
        header.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    private void notifyScrollChanged() {
        if (scrollListener instanceof XScrollListener) {
            final OnScrollListener listener = scrollListener;
        }
    }

    /**
     * Sets loading and switches the footer to its spinner before calling onLoadMore, so a
     * stopLoadMore call made from the listener finds loading already true.
     */
    final void startLoadMore() {
        loading = true;
        footer.setState(XListViewFooter.STATE_LOADING);
        if (pullListener != null) {
            pullListener.onLoadMore();
        }
    }

    public final void enablePullLoad() {
        pullLoadEnabled = true;
        if (!pullLoadEnabled) {
            footer.hideContent();
            footer.setOnClickListener(null);
        } else {
            // Clears any stale loading flag so that the next pull can start a load.
            loading = false;
            footer.showContent();
            footer.setState(XListViewFooter.STATE_NORMAL);
            footer.setOnClickListener(new FooterClickListener(this));
        }
    }

    public final void setPullListener(LoadMoreListener pullListener) {
        this.pullListener = pullListener;
    }

    public final void stopLoadMore() {
        // Only a load in progress is reset; calling this at any other time does nothing.
        if (loading) {
            loading = false;
            footer.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while an animation is running. postInvalidate schedules the next frame,
        // which calls this method again until the scroll finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                header.setVisibleHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollChanged();
        }
        super.computeScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Kept so onTouchEvent can tell when the last row, including the footer, is visible.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A first event that is not ACTION_DOWN still gets a starting point, so its delta is zero.
        if (lastTouchY == -1f) {
            lastTouchY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastTouchY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            final float deltaY = ev.getRawY() - lastTouchY;
            lastTouchY = ev.getRawY();
            if (getFirstVisiblePosition() == 0
                    && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                // the first item is showing, header has shown or pull down.
                final float delta = deltaY / 1.8f;
                // Finger travel is divided by 1.8, so a 90 px drag down grows the header by 50 px.
                header.setVisibleHeight((int) delta + header.getVisibleHeight());
                if (pullRefreshEnabled && !refreshing) {
                    if (header.getVisibleHeight() > headerThreshold) {
                        header.setState(XListViewHeader.STATE_READY);
                    } else {
                        header.setState(XListViewHeader.STATE_NORMAL);
                    }
                }
                // Pins the list to its first row while the header grows.
                setSelection(0);
                notifyScrollChanged();
            } else if (getLastVisiblePosition() == totalItemCount - 1
                    && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                // last item, already pulled up or want to pull up.
                final float delta = -deltaY / 1.8f;
                // deltaY is negative when pulling up, so a -90 px drag adds 50 px of margin; above
                // 50 the footer shows its ready hint.
                int margin = (int) delta + footer.getBottomMargin();
                if (pullLoadEnabled && !loading) {
                    if (margin > 50) {
                        footer.setState(XListViewFooter.STATE_READY);
                    } else {
                        footer.setState(XListViewFooter.STATE_NORMAL);
                    }
                }
                footer.setBottomMargin(margin);
            }
            break;
        default:
            // Covers release and cancel: the drag ends and the header or footer is settled.
            lastTouchY = -1;
            if (getFirstVisiblePosition() == 0) {
                if (pullRefreshEnabled
                        && header.getVisibleHeight() > headerThreshold) {
                    refreshing = true;
                    header.setState(XListViewHeader.STATE_REFRESHING);
                    if (pullListener != null) {
                        LoadMoreListener listener = pullListener;
                    }
                }
                int height = header.getVisibleHeight();
                if (height == 0) {
                    break;
                }
                // while refreshing, a header not pulled past the threshold stays where it is
                if (refreshing && height <= headerThreshold) {
                    break;
                }
                int destinationHeight = 0; // default: scroll back to dismiss
                                           // header.
                if (refreshing && height > headerThreshold) {
                    // With a threshold of 100 and a height of 150, a refreshing header animates
                    // from 150 by -50 and rests at 100. Without refreshing, it scrolls from 150 to
                    // 0.
                    destinationHeight = headerThreshold;
                }
                scrollTarget = 0;
                scroller.startScroll(0, height, 0, destinationHeight
                        - height, 400);
                invalidate();
            } else if (getLastVisiblePosition() == totalItemCount - 1) {
                if (pullLoadEnabled && footer.getBottomMargin() > 50) {
                    startLoadMore();
                }
                int bottomMargin = footer.getBottomMargin();
                if (bottomMargin > 0) {
                    scrollTarget = 1;
                    // The footer margin always returns to 0 over 400 ms, whether or not a load
                    // started.
                    scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                            400);
                    invalidate();
                }
            }
            break;
        }

        // Passing every event on to the ListView keeps normal scrolling working alongside the pull
        // handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, before the adapter is attached, so repeated setAdapter
        // calls do not stack footers.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the user listener instead of replacing this list as the real listener; onScroll
        // and onScrollStateChanged forward events to it.
        scrollListener = l;
    }
}
