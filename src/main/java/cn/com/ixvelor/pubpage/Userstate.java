/*
 * Reads the login number from SspApplication, asks the server's getUserState about it on an
 * AsyncTask and parses the reply with Gson into Reportuser. Only a parsed user reaches the
 * callback; a failed call or unparseable reply shows a toast instead. The callback and toast both
 * run on the UI thread in onPostExecute.
 */
package cn.com.ixvelor.pubpage;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;

import cn.com.ixvelor.appcontext.Reportuser;
import cn.com.ixvelor.appcontext.SspApplication;
import cn.com.ixvelor.interfacepage.UserInterface;
import cn.com.ixvelor.webservices.webservice;

/** 向服务器查询登陆用户是否被冻结 */
public class Userstate {

	private Context context;

	public Userstate(Context context) {
		this.context = context;
	}

	/** 后台查询，结果在界面线程交给 userInterface */
	public void showIsClose(final UserInterface userInterface) {
		// Read once on the calling thread; an anonymous user sends an empty calltel.
		final String calltel = ((SspApplication) context
				.getApplicationContext()).getLoginUser().getCalltel();
		new AsyncTask<Void, Void, Reportuser>() {
			@Override
			protected Reportuser doInBackground(Void... params) {
				webservice webservice = new webservice(context);
				if (webservice.callFromweb("getUserState",
						new String[] { "calltel" }, new String[] { calltel })) {
					try {
						// Gson throws JsonSyntaxException, a RuntimeException, on malformed text;
						// a null body gives null, which is handled like a failure.
						return new Gson().fromJson(webservice.getXmlString(),
								Reportuser.class);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Reportuser user) {
				if (user == null) {
					Toast.makeText(context, "未获取到用户状态, 请稍候再试...",
							Toast.LENGTH_SHORT).show();
				} else {
					// isclose is false when the reply leaves it out.
					userInterface.getUserdate(user.isIsclose(),
							user.getClosereason());
				}
			}
		}.execute();
	}
}
