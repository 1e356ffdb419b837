/*
 * Both members are empty, whereas the SDK's destroy releases the map engine.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * 替身：百度地图 SDK 的 BMapManager，没有仓库提供该 SDK。
 * 只保留应用调用的成员，不做任何地图工作。
 */
public class BMapManager {

	public BMapManager(Context context) {
	}

	public void destroy() {
	}
}
