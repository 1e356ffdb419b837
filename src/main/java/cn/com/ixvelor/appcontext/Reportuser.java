/*
 * Holds a reporter's phone number and frozen state; getLoginUser fills only calltel, while Gson
 * parsing of the server reply fills all three.
 */
package cn.com.ixvelor.appcontext;

/** 上报用户，由 Gson 从服务器的 JSON 填充 */
public class Reportuser {

	private String calltel;
	private boolean isclose;// 是否冻结
	private String closereason;// 冻结原因

	public Reportuser(String calltel) {
		this.calltel = calltel;
	}

	public String getCalltel() {
		return calltel;
	}

	public boolean isIsclose() {
		return isclose;
	}

	public String getClosereason() {
		return closereason;
	}
}
