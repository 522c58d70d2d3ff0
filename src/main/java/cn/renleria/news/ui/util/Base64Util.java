/*
 * Turns base64 text into files. base64ToBitmap decodes the text as an image, saves it as a PNG
 * named by the current millisecond in the app image folder, inserts it into MediaStore and
 * broadcasts a media scan for it. base64ToImage runs the same work on ThreadUtil's download
 * executor and then reports through CallBack. decoderBase64File writes the raw decoded bytes to a
 * given path.
 */
package cn.renleria.news.ui.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.renleria.news.net.util.LibIOUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class Base64Util {

	private Context mContext;
	private BitmapUtil bitmapUtil;
	private MediaScannerConnection msc;

	public Base64Util(Context context) {

		mContext = context;
		bitmapUtil = new BitmapUtil(mContext);
	}

	/**
	 * 根据base64String转成相应的图/名称/资料类型, 保存到sd卡
	 * 
	 * @param base64Data
	 */
	public void base64ToBitmap(String base64Data) {

		if (!TextUtils.isEmpty(base64Data)) {
			try {
				// Malformed base64 throws IllegalArgumentException, which the outer catch logs.
				byte[] date = Base64.decode(base64Data, Base64.DEFAULT);
				if (date.length > 0) {
					// decodeByteArray returns null for bytes that are not an image, and then
					// nothing is saved.
					Bitmap bitmap = BitmapFactory.decodeByteArray(date, 0,
							date.length);
					String saveFolder = LibIOUtil.getImagePath(mContext);// 图片路径

					// Two calls within the same millisecond produce the same file name.
					String saveName = System.currentTimeMillis() + ".png";// 图片名
					if (null != bitmap) {
						bitmapUtil.saveBitmap(mContext,bitmap, saveFolder+saveName);// 图片保存到sd卡
						try {
							// A FileNotFoundException here is caught on its own, so the scan
							// broadcast below still goes out.
							MediaStore.Images.Media.insertImage(
									mContext.getContentResolver(), saveFolder
											+ saveName, saveName, null);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						/* 保存图片后发送广播通知更新数据库 */
						Uri uri = Uri.parse("file://" + saveFolder + saveName);
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						mContext.sendBroadcast(intent);
					}
				}
			} catch (Exception e) {
				Log.e("tag", "base64ToBitmap4=" + e);
			}
		}
	}

	/**
	 * @param date
	 */
	public void base64ToImage(final String date, final CallBack callBack) {
		// Both callback methods run on the executor thread, not the caller's.
		ThreadUtil.getInstance().downloadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					base64ToBitmap(date);
				} catch (Exception e) {
					// 转换失败
					if (null != callBack) {
						callBack.taskFail();
					}
				}
				// 转换完成
				if (null != callBack) {
					callBack.taskSuccess();
				}
			}
		});
	}

	/**
	 * 回调接口
	 */
	public interface CallBack {

		/**
		 * 任务执行成功
		 */
		void taskSuccess();

		/**
		 * 任务执行失败
		 */
		void taskFail();
	}

	public static boolean decoderBase64File(String base64Code, String savePath) {

		boolean res = false;
		try {
			// Returns true only if decoding, opening, writing and closing all succeed. Any
			// exception yields false.
			byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
			FileOutputStream out = new FileOutputStream(savePath);
			out.write(buffer);
			out.close();
			res = true;
		} catch (Exception e) {
		}
		return res;
	}

}
