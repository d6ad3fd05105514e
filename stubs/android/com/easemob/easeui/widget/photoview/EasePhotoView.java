// Stand-in for EaseUI's EasePhotoView (the Easemob UI kit's zoomable image view, not served by any registry): a plain ImageView.
package com.easemob.easeui.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EasePhotoView extends ImageView {

	public EasePhotoView(Context context) {
		super(context);
	}

	public EasePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
