/*
 * ListView whose rows can be dragged left to reveal a row of buttons. setAdapter wraps the given
 * adapter so every row becomes a SwipeMenuLayout holding the original row view plus a menu built
 * by the creator. onTouchEvent tracks one row per gesture, scrolls it with the finger once the
 * drag is clearly horizontal, and snaps it open or shut on release. mOpenLayout remembers at most
 * one open row and closes it when another row is touched or a button is clicked.
 */
package com.zenroro.impression.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 可侧滑的ListView：行向左滑出SwipeMenuCreator建的菜单，点菜单项回调OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Must be set before the first rows are built, because SwipeMenuAdapter calls it for every new
	 * row.
	 */
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	private int mTouchSlop;
	private float mDownX, mDownY;
	/**
	 * mStartScroll is the touched row's scrollX at touch down, so dragging an already open row
	 * continues from where it rests.
	 */
	private int mTouchPosition, mStartScroll;
	private boolean mSwiping;
	private SwipeMenuLayout mTouchLayout, mOpenLayout;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		mOnSwipeListener = onSwipeListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new SwipeMenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// Outside any row pointToPosition gives -1, getChildAt then returns null, and no row
			// is tracked. The same holds for header rows, which are not SwipeMenuLayouts.
			mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
			View view = getChildAt(mTouchPosition - getFirstVisiblePosition());
			// 按下别的行时收起已打开的菜单
			if (mOpenLayout != null && mOpenLayout != view) {
				mOpenLayout.swipe(0);
				mOpenLayout = null;
			}
			mTouchLayout = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
			mStartScroll = mTouchLayout == null ? 0 : mTouchLayout.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = mDownX - ev.getX();
			// A drag becomes a swipe only after passing the touch slop and being more horizontal
			// than vertical. dx is positive when the finger moves left, which scrolls the row
			// left.
			if (!mSwiping && mTouchLayout != null && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeStart(mTouchPosition);
				}
			}
			if (mSwiping) {
				mTouchLayout.swipe((int) (mStartScroll + dx));
				// While swiping, the event is consumed here and never reaches ListView, so the
				// list does not scroll vertically.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mSwiping) {
				// 拉开过半就停在打开处，否则收回；这次触摸不再算作点击
				int menuWidth = mTouchLayout.mMenuView.getWidth();
				// With a 200 px menu, scrollX 120 gives 240 > 200 and snaps to 200, while scrollX
				// 90 gives 180 and snaps back to 0.
				mTouchLayout.swipe(mTouchLayout.getScrollX() * 2 > menuWidth ? menuWidth : 0);
				// Only a row left open is remembered, so a later touch on another row can close
				// it.
				mOpenLayout = mTouchLayout.getScrollX() > 0 ? mTouchLayout : null;
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(mTouchPosition);
				}
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	/**
	 * 一行：原来的行视图，右边接着菜单，左滑(scrollX)露出菜单
	 */
	class SwipeMenuLayout extends ViewGroup {
		private View mContentView;
		private LinearLayout mMenuView;
		private int mPosition;

		SwipeMenuLayout(View contentView, final SwipeMenu menu) {
			super(contentView.getContext());
			mContentView = contentView;
			mMenuView = new LinearLayout(getContext());
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				final int index = i;
				ImageView itemView = new ImageView(getContext());
				itemView.setImageResource(items.get(i).getIcon());
				itemView.setBackgroundDrawable(items.get(i).getBackground());
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						swipe(0);
						mOpenLayout = null;
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(mPosition, menu, index);
						}
					}
				});
				mMenuView.addView(itemView, new LinearLayout.LayoutParams(items.get(i).getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(mContentView);
			addView(mMenuView);
		}

		void swipe(int scrollX) {
			// Clamps to 0..menu width, so over-dragging stops at closed or fully open.
			scrollTo(Math.max(0, Math.min(scrollX, mMenuView.getWidth())), 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The content takes the list's width spec and its natural height. The menu is then
			// forced to that same height, with a width equal to its buttons' summed widths.
			mContentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = mContentView.getMeasuredHeight();
			mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			mContentView.layout(0, 0, width, getMeasuredHeight());
			// The menu sits just past the right edge, hidden until scrollX moves the row left.
			mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), getMeasuredHeight());
		}
	}

	/**
	 * 把外面的adapter的每一行包进SwipeMenuLayout，其余全交给外面的adapter
	 */
	class SwipeMenuAdapter implements ListAdapter {
		private ListAdapter mAdapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every row this adapter produces is a SwipeMenuLayout, so a recycled convertView can
			// be cast.
			SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
			if (layout == null) {
				SwipeMenu menu = new SwipeMenu();
				mMenuCreator.create(menu);
				// A new row asks the creator to fill a fresh SwipeMenu, so each row gets its own
				// buttons.
				layout = new SwipeMenuLayout(mAdapter.getView(position, null, parent), menu);
			} else {
				// 复用的行换了位置时收起菜单
				if (layout.mPosition != position) {
					layout.swipe(0);
				}
				// The inner adapter gets the old content view as convertView. Its return value is
				// dropped, so it must update that view in place.
				mAdapter.getView(position, layout.mContentView, parent);
			}
			// Recorded on every bind so menu clicks report the position the row currently shows.
			layout.mPosition = position;
			return layout;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
