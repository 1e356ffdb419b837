/*
 * Holds one push message's id, title and advice, filled by Gson from JSON since there are no
 * setters.
 */
package cn.com.ixvelor.xxts;

/** 推送消息，由 Gson 从服务器的 JSON 填充 */
public class MessagePush {

	private String id;
	private String title;
	private String advice;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAdvice() {
		return advice;
	}
}
