/*
 * Lets the user pick local photos from a grid grouped by day under sticky headers. onCreate
 * installs a loading page, reads the PhotoInfo extra, then scans the device images. The scan
 * callback numbers each day's section, builds the adapter and switches the page to success. gv is
 * assigned only in createSuccessView, and addListener uses it right after initData, so the grid
 * view must already exist by then.
 */
package com.zenroro.impression.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selvenor.base.BaseTitleActivity;
import com.selvenor.model.RequestConfig;
import com.selvenor.utils.MyViewUtils;
import com.selvenor.utils.ToastUtil;
import com.selvenor.view.LoadingPage;
import com.zenroro.impression.R;
import com.zenroro.impression.adapter.NativeImageLoader;
import com.zenroro.impression.adapter.PhotoQuickAdapter;
import com.zenroro.impression.bean.PhotoInfo;
import com.zenroro.impression.home.PhotoDetailActivity;
import com.zenroro.impression.modle.Photo;
import com.zenroro.impression.utils.ImageScanner;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 本地相册，选择照片
 * */
public class PhotoQuickActivity extends BaseTitleActivity {
	private static final int SCAN_OK = 1;
	/**
	 * Static, so section numbers keep counting across instances of this activity. sectionMap is
	 * per instance, so reopening gives the same day a new number. For example, times X, Y get 1,
	 * 2 on the first visit, and X gets 3 on the next.
	 */
	private static int section = 1;

	private StickyGridHeadersGridView gv;
	/**
	 * Maps each photo's time string to its section number, so photos sharing a time share a
	 * header.
	 */
	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
	/**
	 * Starts empty, then is replaced by the adapter's selection when Done is tapped.
	 */
	private List<Photo> photos;
	private PhotoQuickAdapter adapter;
	private View view;
	private LoadingPage<Object> loadingPage;
	private PhotoInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingPage = initLoadingPager();
		super.setContentView(loadingPage);
		// getExtras() must be non-null, so the activity has to be started with extras. If
		// "photoInfo" is absent, info is null and initView leaves the title unset.
		info = (PhotoInfo) this.getIntent().getExtras()
				.getSerializable("photoInfo");

		initView();
		initData();
		addListener();

	}

	private void initView() {
		if (info != null)
			tv_title.setText("选择照片(" + info.size + "寸)");

		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("完成");
		// The loading state stays until scanComplete switches the page to success.
		loadingPage.showPage(LoadingPage.STATE_LOADING);

	}

	private void initData() {
		photos = new ArrayList<Photo>();
		getImages();

	}

	private void addListener() {

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}

		});

		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs both the adapter, which exists only after the scan finishes, and at least
				// one selected item. Otherwise a toast asks the user to choose pictures.
				if (adapter != null && adapter.getSelectItems().size() > 0) {

					photos = adapter.getSelectItems();
					// 跳转
					Intent intent = new Intent(PhotoQuickActivity.this,
							PhotoDetailActivity.class);
					// putExtra needs a Serializable value, so the selection is cast. This succeeds
					// only if the list returned by getSelectItems is serializable.
					intent.putExtra("photos", (Serializable) photos);
					intent.putExtra("photoinfo", info);
					startActivity(intent);
				} else {
					ToastUtil.show("请选择图片");
					return;
				}

			}
		});
	}

	private LoadingPage<Object> initLoadingPager() {

		return new LoadingPage<Object>(this) {

			@Override
			protected RequestConfig setRequestConfig() {
				// No request config is given, because the data comes from the local image scan.
				return null;
			}

			@Override
			public void refreshSuccessView(Object result) {

			}

			@Override
			public View createSuccessView() {
				view = MyViewUtils.inflate(R.layout.activity_photo_quick);
				gv = (StickyGridHeadersGridView) view.findViewById(R.id.grid);

				return view;

			}

		};
	}

	private void getImages() {

		ImageScanner imageScanner = new ImageScanner(this);
		imageScanner.scanImages(new ImageScanner.ScanCompleteCallBack() {

			@Override
			public void scanComplete(List<Photo> photos) {
				// A null list skips the numbering, but the adapter is still built and the success
				// page shown.
				if (photos != null) {
					// 处理sectionPosition 根据sectionMap
					ListIterator<Photo> it = photos.listIterator();
					while (it.hasNext()) {
						Photo photo = it.next();
						String day = photo.time;
						// The first photo of a day takes the next number, and later photos reuse
						// it. For example, times A, A, B with section at 1 give 1, 1, 2, and
						// section ends at 3.
						if (!sectionMap.containsKey(day)) {
							photo.setSection(section);
							sectionMap.put(day, section);
							section++;
						} else {
							photo.setSection(sectionMap.get(day));
						}
					}

				}
				adapter = new PhotoQuickAdapter(photos, PhotoQuickActivity.this, gv);
				// 设置数据
				gv.setAdapter(adapter);
				loadingPage.showPage(LoadingPage.STATE_SUCCESS);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the image loader's cache when the picker is destroyed.
		NativeImageLoader.clearCache();
	}
}
