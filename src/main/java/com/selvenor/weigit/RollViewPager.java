/*
 * Displays a carousel of images from a URL list and advances one page every three seconds, with a
 * row of dot indicators held in a separate container. setUrl builds one page ImageView and one dot
 * per URL, and startRoll then attaches the adapter and posts Task. Task picks the next index, and
 * the handler moves the pager, repaints the dots and posts Task again, which forms the loop.
 * mCurrentPosition is shared by Task, the handler and the page listener, so manual swipes and
 * auto-roll stay in step. Touch down, window attach and window detach stop or restart the loop.
 */
package com.selvenor.weigit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.baselibrary.R;
import com.selvenor.utils.DensityUtil;
import com.selvenor.utils.FileUtils;
import com.selvenor.utils.MyUrlUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class RollViewPager extends ViewPager {
    private Context context;
    /**
     * Page views shown by the adapter, one per URL, in the same order as imgViews.
     */
    private List<ImageView> ivlist = new ArrayList<ImageView>();

    private ImageView iv;
    private Task tastk;
    private ImageView imageView;
    private LinearLayout.LayoutParams params;
    private LinearLayout.LayoutParams margin;
    /**
     * Indicator dots; index i is highlighted when page i is current.
     */
    private ArrayList<ImageView> imgViews = new ArrayList<ImageView>();
    private BitmapUtils bitmapUtils;
    /**
     * Guards startRoll so the listener and adapter are installed only on its first call.
     */
    private boolean had_adapter = false;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Container that receives the indicator dots; when it is null, no dots are shown on screen.
     */
    private ViewGroup doParnt;

    private long startTimeMillis;
    private float downX;
    private float downY;
    private float touchDownX;

    public RollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RollViewPager(Context context, ViewGroup doParnt) {
        super(context);
        this.doParnt = doParnt;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        tastk = new Task();
        // The bitmap memory cache gets one eighth of the heap limit in bytes, for example 64 MB
        // gives 8 MB.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        bitmapUtils = new BitmapUtils(context, FileUtils.getCacheDir()
                .toString(), cacheSize);

        // ARGB_4444 uses two bytes per pixel instead of four, so decoded images take half the
        // memory.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        margin = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void startRoll() {
        if (!had_adapter) {
            had_adapter = true;
            this.setOnPageChangeListener(new MyOnPageChangeListener());
            pagerAdapter = new ViewPagerAdapter();
            this.setAdapter(pagerAdapter);
        }
        // Each call posts one more run of Task after 3000 ms. The callers that need a single
        // pending run clear the handler first.
        handler.postDelayed(tastk, 3000);
    }

    public void setUrl(final List<String> urlList,
                       ViewGroup doParnt) {
        // Both lists are emptied and the adapter is notified before any new views are added, so
        // the pager never asks for an index that has been removed.
        if (ivlist != null) {
            ivlist.clear();
        }
        if (imgViews != null) {
            imgViews.clear();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

        this.doParnt = doParnt;
        if (this.doParnt != null) {
            this.doParnt.removeAllViews();
        }
        final LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each dot gets 10 dp of left and bottom margin, converted to pixels for this screen.
        int left = DensityUtil.dip2px(10f);
        int buttom = DensityUtil.dip2px(10f);
        margin.setMargins(left, 0, 0, buttom);
        for (int i = 0; i < urlList.size(); i++) {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);// 拉伸填充
            iv.setLayoutParams(params);

            // The image address is the list entry with "/aiyx/" in front, made absolute by
            // MyUrlUtils; bitmapUtils loads it into the view asynchronously.
            bitmapUtils.display(iv, MyUrlUtils.getFullURL("/aiyx/" + urlList.get(i)));

            ivlist.add(iv);

            imageView = new ImageView(context);
            // The dot size is 10 by 10 raw pixels, not dp.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgViews.add(imageView);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageView.setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            if (this.doParnt != null) {
                this.doParnt.addView(imageView, margin);
            }
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        // Rolling restarts from the first page for the new list.
        mCurrentPosition = 0;
        try {
            setCurrentItem(0);
        } catch (Exception el) {

        }
        // Any Task still pending from the old list is dropped, so only the one run posted by
        // startRoll stays queued.
        handler.removeCallbacksAndMessages(null);
        if (ivlist.size() > 0) {
            startRoll();
        }
    }

    private class Task implements Runnable {
        @Override
        public void run() {
            // nothing to roll through without pages
            if (ivlist.size() == 0) {
                return;
            }
            // Wraps to the first page after the last: with 3 pages, index 2 becomes 0.
            mCurrentPosition = (mCurrentPosition + 1) % ivlist.size();
            // Only the index changes here; the page change itself happens in handleMessage.
            handler.obtainMessage().sendToTarget();
        }
    }

    private int mCurrentPosition = 0;

    private class MyOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Highlights the dot at the selected index. The index is saved so the next auto step
            // continues from a page the user swiped to.
            for (int i = 0; i < imgViews.size(); i++) {
                ImageView iv = imgViews.get(i);
                if (position == i) {
                    iv.setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    iv.setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
            }
            mCurrentPosition = position;
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Moves the pager, repaints the dots to match, then re-posts Task for the next step.
            setCurrentItem(mCurrentPosition);
            for (int i = 0; i < imgViews.size(); i++) {
                ImageView iv = imgViews.get(i);
                if (mCurrentPosition == i) {
                    iv.setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    iv.setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
            }
            startRoll();
        }

    };

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Hands back the prebuilt view for this index; that same view serves as the page key
            // that isViewFromObject compares by identity.
            ImageView imageView = ivlist.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getCount() {
            return ivlist != null ? ivlist.size() : 0;
        }

        // Every page is rebuilt on notifyDataSetChanged, so a new setUrl list replaces the old views.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ivlist == null || ivlist.size() == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // A touch on the carousel first claims the gesture from the parent and stops
                // auto-rolling until the finger lifts.
                getParent().requestDisallowInterceptTouchEvent(true);
                handler.removeCallbacksAndMessages(null);
                touchDownX = ev.getX();
                startTimeMillis = System.currentTimeMillis();
                downX = ev.getX();
                downY = ev.getY();// 坐标
                break;
            case MotionEvent.ACTION_MOVE:// 3. 如果手指移动过程，还判断 是否是左右滑动？左右--请求父容器不要拦截我的点击事件

                float moveX = ev.getX();
                float moveY = ev.getY();

                // Compares the distance moved from the down point: a move of 30 px across and 10
                // px down keeps the gesture, while 5 px across and 20 px down lets the parent
                // scroll.
                if (Math.abs(downX - moveX) > Math.abs(downY
                        - moveY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);

                }

                break;
            case MotionEvent.ACTION_UP:

                float TouchUpX = ev.getX();
                long onClickInterval =System.currentTimeMillis() - startTimeMillis;
                if (touchDownX == TouchUpX) {
                } else {
                }
                // Lifting the finger restarts the three-second timer.
                startRoll();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Execution falls through into default, which only breaks.
                startRoll();
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    // Rolling stops while the carousel is off the screen and starts again when it is back.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first keeps only one pending Task when the view is attached again.
        handler.removeCallbacksAndMessages(null);
        if (ivlist.size() > 0) {
            startRoll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void clearMemoryCache() {
        // Only bitmaps held in memory by bitmapUtils are dropped; views that show them again
        // reload them through bitmapUtils.
        bitmapUtils.clearMemoryCache();
    }
@Override
public boolean onTouchEvent(MotionEvent arg0) {

	// With no pages, the parent may intercept and handle the gesture itself.
	if (ivlist == null || ivlist.size() == 0) {
		getParent().requestDisallowInterceptTouchEvent(false);
	}

	return super.onTouchEvent(arg0);
}

}
