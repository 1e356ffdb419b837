/*
 * Compares the installed versionCode with the one stored in update_newversion; on a first run or
 * after an upgrade it stores the new code and sets isnewversion, then opens MainAcitivity and
 * finishes itself.
 */
package cn.com.ixvelor.huanying;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import cn.com.ixvelor.main.MainAcitivity;
import cn.com.ixvelor.ssp.taizhou.BaseActivity;

/** 欢迎页，程序入口：新版本首次启动时记下版本号并标记更新，然后进入首页 */
public class HuanyingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getSharedPreferences("update_newversion", MODE_PRIVATE);
		try {
			int versionCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
			// A fresh install has no stored code, so the default 0 differs from any versionCode of
			// 1 or more and the flag is set.
			if (sp.getInt("versioncode", 0) != versionCode) {
				sp.edit().putInt("versioncode", versionCode)
						.putBoolean("isnewversion", true).commit();
			}
		} catch (NameNotFoundException e) {
			// A lookup failure only skips the version check; the home screen still opens.
			e.printStackTrace();
		}
		startActivity(new Intent(this, MainAcitivity.class));
		finish();
	}
}
