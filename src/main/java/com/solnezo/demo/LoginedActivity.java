/*
 * Screen shown after a successful login: it shows the link status, offers logout, time-data query
 * and QR-code login, and moves to MainActivity once the network is usable. Each resume starts a
 * NetworkChecker that reports to wifiHandler; handleStatus turns a numeric network state into a
 * status text, a logout, or a jump to MainActivity. A receiver for connectivity and tethering
 * broadcasts is registered in onCreate and unregistered in onDestroy. When checkTethering finds
 * active sharing, it sets logoutRequested and reruns the check so that state 6 can start a logout.
 * Push messages and update descriptors arrive as XML and are parsed into TextItem and DialogInfo.
 */
package com.solnezo.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnezo.MobelWlan.FileUtil;
import com.solnezo.MobelWlan.LoginManager;
import com.solnezo.MobelWlan.LogoutManager;
import com.solnezo.MobelWlan.NetworkChecker;
import com.solnezo.MobelWlan.TagLogger;

import java.io.StringReader;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("HandlerLeak")
public class LoginedActivity extends Activity {

	TextView noticeView;
	StorageHelper logHelper = new StorageHelper();
	private int retry = 0;
	private int failTimes = 0;
	private int retryTimes = 0;
	private TextView infoView;
	private Button loginButton;
	private Button queryTimeButton;
	private Button logoutButton;
	private Button qrButton;
	private LinearLayout timeView;
	boolean loggingOut = false;
	boolean firstCheck = true;
	String username = "";
	String password = "";
	Context context;

	private TagLogger logger = new TagLogger(LoginedActivity.class);

	ConnectivityManager connectManager;

	/**
	 * Set to true only by checkTethering when some interface is tethered.
	 */
	boolean logoutRequested = false;
	boolean havetethered = false;
	final String loginFileName = "login.ini";

	String tip = "";
	String userType = "";
	/**
	 * Request code that onActivityResult treats as a return from MainActivity.
	 */
	protected final int mainRequestCode = 5;

	final String accountFileName = "id-qr_pwd.ini";
	final String logoutAction = "LOGOUT";
	private int state = 0;

