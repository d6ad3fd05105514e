/*
 * Loads all image rows from the external MediaStore, newest first, on a background thread and
 * turns each into a Photo. A second query on the thumbnails table then fills in thumbnail paths.
 * The list goes back through a Handler created in scanImages, so the callback runs on the thread
 * that called it. cursorToPhotos must run before updatePhoto, since it builds the id-to-Photo map
 * and the quoted id list that the thumbnail query and the matching step depend on; both are
 * cleared once the scan ends.
 */
package com.zenroro.impression.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.zenroro.impression.modle.Photo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

/*
 * 通过 MediaStore 扫描图片，并补充缩略图路径。
 */
public class ImageScanner {
	/**
	 * Shared by every parseTimeToDay call; the month and day come out with 月 and 日 after them.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM月dd日");
	private Context mContext;
	/**
	 * Parenthesised list of quoted ids built by cursorToPhotos, for example ('5','9') for ids 5
	 * and 9.
	 */
	private String ids;
	private LinkedHashMap<String, Photo> map;

	public ImageScanner(Context context)
	{
		this.mContext=context;
	}
	public void scanImages(final ScanCompleteCallBack callback){

		// The no-argument Handler binds to the calling thread's Looper, so scanImages must be
		// called from a thread that has one.
		final Handler mHandler = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				if(msg.obj == null){
					callback.scanComplete(null);
				}else{
					callback.scanComplete((List<Photo>) msg.obj);
				}	 
			}
		};
		new Thread(new Runnable() {
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver=mContext.getContentResolver();
				Cursor mCursor=mContentResolver.query(mImageUri, null, null, null, MediaStore.Images.Media.DATE_ADDED +" DESC");//逆序获取
				if(mCursor == null){

					Message msg = mHandler.obtainMessage();
					msg.obj = null;
					mHandler.sendMessage(msg);

				}else{

					List<Photo> photos = cursorToPhotos(mCursor);

					// release Cursor
					mCursor.close();

					// 没有图片时 "IN )" 不是合法的查询条件
					if (!photos.isEmpty()) {
						ContentResolver cr = mContext.getContentResolver();
						String[] projection = {MediaStore.Images.Thumbnails._ID ,
								MediaStore.Images.Thumbnails.IMAGE_ID ,
								MediaStore.Images.Thumbnails.DATA};
						String selection = MediaStore.Images.Thumbnails.IMAGE_ID+" IN " + ids ;

						Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection
								,
								selection, 
								null, 
								null);

						if (cursor != null) {

							updatePhoto(cursor);  
							cursor.close(); 
						}
					}

					// Cleared so the Photo references and the id list are not held after the scan.
					map = null;
					ids = null;

					Message msg = mHandler.obtainMessage();
					msg.obj = photos;
					mHandler.sendMessage(msg);

				}
			}
		}).start();
	}

	protected void updatePhoto(Cursor cursor) {
		while (cursor.moveToNext()) {
			String imageID = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
			// Thumbnail rows whose image id was not in this scan are skipped.
			Photo mapPhoto = map.get(imageID);
			if(mapPhoto != null){
				mapPhoto.thumbnailData = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
			}
			
		}
	}

	protected List<Photo> cursorToPhotos(Cursor mCursor) {
		List<Photo> photos = new ArrayList<Photo>();
		this.map = new LinkedHashMap<String, Photo>();

		StringBuffer bufString = new StringBuffer(); 
		bufString.append("("); 
		while(mCursor.moveToNext()){
			Photo photo = new Photo();
			photo._id = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media._ID)); 
			photo.data = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
			photo.dateAdded = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)); 
			photo.time = parseTimeToDay(photo.dateAdded);
			map.put(photo._id, photo);
			photos.add(photo);
			bufString.append("'"+photo._id+"',"); 

		}
		// Drops the trailing comma; with no rows only the opening parenthesis is removed, leaving
		// just a closing one.
		ids = bufString.substring(0, bufString.length() - 1); 
		ids = ids+")";
		return photos;

	}
	public interface ScanCompleteCallBack{
		void scanComplete(List<Photo> photos);
	}
	public static String parseTimeToDay(long time) {
		// The dates are Beijing time whatever the device's zone, which is left as it is.
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		format.setTimeZone(tz);
		// DATE_ADDED is in seconds, so it is scaled to the milliseconds Date expects.
		return format.format(new Date(time*1000)); 
	}
}
