/*
 * Header row whose visible part is an inflated container inside a bottom-gravity LinearLayout. The
 * container starts at height 0, and the list grows it through setVisibleHeight as the user pulls
 * down, so the content appears anchored to the bottom edge. setState switches between normal,
 * ready and refreshing, turning the arrow with 180 ms rotations and swapping it for a progress bar
 * while refreshing.
 */
package cn.evsavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evsavan.free.R;

public class XListViewHeader extends LinearLayout {
    private LinearLayout container;
    private ImageView arrow;
    private TextView hintView;
    private ProgressBar progressBar;

    private Animation rotateUp;
    private Animation rotateDown;
    private final int rotateDuration = 180;

    /**
     * Starts at STATE_NORMAL; setState compares the new state against it to choose the arrow
     * animation.
     */
    private int state = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        init(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** init view
     * @param context context
     */
    private void init(Context context) {

        // A height of 0 keeps the header hidden until a pull sets a height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.xlistview_header, null);
        addView(container, lp);
        setGravity(Gravity.BOTTOM);

        arrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        // Turns the arrow half a turn about its own center; fill-after keeps it at the end angle
        // once the animation ends.
        rotateUp = new RotateAnimation(0, -180f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180f, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);
    }

    public final int getVisibleHeight() {
        // Reports the height from the last layout pass, so a value just set through
        // setVisibleHeight is seen only after the next layout.
        return container.getHeight();
    }

    /** set header view state
     * @param state 0 to 2, normal state, preparing for loading state, loading state
     */
    public final void setState(int state) {

        // Repeating the current state returns early, so the arrow animation is not restarted on
        // every move event.
        if (state == this.state) {
            return;
        }

        if (state == STATE_REFRESHING) {
            arrow.clearAnimation();
            arrow.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
        case STATE_NORMAL:
            // Returning from READY rotates the arrow back down. Returning from REFRESHING has no
            // rotation to undo, so the arrow animation is simply cleared.
            if (this.state == STATE_READY) {
                arrow.startAnimation(rotateDown);
            }
            if (this.state == STATE_REFRESHING) {
                arrow.clearAnimation();
            }
            hintView.setText(R.string.xlistview_header_hint_normal);
            break;
        case STATE_READY:
            if (this.state != STATE_READY) {
                arrow.clearAnimation();
                arrow.startAnimation(rotateUp);
                hintView.setText(R.string.xlistview_header_hint_ready);
            }
            break;
        case STATE_REFRESHING:
            hintView.setText(R.string.xlistview_header_hint_loading);
            break;
        }

        this.state = state;
    }

    public final void setVisibleHeight(int height) {
        // Negative heights are clamped to 0; e.g. 10 px visible plus a -20 px drag gives -10,
        // which is stored as 0.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
                .getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
}
