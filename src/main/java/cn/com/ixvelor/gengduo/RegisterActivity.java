/*
 * Shows the register form and saves a non-blank phone number under login_user_info/calltel, the
 * key SspApplication.getLoginUser reads, then closes with RESULT_OK.
 */
package cn.com.ixvelor.gengduo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.ixvelor.ssp.taizhou.BaseActivity;
import cn.com.ixvelor.ssp.taizhou.R;

/** 用户注册：保存手机号码作为登陆用户 */
public class RegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		final EditText telEdit = (EditText) findViewById(R.id.register_tel);
		findViewById(R.id.register_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// trim makes an all-space entry count as empty, so it gets the prompt and
						// the screen stays open.
						String calltel = telEdit.getText().toString().trim();
						if (calltel.equals("")) {
							Toast.makeText(RegisterActivity.this, "请输入手机号码",
									Toast.LENGTH_SHORT).show();
							return;
						}
						// commit writes before returning, so the caller sees the number as soon as
						// this screen finishes.
						getSharedPreferences("login_user_info", MODE_PRIVATE).edit()
								.putString("calltel", calltel).commit();
						setResult(RESULT_OK);
						finish();
					}
				});
	}
}
