/*
 * Adapts a list of GridInfo to grid_item cells and reorders that same list in place as
 * DragGridView moves an item; dragEnd then hands the list to the registered MainGridInterface. The
 * list is held, not copied, so the caller's list changes with every move.
 */
package cn.com.ixvelor.kuozhan.dragGridView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.com.ixvelor.interfacepage.MainGridInterface;
import cn.com.ixvelor.main.GridInfo;
import cn.com.ixvelor.ssp.taizhou.R;

/** 首页菜单适配器，拖动时直接调整传入的列表 */
public class DragAdapter extends BaseAdapter {

	private Context context;
	private List<GridInfo> gInfos;
	private MainGridInterface mInterface;

	public DragAdapter(Context context, List<GridInfo> gInfos) {
		this.context = context;
		this.gInfos = gInfos;
	}

	public void setmInterface(MainGridInterface mInterface) {
		this.mInterface = mInterface;
	}

	@Override
	public int getCount() {
		return gInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return gInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when it moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled cell when given one and rebinds image and text every time, so a
		// reused cell never shows stale data.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_item, parent, false);
		}
		GridInfo gInfo = gInfos.get(position);
		((ImageView) convertView.findViewById(R.id.grid_item_img))
				.setImageResource(gInfo.getDrawsrcid());
		((TextView) convertView.findViewById(R.id.grid_item_text))
				.setText(gInfo.getText());
		return convertView;
	}

	/** 把 from 位置的菜单移到 to 位置 */
	public void moveItem(int from, int to) {
		// remove then add shifts the items between: from 0 to 2 on [A, B, C] gives [B, C, A]. from
		// must be a valid index and to at most size minus one, since add runs on the shortened
		// list.
		gInfos.add(to, gInfos.remove(from));
		notifyDataSetChanged();
	}

	/** 拖动结束，交出新的排序 */
	public void dragEnd() {
		// With no interface set, the new order lives only in the list.
		if (mInterface != null) {
			mInterface.refrushList(gInfos);
		}
	}
}
