/*
 * Fetches an image over HTTP and decodes it.
 */
package cn.com.ixvelor.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 图片工具类 */
public class BitmapUtils {

	/** 下载网络图片，失败时返回 null */
	public static Bitmap getHttpBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any failure, such as a bad URL, a 10 s timeout or an HTTP error making
			// getInputStream throw, returns null; decodeStream also gives null for data that is
			// not an image.
			InputStream is = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
