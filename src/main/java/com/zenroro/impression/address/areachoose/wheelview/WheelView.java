/*
 * Vertical wheel that shows five rows around the selected item and rebuilds them on every change.
 * A drag steps the selection one row per item height, and a short tap selects the tapped row. Each
 * user step notifies the change listeners.
 */
package com.zenroro.impression.address.areachoose.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenroro.impression.address.areachoose.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖排显示当前条目和上下各两条，上下拖动一条的高度换一条，点上下的条目直接选它
 */
public class WheelView extends LinearLayout {
	private static final int VISIBLE_ITEMS = 5;
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int itemHeight;
	private float lastY, downY;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Rows are a fixed 40dp converted to pixels, for example 120 px at density 3; the touch
		// math below uses this height.
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
	}

	/**
	 * 换一组数据，回到第一条（不通知监听）
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		currentItem = 0;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Out-of-range and unchanged indexes return before any listener runs, so dragging past
		// either end stops without a callback.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuild();
		for (OnWheelChangedListener listener : changingListeners) {
			// Listeners run once per step, so a drag across three rows calls them three times.
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		// Covers currentItem - 2 to currentItem + 2, so the selected row is always the middle
		// child. For item 0 the top two slots are blank.
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			View item = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, null, this)
					: viewAdapter.getEmptyItem(null, this);
			if (i == currentItem) {
				item.setBackgroundColor(0x22000000);
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null) {
			// With no adapter the wheel refuses the gesture, so setCurrentItem is never reached.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// downY spans the whole gesture for tap detection, while lastY moves in whole rows
			// during the drag.
			lastY = downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 手指上移一条高度换下一条，下移换上一条
			while (event.getY() - lastY >= itemHeight) {
				// lastY moves by exactly one row per step, so the remainder carries over: a 250 px
				// drag with 120 px rows makes two steps and keeps 10 px. It still moves at the
				// ends, where setCurrentItem ignores the step.
				lastY += itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (lastY - event.getY() >= itemHeight) {
				lastY -= itemHeight;
				setCurrentItem(currentItem + 1);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getY() - downY) < itemHeight / 2) {
				// A tap that moved less than half a row picks the tapped slot. y / itemHeight
				// gives slot 0 to 4, and subtracting 2 makes it an offset: y = 450 with 120 px
				// rows is slot 3, which selects the next item.
				setCurrentItem(currentItem + (int) (event.getY() / itemHeight) - VISIBLE_ITEMS / 2);
			}
			break;
		}
		// Consuming every event keeps MOVE and UP coming to this view.
		return true;
	}
}
