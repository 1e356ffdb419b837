/*
 * Runs the app's home screen: a custom title bar with an exit dialog and a hotline call button,
 * three shortcut panels, a weather strip and a draggable grid of feature tiles whose order comes
 * from GridList and whose visibility comes from the main_menu_is_show preferences. onCreate wires
 * the views, clears the t_mainlist table on a new version or when no order has been saved, starts
 * QueryWeatherTask, and starts a Timer that polls pushed messages every 30 seconds. The weather
 * task downloads and parses on a background thread and fills the views in onPostExecute. Settings
 * results either restart the app, recreate the screen after a theme change, or post a handler
 * message that rebuilds the grid.
 */
package cn.com.ixvelor.main;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixvelor.appcontext.Reportuser;
import cn.com.ixvelor.appcontext.SspApplication;
import cn.com.ixvelor.bmfw.Lbs_pserviceActivity;
import cn.com.ixvelor.db.DbAdapter;
import cn.com.ixvelor.gengduo.RegisterActivity;
import cn.com.ixvelor.gengduo.SettingActivity;
import cn.com.ixvelor.huanying.HuanyingActivity;
import cn.com.ixvelor.interfacepage.MainGridInterface;
import cn.com.ixvelor.interfacepage.UserInterface;
import cn.com.ixvelor.kuozhan.dragGridView.DragAdapter;
import cn.com.ixvelor.kuozhan.dragGridView.DragGridView;
import cn.com.ixvelor.news.NewsActivity;
import cn.com.ixvelor.pubpage.Userstate;
import cn.com.ixvelor.ssp.taizhou.BaseActivity;
import cn.com.ixvelor.ssp.taizhou.R;
import cn.com.ixvelor.tools.BitmapUtils;
import cn.com.ixvelor.tools.Gongju;
import cn.com.ixvelor.webservices.webservice;
import cn.com.ixvelor.wybl.ReportActivity;
import cn.com.ixvelor.xxts.MessagePush;
import cn.com.ixvelor.zcfg.PolicyLawsBook;
import cn.com.ixvelor.zzcw.Lbs_carstopActivity;
import cn.com.ixvelor.zzgc.Lbs_restroomActvity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getUserdate and refrushList are the callbacks these two interfaces require; Userstate and
 * DragAdapter are handed this activity so they can call back into it.
 */
