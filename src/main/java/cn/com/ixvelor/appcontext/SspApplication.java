/*
 * Creates the map manager once per process and rebuilds the login user from preferences on every
 * call.
 */
package cn.com.ixvelor.appcontext;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

/** 应用上下文：地图管理类与登陆用户 */
public class SspApplication extends Application {

	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mBMapManager = new BMapManager(this);
	}

	/** 登陆用户，未登陆时 calltel 为空 */
	public Reportuser getLoginUser() {
		// Read fresh each time, so RegisterActivity's save and SettingActivity's logout show at
		// once; an empty calltel means nobody is registered.
		return new Reportuser(getSharedPreferences("login_user_info", MODE_PRIVATE)
				.getString("calltel", ""));
	}
}
