/*
 * Userstate calls this on the UI thread, only after a parsed reply.
 */
package cn.com.ixvelor.interfacepage;

/** 用户状态查询结果的回调 */
public interface UserInterface {

	void getUserdate(boolean isclose, String closereason);
}