public class MainAcitivity extends BaseActivity implements UserInterface,
		MainGridInterface {

	// 声明变量
	private MainAcitivity context = this;
	private LinearLayout wybl, zzcw, bmfw;
	private Reportuser loginUser;
	/**
	 * Filled from R.string.weather_city in onCreate; the weather task only uses it to decide
	 * whether to make a request.
	 */
	private static String city = "";
	// 调用轮询后台加载
	public Timer timer;
	public MyTimerTask ttask;

	// 通知变量
	private NotificationManager mNotificationManager;
	/**
	 * Built once in getTaskandDisplay and reused by the timer thread, which changes its text
	 * before each notify.
	 */
	private Notification mNotification;
	private Context mContext;
	private static final int NOTIFICATION_ID = 1;

	/**
	 * True when there is no login user or its phone number is empty; recomputed on each tap of the
	 * report panel.
	 */
	public boolean isnologin = false;// 判断当前是否未登陆
	private TextView title;
	private ImageButton gnbtn;
	private String num;// 客服电话

	/**
	 * Read from "isnewversion"; isload comes from "isloadversion", which is set true once the user
	 * reorders tiles or changes theme.
	 */
	private Boolean isFirstIn = false;// 是否第一次加载
	private Boolean isload = false;

	private View.OnClickListener exitlistenter = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			new AlertDialog.Builder(MainAcitivity.this)
					.setTitle("系统退出")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Ends the whole process directly instead of finishing the
									// activity.
									System.exit(0);

								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();

		}
	};

	private View.OnClickListener workhotlineClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SharedPreferences sp = getSharedPreferences("login_user_info", MODE_PRIVATE);
			// The same default covers both a missing key and a stored empty string, so the dialog
			// always shows a number.
			num = sp.getString("hotline", "80000000");
			if (num.equals("")) {
				num = "80000000";
			}
			new AlertDialog.Builder(MainAcitivity.this)
					.setTitle("提示")
					.setMessage("继续操作将会拨打热线" + num + "服务热线！产生话费按正常通话收取")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									String toastStr = "正在拨打城管热线 : " + num;
									Gongju.callTel(context, num, toastStr);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();

		}
	};
	private ArrayList<MessagePush> msgpushs;

	/**
	 * The three arrays are parallel by index: initGridData pairs text[i] with drawablesrcid[i], so
	 * their orders must stay in step.
	 */
	public static int[] drawablesrcid = { R.drawable.bmfw, R.drawable.zzgc,
			R.drawable.zzcw, R.drawable.wyqc, R.drawable.flfg, R.drawable.gd };

	public static String drawname[] = { "bmfw", "wyqc", "zzcw", "zzgc", "flfg",
			"gd" };

	/**
	 * These labels are also the keys in main_menu_is_show and the values the click listener
	 * matches, so renaming one changes both.
	 */
	public static String[] text = { "便民服务", "找找公厕", "找找车位", "我要骑车", "政策法规",
			"个人中心" };

	private LinearLayout leftline;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the filtered, possibly reordered gridData, so the tile is
			// identified by its label, not by its slot.
			GridInfo gInfo = gridData.get(position);
			if (gInfo.getText().equals(MainAcitivity.text[1])) {
				Intent zzgcIntent = new Intent(context,
						Lbs_restroomActvity.class);
				// onActivityResult only acts on request code 1002, so results under 1001 are
				// ignored.
				startActivityForResult(zzgcIntent, 1001);
			}
			// This if stands apart from the chain below; since labels differ, each tap still
			// reaches at most one branch.
			if (gInfo.getText().equals(MainAcitivity.text[3])) {
				new AlertDialog.Builder(MainAcitivity.this).setTitle("提示")
						.setMessage("正在建设中，暂时不开放!")
						.setPositiveButton("确定", new DialogInterface
						.OnClickListener() {
											
									public void onClick(DialogInterface dialog,
															int whichButton) {

											}
								}).show();
			}
			if (gInfo.getText().equals(MainAcitivity.text[2])) {
				Intent zzcwIntent = new Intent(MainAcitivity.this,
						Lbs_carstopActivity.class);
				startActivity(zzcwIntent);
			} else if (gInfo.getText().equals(MainAcitivity.text[0])) {
				Intent bmfwIntent = new Intent(MainAcitivity.this,
						Lbs_pserviceActivity.class);
				startActivity(bmfwIntent);
			} else if (gInfo.getText().equals(MainAcitivity.text[4])) {
				Intent zcfgIntent = new Intent(context,
						PolicyLawsBook.class);
				startActivityForResult(zcfgIntent,1001);
			} else if (gInfo.getText().equals(MainAcitivity.text[5])) {
				Intent settingIntent = new Intent(context,
						SettingActivity.class);
				// Code 1002 routes the settings result to onActivityResult for exit, theme or menu
				// handling.
				startActivityForResult(settingIntent, 1002);
			}

		}
	};

	/**
	 * Per-tile visibility flags, sized to the full label list, not to the filtered grid.
	 */
	protected boolean[] isShow;
	private SharedPreferences isFirstSp;

	/**
	 * Runs on the main thread; message 0 rebuilds the grid only if settings set main_menu_issort,
	 * then clears the flag so later returns skip the rebuild.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 刷新首页菜单
				SharedPreferences sp = getSharedPreferences("main_menu_is_show",
						MODE_PRIVATE);
				if (sp.getBoolean("main_menu_issort", false)) {
					refreshMenu();
					sp.edit().putBoolean("main_menu_issort", false).commit();
				}

				break;
			}
		}
	};

	/** 拖动gridview */
	private DragGridView mGridView;

	private DragAdapter gAdapter;

	private GridList gList;
	List<GridInfo> gridData = new ArrayList<GridInfo>();

	private TextView tv_temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title bar to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		title = (TextView) findViewById(R.id.set_titleTextView);
		title.setText("市民城管通");
		gnbtn = (ImageButton) findViewById(R.id.set_title_saveButton);
		gnbtn.setVisibility(View.VISIBLE);
		gnbtn.setImageResource(R.drawable.ic_right_title_call);
		gnbtn.setOnClickListener(workhotlineClickListener);

		city = getResources().getString(R.string.weather_city);
		WEATHER_ADDRESS = getResources().getString(R.string.weather_url);
		iv_weather_img = (ImageView) findViewById(R.id.iv_weather_img);
		tv_temp = (TextView) findViewById(R.id.texttv_weather);
		tv_temp2 = (TextView) findViewById(R.id.txt_weather_detail);

        leftline = (LinearLayout) findViewById(R.id.lefttitlebar);
        leftline.setVisibility(View.VISIBLE);
        leftline.setOnClickListener(exitlistenter);
        
		isFirstSp = getSharedPreferences("update_newversion", MODE_PRIVATE);
		isFirstIn = isFirstSp.getBoolean("isnewversion", false);
		isload = isFirstSp.getBoolean("isloadversion", false);
		// On the first launch after an update the notes are shown once, the saved tile order is
		// wiped and the flag is reset.
		if (isFirstIn) {
			String str = "1.修改了部分软件BUG" + "\n2.优化了程序";
			Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新")
					.setMessage(str)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}

					}).create();
			DbAdapter dbAdapter = new DbAdapter(this);
			dbAdapter.open();
			// Clearing happens before initView so the grid is built from the default order.
			dbAdapter.clearOneTable("t_mainlist");
			dbAdapter.close();
			dialog.show();
			SharedPreferences.Editor editor = isFirstSp.edit();
			editor.putBoolean("isnewversion", false);
			editor.commit();
		}
		// 清空首页菜单排序信息
		if (!isload) {
			// While "isloadversion" is unset, the table is wiped on every launch, so tile order
			// only persists after refrushList or a theme change.
			DbAdapter dbAdapter = new DbAdapter(this);
			dbAdapter.open();
			dbAdapter.clearOneTable("t_mainlist");
			dbAdapter.close();
		}

		// 调用主页自己加载的内容
		initView();
		loginUser = ((SspApplication) getApplicationContext()).getLoginUser();
		if (loginUser == null || loginUser.getCalltel().equals("")) {
			isnologin = true;
		}
		// Starts the weather fetch at launch; the strip can also be refreshed by tapping the wybl
		// panel.
		QueryWeatherTask task = new QueryWeatherTask();
		task.execute(city);
		// Starts the push-message polling whose Timer onDestroy cancels.
		getTaskandDisplay();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private String WEATHER_ADDRESS = "";
	private ImageView iv_weather_img = null;
	private TextView tv_temp2;
	private String weather = "";
	private String temp = "";
	private String imgurl = "";
	private Bitmap bitmap = null;

	/**
	 * doInBackground also parses the reply and downloads the icon via showWeather, keeping all
	 * network work off the UI thread; the weather, temp and bitmap fields it writes are read later
	 * in onPostExecute.
	 */
	class QueryWeatherTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String city = params[0];
			String strResult = null;
			if (city != null && !city.equals("")) {
				// The location is part of the weather_url setting. The city argument only decides
				// whether a request is made at all.
				HttpGet httpRequest = new HttpGet(WEATHER_ADDRESS);
				BasicHttpParams httpParams = new BasicHttpParams();
				// 设置连接超时 设置等待数据超时
				HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
				// Connection and read each wait at most 10 seconds before an IOException ends the
				// attempt.
				HttpConnectionParams.setSoTimeout(httpParams, 10000);
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				try {
					HttpResponse httpResponse = httpclient
							.execute(httpRequest);// 直接访问网络
					// Any status other than 200 leaves strResult null, which onPostExecute turns
					// into the failure toast.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						strResult = EntityUtils.toString(httpResponse
								.getEntity());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (strResult != null && !strResult.equals("")) {
				showWeather(strResult);

			}
			return strResult;
		}

		@Override
		protected void onPostExecute(String result) {
			// A non-empty reply that fails to parse still lands here, so the views show whatever
			// the fields held before, initially empty text and no image.
			if (result != null && !result.equals("")) {
				tv_temp.setText(weather);
				tv_temp2.setText(temp);
				iv_weather_img.setImageBitmap(bitmap);
			} else {
				Toast.makeText(MainAcitivity.this, "未获取到天气信息, 请稍候再试...",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initView() {
		// 点击刷新天气
		wybl = (LinearLayout) findViewById(R.id.wyblline);
		// Each tap needs a new task object because an AsyncTask instance can execute only once.
		wybl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QueryWeatherTask task = new QueryWeatherTask();
				task.execute(city);

			}
		});

		zzcw = (LinearLayout) findViewById(R.id.zzcwline);
		zzcw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取登陆用户
				loginUser = ((SspApplication) getApplicationContext())
						.getLoginUser();
				// 判断是否已登陆
				if (loginUser == null || loginUser.getCalltel().equals("")) {
					isnologin = true;
				} else {
					isnologin = false;
				}
				if (!isnologin) {
					// Userstate is given this activity; its answer arrives through getUserdate,
					// which either blocks a frozen user or opens the report screen.
					final Userstate userstate = new Userstate(
							MainAcitivity.this);
					userstate.showIsClose(MainAcitivity.this);
				} else {
					new AlertDialog.Builder(MainAcitivity.this)
							.setTitle("提示")
							.setMessage("匿名用户不能上报案件哦！是否去注册")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// 跳转至注册页面
											Intent itIntent = new Intent(
													MainAcitivity.this,
													RegisterActivity.class);
											// Request code 0 is not handled in onActivityResult.
											startActivityForResult(itIntent, 0);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									}).show();

				}
			}
		});

		bmfw = (LinearLayout) findViewById(R.id.bmfwline);
		bmfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// NewsActivity gets type "cgdt" to choose which list it shows.
				Intent cgdtIntent = new Intent(context,NewsActivity.class);
				cgdtIntent.putExtra("type", "cgdt");
				startActivityForResult(cgdtIntent,1001);
			}
		});

		// 网格
		initGridData();
		mGridView = (DragGridView) findViewById(R.id.gridview);
		// The adapter holds the gridData list and this activity as the callback for drag
		// reordering, so initGridData must run first.
		gAdapter = new DragAdapter(this, gridData);
		gAdapter.setmInterface(this);
		mGridView.setAdapter(gAdapter);
		mGridView.setOnItemClickListener(itemClickListener);
	}

	private void refreshMenu() {
		// clearData runs before initGridData, so the rebuild starts from whatever GridList holds
		// after clearing; if it reports empty, the default order is used.
		gList.clearData();
	
		initGridData();
		gAdapter.notifyDataSetChanged();
	}

	/**
	 * Two paths: with no saved order, tiles are built from the static arrays and hidden ones
	 * skipped; otherwise the saved order is walked and hidden tiles removed. For example, hiding
	 * 找找车位 on the default path leaves five tiles with indexes 0, 1, 3, 4 and 5.
	 */
	private void initGridData() {
		gridData.clear();
		SharedPreferences sp = getSharedPreferences("main_menu_is_show", MODE_PRIVATE);
		isShow = new boolean[text.length];
		gList = new GridList(this);

		// 初始化时对isShow赋默认值
		if (gList.isEmpty()) {
			for (int i = 0; i < text.length; i++) {
				GridInfo gInfo = new GridInfo();
				gInfo.setText(text[i]);
				gInfo.setDrawsrcid(drawablesrcid[i]);
				gInfo.setIndex(i);
				// Key format is "main_menu_number:" plus the label, defaulting to visible.
				isShow[i] = sp.getBoolean("main_menu_number:" + text[i], true);
				if (isShow[i]) {
					gridData.add(gInfo);
				}
			}
			gList.setGridInfos(gridData);
		} else {
			gridData = gList.getGridInfos();
			for (int i = 0; i < gridData.size(); i++) {
				GridInfo gInfo = gridData.get(i);
				isShow[i] = sp.getBoolean(
						"main_menu_number:" + gInfo.getText(), true);
				if (!isShow[i]) {
					gridData.remove(i);
					// Stepping back re-checks the slot the next tile shifted into: for [A, B, C]
					// with B hidden, i=1 removes B, drops to 0, then 1 checks C.
					i--;
				}
			}
			gList.setGridInfos(gridData);
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 4444 from settings closes this screen and reopens the welcome activity.
		if (requestCode == 1002 && resultCode == 4444) {
			finish();
			Intent itIntent = new Intent(this, HuanyingActivity.class);
			startActivity(itIntent);
		}
		// This also runs after the 4444 case, so the theme check happens either way.
		if (requestCode == 1002) {
			SharedPreferences sPreferences = getSharedPreferences("them", MODE_PRIVATE);
			if (sPreferences.getBoolean("them_style_change", false)) {
				// 换肤后，清除存储的排序，并重启程序
				gList.clearData();
				isFirstSp.edit().putBoolean("isloadversion", true).commit();
				// 3.0及以上版本才允许使用
				 recreate();
				sPreferences.edit().putBoolean("them_style_change", false)
						.commit();
			} else {
				// The short delay hands the rebuild to the handler, which acts only if settings
				// flagged a re-sort.
				mHandler.sendEmptyMessageDelayed(0, 10);
			}

		}

	}

	/** 关闭 百度地图管理类 */
	@Override
	protected void onDestroy() {
		// The map manager lives on the application object, so it is destroyed and nulled here; the
		// timer and the notification are also stopped so nothing keeps polling or showing.
		SspApplication app = (SspApplication) this.getApplication();
		if (app.mBMapManager != null) {
			app.mBMapManager.destroy();
			app.mBMapManager = null;
		}
		if (timer != null) {
			timer.cancel();
		}

		// 清除点击通知后的图标
		if (mNotificationManager != null) {
			mNotificationManager.cancel(NOTIFICATION_ID);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back ends the whole process rather than returning to an earlier screen.
		finish();
		System.exit(0);
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.killBackgroundProcesses("cn.com.ixvelor.ssp");
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 获取用户状态信息
	 */
	@Override
	public void getUserdate(boolean isclose, String closereason) {
		// A frozen user sees the reason and the hotline, then this screen finishes; otherwise the
		// report screen opens.
		if (isclose) {
			new AlertDialog.Builder(MainAcitivity.this)
					.setTitle("用户已冻结")
					.setMessage(
							"由于" + closereason + ",程序将退出,请拨打热线"
									+ "80000000" + "进行处理！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									MainAcitivity.this.finish();
								}
							}).show();
		} else {
			Intent wyblIntent = new Intent(MainAcitivity.this, ReportActivity.class);
			startActivity(wyblIntent);
		}
	}

	@Override
	public void refrushList(List<GridInfo> gInfos) {
		// Setting "isloadversion" stops onCreate from wiping this saved order on later launches.
		isFirstSp.edit().putBoolean("isloadversion", true).commit();
		gList.setGridInfos(gInfos);
		for (int i = 0; i < gInfos.size(); i++) {
			// Logs each tile label with its index as the tag.
			Log.e(i + "", gInfos.get(i).getText());
		}
	}

	private void getTaskandDisplay() {
		mContext = MainAcitivity.this;
		// The notification is built once, plays the default sound and is removed when tapped.
		mNotification = new Notification(R.drawable.ic_launcher, "泰州市民通祝您生活愉快",
				System.currentTimeMillis());
		mNotification.defaults = Notification.DEFAULT_SOUND;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		timer = new Timer();
		ttask = new MyTimerTask();
		// 调度
		timer.schedule(ttask, 0, 30 * 1000);// 每隔30秒刷新
	}

	/**
	 * Runs off the UI thread, so the web call in getPushMsg does not block the screen. Only the
	 * first message is used: if its id differs from the stored "msgid" it is shown and its id
	 * stored, so each message notifies once; a null or empty list removes the notification.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// 调用推送消息
			getPushMsg();
			if (msgpushs != null && msgpushs.size() > 0) {
				SharedPreferences sharedPreferences = mContext
						.getSharedPreferences("msgpublish",
								Context.MODE_PRIVATE);
				// 获取消息ID
				String idString = sharedPreferences.getString("msgid", "");
				// 判读id不相等时才发布
				if (!idString.equals(msgpushs.get(0).getId())) {
					Intent mIntent = new Intent(mContext, MainAcitivity.class);
					// Tapping the notification reopens this activity.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					PendingIntent mContentIntent = PendingIntent.getActivity(
							mContext, 0, mIntent, 0);
					mNotification.setLatestEventInfo(mContext, msgpushs.get(0)
							.getTitle(), msgpushs.get(0).getAdvice(),
							mContentIntent);
					// Reusing NOTIFICATION_ID replaces any earlier notification instead of
					// stacking a new one.
					mNotificationManager.notify(NOTIFICATION_ID, mNotification);
					// 将互动ID存入缓存
					sharedPreferences.edit()
							.putString("msgid", msgpushs.get(0).getId())
							.commit();
				}

			} else {
				// 清除点击通知后的图标
				mNotificationManager.cancel(NOTIFICATION_ID);
			}
		}

	}

	/** 调用互动推送的业务 */
	private void getPushMsg() {
		// Sends the current system time as "daytime"; on failure msgpushs keeps its previous
		// value, whose first id is already stored, so no duplicate notification follows.
		webservice webservice = new webservice(this);
		boolean reb = webservice.callFromweb("getPushMsg",
				new String[] { "daytime" },
				new String[] { Gongju.getSystemtime() });
		if (reb) {
			String xml = webservice.getXmlString();
			// 调用Gson解析json数组
			Gson gson = new Gson();
			msgpushs = gson.fromJson(xml,
					new TypeToken<List<MessagePush>>() {
					}.getType());
		}

	}

	/**
	 * Reads results[0].weather_data[0] and takes its weather, temperature and dayPictureUrl, then
	 * loads the icon synchronously. A missing key throws JSONException, which is caught after any
	 * fields already set.
	 */
	private void showWeather(String strResult) {
		if (strResult != null) {
			try {
				JSONArray jArray = ((JSONObject) new JSONObject(strResult)
						.getJSONArray("results").get(0))
						.getJSONArray("weather_data");
				if (jArray != null) {
					JSONObject jsObject = (JSONObject) jArray.get(0);
					if (jsObject != null) {
						weather = jsObject.getString("weather");
						temp = jsObject.getString("temperature");
						imgurl = jsObject.getString("dayPictureUrl");
						bitmap = BitmapUtils.getHttpBitmap(imgurl);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Orders the two parsed numbers ascending, so "25" and "18" give "18℃/25℃".
	 */
	private String createTemp(String sTemp1, String sTemp2) {
		int iTemp1 = toNumber(sTemp1);
		int iTemp2 = toNumber(sTemp2);
		if (iTemp1 > iTemp2) {
			int i = iTemp1;
			iTemp1 = iTemp2;
			iTemp2 = i;
		}
		return new StringBuilder(String.valueOf(iTemp1)).append("℃").append("/")
				.append(iTemp2).append("℃").toString();
	}

	/**
	 * Concatenates every digit and skips all other characters: "-3℃" gives 3, "12~18" gives 1218,
	 * null or empty gives 0; long digit runs overflow int.
	 */
	public int toNumber(String strText) {
		int hz = 0;
		if (strText != null && strText.length() > 0) {
			char[] ch = strText.toCharArray();
			for (int i = 0; i < strText.length(); i++) {
				// 判断该字符是什么有数字组成；
				if (ch[i] >= '0' && ch[i] <= '9') {
					hz *= 10;
					hz += ch[i] - '0';
				}

			}
		}
		return hz;
	}

}
