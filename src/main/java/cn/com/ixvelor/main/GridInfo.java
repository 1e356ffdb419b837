/*
 * Carries one home menu entry: label, drawable resource id and index; GridList stores index in the
 * gridindex column, DragAdapter shows text and image.
 */
package cn.com.ixvelor.main;

/** 首页菜单项 */
public class GridInfo {

	private String text;
	private int drawsrcid;
	private int index;// 在 MainAcitivity.text 中的序号

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getDrawsrcid() {
		return drawsrcid;
	}

	public void setDrawsrcid(int drawsrcid) {
		this.drawsrcid = drawsrcid;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
