/*
 * DragAdapter.dragEnd passes its whole, already reordered list here.
 */
package cn.com.ixvelor.interfacepage;

import java.util.List;

import cn.com.ixvelor.main.GridInfo;

/** 首页菜单拖动排序后的回调 */
public interface MainGridInterface {

	void refrushList(List<GridInfo> gInfos);
}
