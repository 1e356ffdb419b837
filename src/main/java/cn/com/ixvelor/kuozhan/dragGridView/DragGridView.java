/*
 * Long press records the pressed position; from then on every touch event goes to the drag logic
 * instead of normal scrolling and clicks, moving the item under the finger, until up or cancel
 * clears the position and calls dragEnd.
 */
package cn.com.ixvelor.kuozhan.dragGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/** 可拖动排序的网格：长按菜单开始拖动，手指移到哪格菜单就移到哪格，抬起结束 */
public class DragGridView extends GridView {

	private int dragPosition = INVALID_POSITION;// 正在拖动的菜单位置

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				dragPosition = position;
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		// Assumes a DragAdapter; any other adapter type throws ClassCastException here.
		DragAdapter adapter = (DragAdapter) getAdapter();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// A finger over a gap gives INVALID_POSITION and the move is skipped.
			if (position != INVALID_POSITION && position != dragPosition) {
				adapter.moveItem(dragPosition, position);
				// The dragged item now sits at position, so the next move starts from there.
				dragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			adapter.dragEnd();
			break;
		}
		return true;
	}
}
