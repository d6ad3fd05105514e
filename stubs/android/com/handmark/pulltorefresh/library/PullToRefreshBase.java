// Working replacement for PullToRefresh (com.handmark.pulltorefresh.library), written for this project: a vertical container whose drag at the start or end of its view starts a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * Only these three modes exist here, unlike the library, which also has DISABLED and
         * MANUAL_REFRESH_ONLY.
         */
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    /** How far (px) a drag must go to start a refresh. */
    private final int pullThreshold;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    /** The direction of the drag under way (PULL_FROM_START or PULL_FROM_END), or null. */
    private Mode dragMode;
    private float initialX;
    private float initialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        // Unlike the library, no ptr layout attributes such as ptrMode are read here, so the mode
        // stays PULL_FROM_START until setMode is called.
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = createLoadingView(context, "刷新中...");
        footer = createLoadingView(context, "加载中...");
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLoadingView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 20, 0, 20);
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its very start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its very end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    /** The direction of the latest refresh: PULL_FROM_START or PULL_FROM_END. */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Whether the header of a refresh pulled from the start is showing. */
    public final boolean isHeaderShown() {
        return header.getVisibility() == VISIBLE;
    }

    /** Whether the footer of a refresh pulled from the end is showing. */
    public final boolean isFooterShown() {
        return footer.getVisibility() == VISIBLE;
    }

    /** Ends the refresh: hides the header and footer. */
    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return handleDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Also reached when no child took the DOWN; claim it so the rest of the gesture comes here.
        return handleDrag(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }

    /** Tracks a gesture; returns true while a pull is being dragged (the container then takes the events). */
    private boolean handleDrag(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                dragMode = null;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == null && !refreshing) {
                    float dy = event.getY() - initialY;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - initialX)) {
                        if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                            dragMode = Mode.PULL_FROM_START;
                        } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                            dragMode = Mode.PULL_FROM_END;
                        }
                    }
                }
                return dragMode != null;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Mode pulled = dragMode;
                dragMode = null;
                if (pulled == null) return false;
                float distance = pulled == Mode.PULL_FROM_START ? event.getY() - initialY : initialY - event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && distance > pullThreshold) startRefresh(pulled);
                return true;
            default:
                return dragMode != null;
        }
    }

    /**
     * Nothing follows the finger during a pull here, and the header or footer is a fixed label
     * shown only once the refresh starts and hidden at once on completion, unlike the library,
     * whose header slides in with the drag and scrolls away afterwards.
     */
    private void startRefresh(Mode pulled) {
        refreshing = true;
        currentMode = pulled;
        if (pulled == Mode.PULL_FROM_START) {
            header.setVisibility(VISIBLE);
        } else {
            footer.setVisibility(VISIBLE);
        }
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
    }
}
