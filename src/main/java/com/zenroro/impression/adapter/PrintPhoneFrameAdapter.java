/*
 * Grid of personality albums, each cell showing an image, a name and a price. initView inflates
 * the cell once per holder and keeps its views; refreshView fills them from the album at the given
 * position.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.PersonalityAlbum;

import java.util.List;

public class PrintPhoneFrameAdapter extends DefaultAdapter<PersonalityAlbum> {

	public PrintPhoneFrameAdapter(List<PersonalityAlbum> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected BaseHolder<PersonalityAlbum> getHolder() {
		return new PersonalityAlbumHolder();
	}

	private class PersonalityAlbumHolder extends BaseHolder<PersonalityAlbum> {
		private View view;
		private ImageView img;
		private TextView goodname;
		private TextView price;

		@Override
		protected void refreshView(PersonalityAlbum data, int position) {
			PersonalityAlbum album = datas.get(position);
			// The image path is the album's imgurl with /aiyx/ in front, so imgurl a.jpg becomes
			// /aiyx/a.jpg; the xiangkuang drawable goes to the loader with it.
			BitmapHelp1.displayOnImageView(context, img, "/aiyx/"+album.imgurl, R.drawable.xiangkuang);
			goodname.setText(album.goodname);
			// The price is joined to a yuan sign as text, so a price of 25 shows as ¥25.
			price.setText("¥"+album.price);
		}

		@Override
		protected View initView() {
			view = MyViewUtils.inflate(R.layout.item_gv_xiangkuang);
			img = (ImageView) view.findViewById(R.id.item_xiangkuang_img);
			goodname = (TextView) view.findViewById(R.id.item_xiangkuang_goodname);
			price = (TextView) view.findViewById(R.id.item_xiangkuang_price);
			return view;
		}
	}

}
