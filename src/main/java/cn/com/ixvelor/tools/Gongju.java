/*
 * Two static helpers: a toast followed by a direct ACTION_CALL dial, and the current time as text.
 */
package cn.com.ixvelor.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 工具类 */
public class Gongju {

	/** 提示后拨打电话 */
	public static void callTel(Context context, String tel, String toastStr) {
		Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
		// ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE permission.
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ tel)));
	}

	/** 当前系统时间 yyyy-MM-dd HH:mm:ss */
	public static String getSystemtime() {
		// Always 19 characters in the default time zone, so substring(0, 10) is the date.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
