/*
 * Backs a photo grid with sticky headers, where the user picks photos with check boxes. Each cell
 * loads the thumbnail path, or the full file when no thumbnail is set, through NativeImageLoader,
 * sized to the cell once a layout reports its bounds. The cell's ImageView is tagged with that
 * path, so an asynchronous result can find the right view through the GridView. Checked photos are
 * kept in list, which getSelectItems returns. Headers are grouped by each photo's section and
 * labelled with its time.
 */
package com.zenroro.impression.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.Photo;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe:照片选择的适配器
 */

public class PhotoQuickAdapter extends DefaultAdapter<Photo> implements StickyGridHeadersSimpleAdapter {
	/** 选中的照片 **/
	private List<Photo> list = new ArrayList<Photo>();
	/**
	 * Searched by tag in the image-load callback, so a late bitmap goes only to a cell still
	 * tagged with its path.
	 */
	private GridView gv;

	public PhotoQuickAdapter(List<Photo> datas, Context context, GridView gv) {
		super(datas, context);
		this.gv = gv;
	}

	@Override
	protected BaseHolder<Photo> getHolder() {
		return new PhotoQuickHodler();
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A given convertView is reused with its tagged holder, so the header layout is inflated
		// only for new views.
		HeaderViewHolder mHeaderHolder;  
        if (convertView == null) {  
        	mHeaderHolder = new HeaderViewHolder();  
            convertView = MyViewUtils.inflate(R.layout.header);  
            mHeaderHolder.mTextView = (TextView) convertView.findViewById(R.id.header);  
            convertView.setTag(mHeaderHolder);  
        } else {  
        	mHeaderHolder = (HeaderViewHolder) convertView.getTag();  
        }  
        mHeaderHolder.mTextView.setText(datas.get(position).time+"");  
        return convertView;  
	}
	
	public static class HeaderViewHolder {  
        public TextView mTextView;  
    }  

	private class PhotoQuickHodler extends BaseHolder<Photo> {
		private View view;
		private ImageView iv_photo;
		private CheckBox cb;
		private int width; // when view width&Height>0 can get it
		private int height;
		/**
		 * Target size for the image loader; the layout listener sets it together with width and
		 * height.
		 */
		private Point point;

		@SuppressLint("NewApi") @Override
		protected void refreshView(final Photo data,final int position) {
			String filePath;
			if (!TextUtils.isEmpty(data.thumbnailData)) {
				filePath = data.thumbnailData;
			} else {
				filePath = data.data;
			}
			// The tag records which path this cell now shows. A recycled cell gets the new path,
			// so an older load that finishes later will not find it.
			iv_photo.setTag(filePath);   
			// Until a layout has given the cell a size, no load starts here; the layout listener
			// below makes the first load.
			if (width > 0 && height > 0) {
				Bitmap bitmap = getBitMap(data, iv_photo, point, filePath);
				if(bitmap!=null){
					iv_photo.setImageBitmap(bitmap);
				}else{
					iv_photo.setImageResource(R.drawable.translate);
				}
			}
			// The listener is cleared before setChecked, so restoring a recycled cell's state does
			// not add the photo to list or remove it.
			cb.setOnCheckedChangeListener(null);
			cb.setChecked(list.contains(datas.get(position)));
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if (isChecked) {
						addAnimation(cb);
						list.add(datas.get(position));
					} else {
						list.remove(datas.get(position));
					}
				}
			});
			final String s = filePath;
			// Each bind adds another listener to the same ImageView. Every listener recomputes the
			// size and reloads its own path on each layout.
			iv_photo.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right,int bottom, int oldLeft, int oldTop, int oldRight,
						int oldBottom) {
					// The size comes from the new bounds: left 0, right 240, top 0 and bottom 240
					// give a 240 by 240 target.
					width = right - left;
					height = bottom - top;
					point = new Point(width,height);
					Bitmap bitmap = getBitMap(data, iv_photo, point, s);
					if(bitmap!=null){
						iv_photo.setImageBitmap(bitmap);
					}else{
						iv_photo.setImageResource(R.drawable.translate);
					}
				}
			});
		}
		/**
		 * @describe:给图片设置位图
		 */
		private Bitmap getBitMap(Photo data, ImageView imageView, Point point,String filePath) {
			// Returns whatever the loader gives back at once. When that is null, the caller shows
			// a placeholder, and the callback later sets the bitmap, or the no-picture image if
			// loading produced none.
			return NativeImageLoader.getInstance().loadNativeImage(filePath, point,new NativeImageLoader.NativeImageCallBack() {
				@Override
				public void onImageLoader(Bitmap bitmap, String path) {
					// Looks the view up by path rather than using imageView, so a cell recycled to
					// another photo is skipped.
					ImageView iv = (ImageView) gv.findViewWithTag(path);
					if (bitmap != null && iv != null) {
						iv.setImageBitmap(bitmap);
					} else if (iv != null && bitmap == null) {
						iv.setImageResource(R.drawable.friends_sends_pictures_no);
					}
				}
			});
		}

		@Override
		protected View initView() {
			view = MyViewUtils.inflate(R.layout.item_gv_photo);
			iv_photo = (ImageView) view.findViewById(R.id.item_gv_photo_iv);
			cb = (CheckBox) view.findViewById(R.id.child_checkbox);
			return view;
		}
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is the photo's section, so neighbouring photos with the same section share
		// one header.
		return datas.get(position).section;
	}

	public List<Photo> getSelectItems() {
		// Returns the adapter's own selection list, so a caller's changes to it show up in the
		// check states on the next bind.
		return list;
	}

	/**
	 * 缩放
	 * @param view
	 */
	private void addAnimation(View view) {
		// Fourteen scale steps play on X and Y together over 150 ms: the view grows from half size
		// past 1.3 and settles back at 1.0.
		float[] vaules = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f,1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
		AnimatorSet set = new AnimatorSet();
		set.playTogether(
			ObjectAnimator.ofFloat(view, "scaleX", vaules), 
			ObjectAnimator.ofFloat(view, "scaleY", vaules)
		);
		set.setDuration(150);
		set.start();
	}

}
