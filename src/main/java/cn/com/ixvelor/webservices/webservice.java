/*
 * Posts form parameters to the base URL from the webservice_url resource with the method name
 * appended, and keeps the reply body for getXmlString. Callers must run callFromweb and check its
 * result before reading the body. The object holds only the body from the last call that got one,
 * and a new object is made per request in Userstate.
 */
package cn.com.ixvelor.webservices;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import cn.com.ixvelor.ssp.taizhou.R;

/** 调用城管服务器的方法：以表单提交参数，保存返回内容 */
public class webservice {

	private String url;
	private String xmlString;

	public webservice(Context context) {
		url = context.getResources().getString(R.string.webservice_url);
	}

	/** 调用方法 method，成功（200）返回 true */
	public boolean callFromweb(String method, String[] names, String[] values) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// names and values are paired by index; values must be at least as long as names.
			for (int i = 0; i < names.length; i++) {
				params.add(new BasicNameValuePair(names[i], values[i]));
			}
			// Plain concatenation: a base ending in /services/ plus getUserState gives
			// /services/getUserState, the path StandInServer answers.
			HttpPost post = new HttpPost(url + method);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			BasicHttpParams httpParams = new BasicHttpParams();
			// Connect and read timeouts of 10 s each; a timeout ends in the catch and returns
			// false.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			HttpResponse response = new DefaultHttpClient(httpParams)
					.execute(post);
			// Stored even for a non-200 status, so getXmlString may hold an error body when false
			// is returned; it is null if no call ever got a body.
			xmlString = EntityUtils.toString(response.getEntity(), "UTF-8");
			return response.getStatusLine().getStatusCode() == 200;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getXmlString() {
		return xmlString;
	}
}
