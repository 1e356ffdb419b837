/*
 * Picks them_lv or them_lan from the them preference before super.onCreate, so the window is built
 * with that theme.
 */
package cn.com.ixvelor.ssp.taizhou;

import android.app.Activity;
import android.os.Bundle;

/** 所有页面的基类，在创建视图前应用用户选择的皮肤 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean lv = getSharedPreferences("them", MODE_PRIVATE).getBoolean("them_lv", false);
		setTheme(lv ? R.style.them_lv : R.style.them_lan);
		super.onCreate(savedInstanceState);
	}
}
