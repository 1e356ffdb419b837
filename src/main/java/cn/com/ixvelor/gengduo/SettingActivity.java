/*
 * Builds one checkbox per home menu entry, bound to the main_menu_is_show preferences, plus a
 * button that flips the skin and one that logs out. Every change is written at once, and each also
 * sets a flag key (main_menu_issort or them_style_change) for the home screen to notice. Logout
 * finishes with result code 4444 so the caller can tell it from other returns.
 */
package cn.com.ixvelor.gengduo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.com.ixvelor.main.MainAcitivity;
import cn.com.ixvelor.ssp.taizhou.BaseActivity;
import cn.com.ixvelor.ssp.taizhou.R;

/** 个人中心：首页菜单显示、换肤、注销 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		final SharedPreferences menuSp = getSharedPreferences(
				"main_menu_is_show", MODE_PRIVATE);
		LinearLayout menuLine = (LinearLayout) findViewById(R.id.setting_menu);
		// 个人中心不能隐藏，否则无法再进入设置
		for (int i = 0; i < MainAcitivity.text.length - 1; i++) {
			// With the six default entries, boxes are made for indexes 0 to 4; the key is built
			// from the label, so renaming an entry loses its stored state.
			final String key = "main_menu_number:" + MainAcitivity.text[i];
			CheckBox checkBox = new CheckBox(this);
			checkBox.setText(MainAcitivity.text[i]);
			// A missing key counts as shown, so on a fresh install every box starts checked.
			checkBox.setChecked(menuSp.getBoolean(key, true));
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// main_menu_issort is set to true on every toggle, whichever way the box
					// changed.
					menuSp.edit().putBoolean(key, isChecked)
							.putBoolean("main_menu_issort", true).commit();
				}
			});
			menuLine.addView(checkBox);
		}
		findViewById(R.id.setting_them).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sp = getSharedPreferences("them", MODE_PRIVATE);
						// Flips them_lv, which BaseActivity reads before choosing its theme, and
						// sets them_style_change for the caller.
						sp.edit().putBoolean("them_lv", !sp.getBoolean("them_lv", false))
								.putBoolean("them_style_change", true).commit();
					}
				});
		findViewById(R.id.setting_logout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removing calltel makes getLoginUser return an empty number again.
						getSharedPreferences("login_user_info", MODE_PRIVATE).edit()
								.remove("calltel").commit();
						setResult(4444);
						finish();
					}
				});
	}
}