	/**
	 * Each receiver and handler gets a reference to this activity so its callbacks can update the
	 * UI.
	 */
	private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);
	private Handler tetherHandler = new MessageHandler(this);
	private Handler connectionHandler = new StatusHandler(this);

	/**
	 * The logoutRequested parameter shadows the field. Code 5 leaves for MainActivity, 7 does the
	 * same after a toast, and 3 and 4 re-enable the logout button with a hint. Code 6 starts a
	 * LogoutManager only when the passed flag is true. Any other code, such as 0, falls to the
	 * generic network-error text.
	 */
	void handleStatus(int netState, boolean logoutRequested) {
		switch (netState) {
			case 5:
				openMainActivity();
				break;
			case 4:
				setLoginState(true, "检测到wifi已断开,请连接");
				break;
			case 3:
				setLoginState(true, "连接超时,请连接电信wifi后重试");
				break;
			case 6:
				if (logoutRequested) {
					LogoutManager logoutManager = new LogoutManager();
					logoutManager.startLogout(this, resultHandler);
				}
				setLoginState(true, "");
				break;
			case 7:
				Toast.makeText(this, "已通过其他wifi上网", Toast.LENGTH_SHORT).show();
				openMainActivity();
				break;
			default:
				setLoginState(true, "网络异常，请稍后重试");
		}
	}

	/**
	 * Receives the outcome of the LogoutManager started in handleStatus case 6.
	 */
	private Handler resultHandler = new LogoutResultHandler(this);

	/**
	 * Cancelable is off and outside touches are ignored, so back and outside taps cannot close the
	 * dialog; the user must press one of the two buttons.
	 */
	void showUpdateDialog(DialogInfo info) {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("软件更新")
				.setMessage(info.getContent())
				.setPositiveButton("确定", new ConfirmClickListener(this, info))
				.setNegativeButton("取消", new DismissClickListener(this))
				.setCancelable(false)
				.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * The text is set in both branches. true enables the logout button with its active selector,
	 * and false disables it with a grey background.
	 */
	void setLoginState(boolean state, String tips) {
		if (state) {//success
			infoView.setText(tips);
			logoutButton.setEnabled(state);
			logoutButton.setBackgroundResource(R.drawable.login_out_bt_selector);
		} else {
			infoView.setText(tips);
			logoutButton.setEnabled(state);
			logoutButton.setBackgroundResource(R.drawable.corners_bg_grey);
		}
	}

	////////////////////////Push Message Begin////////////////////////////
	final TextItem parseMessage(String xmlStr) {
		// Returns a TextItem for the first <message> child of the root, filled from its <type>,
		// <content> and <link> children. Later <message> elements are ignored. Returns null on any
		// parse error or when no <message> exists. The raw XML is logged first.
		try {
			logHelper.log(xmlStr);
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder;
			builder = builderFactory.newDocumentBuilder();
			StringReader read = new StringReader(xmlStr);
			InputSource source = new InputSource(read);
			Document announcement = builder.parse(source);
			Element rootelem = announcement.getDocumentElement();
			NodeList nodes = null;
			nodes = rootelem.getChildNodes();
			if (nodes != null) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					if ("message".equals(node.getNodeName())) {
						NodeList mentryinfos = node.getChildNodes();
						TextItem info = new TextItem();
						for (int m = 0; m < mentryinfos.getLength(); m++) {
							Node mentryinfo = mentryinfos.item(m);
							if ("type".equals(mentryinfo.getNodeName()))
								info.setType(mentryinfo.getTextContent());
							if ("content".equals(mentryinfo.getNodeName()))
								info.setContent(mentryinfo.getTextContent());
							if ("link".equals(mentryinfo.getNodeName()))
								info.setLink(mentryinfo.getTextContent());
						}
						return info;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	final DialogInfo parseVersion(String xmlStr) {
		// Reads the <Version>, <content> and <UpdateURL> direct children of the root. A DialogInfo
		// is returned even when none of them appear, with its fields left unset; null comes back
		// only after an exception.
		try {
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder;
			builder = builderFactory.newDocumentBuilder();
			StringReader read = new StringReader(xmlStr);
			InputSource source = new InputSource(read);
			Document announcement = builder.parse(source);
			Element rootelem = announcement.getDocumentElement();
			NodeList nodes;
			nodes = rootelem.getChildNodes();
			if (nodes != null) {
				DialogInfo info = new DialogInfo();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					if ("Version".equals(node.getNodeName())) {
						info.setVersion(node.getTextContent());
					}
					if ("content".equals(node.getNodeName())) {
						info.setContent(node.getTextContent());
					}
					if ("UpdateURL".equals(node.getNodeName())) {
						info.setUpdateUrl(node.getTextContent());
					}
				}
				return info;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	////////////////////////Push Message End/////////////

	final void checkTethering() {
		// getTetheredIfaces is called reflectively. A non-empty array means sharing is on, so the
		// logout button is disabled, logoutRequested is set and a wifi check is started. If the
		// method cannot be found or invoked, the exception is swallowed and nothing changes.
		try {
			connectManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			// hidden API, looked up by reflection
			Method method = connectManager.getClass().getMethod("getTetheredIfaces");
			Object obj = method.invoke(connectManager);
			if (obj instanceof String[]) {
				String[] temp = (String[]) obj;
				if (temp.length > 0) {
					havetethered = true;
					logoutRequested = true;
					this.setLoginState(false, "正在退出登录，请稍候...");
					startWifiCheck();
					tip = "请关闭共享";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final int getVersionCode() {
		// Stays 0 if the lookup fails, including when context is still null before onCreate.
		int code = 0;
		try {
			code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return code;
	}

	final void startWifiCheck() {
		// A new NetworkChecker is built on every call and not kept; its results go to wifiHandler.
		new NetworkChecker(this, wifiHandler);
	}

	/**
	 * wifiHandler is passed to each NetworkChecker, and wifiResultHandler receives the QR-code
	 * login result.
	 */
	Handler wifiHandler = new RefreshHandler(this);
	private Handler wifiResultHandler = new IdleHandler(this);

	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("android.net.conn.TETHER_STATE_CHANGED");
		registerReceiver(connectivityReceiver, filter);
	}

	final void openMainActivity() {
		// finish removes this screen from the back stack, so returning from MainActivity does not
		// land here.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 3 carries a scanned QR code in the "result" extra. It is sent to codeLogin together
		// with the account read by loadSavedAccount. For code 5, an OK result is passed on to this
		// activity's caller before it closes.
		switch (requestCode) {
			case 3:
				LoginManager loginManager = new LoginManager();
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					String qrCode = bundle.getString("result");
					loginManager.codeLogin(qrCode, this.username, this.password, context, wifiResultHandler);
				}
				break;
			case mainRequestCode:
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			default:
				break;
		}
	}

	public static String toHalfWidth(String input) {
		// U+3000 becomes an ASCII space, and U+FF01..U+FF5E shift down by 65248 (0xFEE0) to ASCII
		// 0x21..0x7E. For example, U+FF21 minus 0xFEE0 gives 0x41, which is 'A'.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '　') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		String returnString = new String(c);
		return returnString;
	}

	private void resizeButtons(float scale) {
		// Width is a fraction of the screen width in pixels: 1080 * 0.60 gives 648.
		logoutButton.getLayoutParams().width = (int) (this.getScreenSize(this)[0] * scale);
		queryTimeButton.getLayoutParams().width = (int) (this.getScreenSize(this)[0] * scale);
		qrButton.getLayoutParams().width = (int) (this.getScreenSize(this)[0] * scale);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logHelper.log("loginsuccess oncreat");
		super.onCreate(savedInstanceState);
		// Assigned first because getVersionCode, openUrl and the QR login all use context.
		context = this;
		setContentView(R.layout.loginsuccess);
		fetchPushContent();
		logHelper.log("pushContent");
		infoView = (TextView) findViewById(R.id.txtinfo);
		loginButton = (Button) findViewById(R.id.btnlogin);
		// The login button is hidden on this screen; it still gets a listener below.
		loginButton.setVisibility(View.GONE);
		logoutButton = (Button) findViewById(R.id.btnloginout);
		queryTimeButton = (Button) findViewById(R.id.btnqrytimedata);
		qrButton = (Button) findViewById(R.id.button__success_qr);
		noticeView = (TextView) findViewById(R.id.noticemsg);
		logHelper.log("findViewById(R.id.queryTimeView);");
		timeView = (LinearLayout) findViewById(R.id.queryTimeView);

		resizeButtons(0.60F);
		setLoginState(true, "");
		logHelper.log("btnloginout.setOnClickListener");

		noticeView.setText(toHalfWidth("        如您的账号余额小于0，  您可在短期内继续上网(50M或100M可使用7天，20M可使用3天)然后停机但上网期间会正常计费，请您及时关注您余额情况，及时缴费，详询10000号。"));

		logoutButton.setOnClickListener(new LogoutClickListener(this));
		loginButton.setOnClickListener(new NoOpClickListener(this));
		qrButton.setOnClickListener(new QrLoginClickListener2(this));
		logHelper.log("btn_qrytime");

		queryTimeButton.setOnClickListener(new QueryClickListener(this));
		logHelper.log("registBroadCast");
		// Fills username and password for the later QR-code login in onActivityResult.
		loadSavedAccount();
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerNetworkReceiver();

	}

	public boolean loadSavedAccount() {
		// If decryption throws, res keeps the raw file text and is still URL-decoded. The expected
		// form is "qrusername=<u>\r\nqrpassword=<p>".
		String res = FileUtil.readFile(accountFileName, this);
		try {
			res = AesHelper.decryptHex(res, AppConfig.instance.aesKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		res = AppConfig.urlDecode(res);
		if (null == res || "" == res) return false;
		if (-1 == res.length()) return false;
		if (-1 == res.indexOf("qrusername")) return false;
		if (-1 == res.indexOf("qrpassword")) return false;
		// skip the key and the '=' that follows it
		int bgUsername = res.indexOf("qrusername");
		int edUsername = res.indexOf("\r\nqrpassword");
		// 11 is the length of "qrusername=". For "qrusername=abc\r\nqrpassword=xyz",
		// "\r\nqrpassword" sits at 14, so the username is substring(11, 14) = "abc".
		username = res.substring(bgUsername + 11, edUsername);
		int bgPassword = res.indexOf("\r\nqrpassword");
		// 13 is the length of "\r\nqrpassword=", so the password starts at 14 + 13 = 27, giving
		// "xyz".
		password = res.substring(bgPassword + 13);
		if (password.contains("\n")) {
			// When text follows the password, it is cut at the last newline in the whole string.
			int edPassword = res.lastIndexOf("\n");
			password = res.substring(bgPassword + 13, edPassword);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event is consumed, so default key handling such as the back key does not run
		// on this screen.
		return true;
	}

	public float[] getScreenSize(Context context) {
		float[] size = new float[2];
		// The context must be an Activity, or the cast throws.
		Activity at = (Activity) context;
		Display display = at.getWindowManager().getDefaultDisplay();
		DisplayMetrics met = new DisplayMetrics();
		display.getMetrics(met);
		size[0] = met.widthPixels;
		size[1] = met.heightPixels;
		return size;
	}

	public void checkUpdate() {
		// Passes the update URL, a null and "post" to UpdateChecker.
		new UpdateChecker(this)
				.execute("http://update.dialer.example/update/android_update.xml", null, "post");
	}

	public void openUrl(String url) {
		try {
			// An empty URL does nothing. A null URL or a missing handler for ACTION_VIEW lands in
			// the catch and shows the no-browser toast.
			if (url.equals(""))
				return;
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "没有找到相关浏览器", Toast.LENGTH_SHORT).show();
		}
	}

	public void openUserTimeData() {

		// The user type is forwarded as the "user_type" extra, and this screen closes.
		Intent intent = new Intent(this, UserTimeDataUI.class);
		intent.putExtra("user_type", userType);
		startActivity(intent);
		finish();
	}

	private void fetchPushContent() {
		// The login name comes from AppSession and is put into the query string as is.
		new ContentLoadTask(this)
				.execute("http://update.dialer.example:12000/DailerManageInterface/mesPush" + "?loginname="
						+ AppSession.instance.getLoginName() + "&osid=5&accessid=1&stdver=2.0"
						+ "&devicetype=2", null, "post");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the network state is
		// checked again each time the screen comes back.
		this.startWifiCheck();
	}
}
