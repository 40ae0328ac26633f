/*
 * Runs a login screen that handles two account pairs, chosen by loginMode: 1 uses
 * username/password and any other value uses ptUsername/ptPassword. onCreate wires the views,
 * fills the inputs from saved files according to CHECKED.INI, and starts a NetworkChecker that
 * reports to statusHandler, while showNetworkState turns state codes into status text and
 * re-enables the login button. A login press reads the inputs into the active pair, may save all
 * four values to id-pwd.ini, and asks LoginManager for the user type on userTypeHandler.
 * onActivityResult passes a returned code to LoginManager.codeLogin, which replies on
 * resultHandler. Saved credentials are CRLF-joined key:value lines, run through
 * AppConfig.urlEncode then AesHelper.encryptHex on write, and through the reverse pair on read.
 */
package com.solnezo.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnezo.MobelWlan.FileUtil;
import com.solnezo.MobelWlan.LoginManager;
import com.solnezo.MobelWlan.NetworkChecker;
import com.solnezo.MobelWlan.TagLogger;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	final String pwdFileName;
	final String qrPwdFileName;
	final String loginFileName;
	final String loginedTag;
	final String flagFileName;
	private static String updateHost = "update-server.example";
	View unusedView;
	/**
	 * onLoginButtonClick only submits while the login button's text equals this label.
	 */
	private static String loginLabel = "登录";
	private static String logoutLabel = "退出";
	private static String connectWifiLabel = "连接wifi";
	private static String closeMobileLabel = "关闭移动数据流量";
	private ImageButton helpButton;
	private TextView versionCodeView;
	private LinearLayout userNameLayout;
	private TextView infoVerCodeView;
	private TextView errorText;
	private RelativeLayout userPwdLayout;
	int countdownSeconds;
	String unusedText;
	Button loginButton;
	Button qrLoginButton;
	Button userTyButton;
	Button retryButton;
	Button ptUserButton;
	TextView codeText;
	EditText userNameInput;
	EditText pwdInput;
	CheckBox savePwdCheckBox;
	boolean autoLoginEnabled;
	/**
	 * Pixel width at index 0 and height at index 1, filled in onCreate; resizeLayouts reads index
	 * 0, so it must run after that.
	 */
	public float[] screenSize;
	Context appContext;
	static boolean debugMode = false;
	boolean loginStarted;
	private int netStateD;
	private int netStateE;
	private int netStateC;
	private int netStateB;
	private int netStateA;
	/**
	 * Raised by state 5 in showNetworkState, but never past 1.
	 */
	private int retryCount;
	private int netStateF;
	LinearLayout llLeft;
	LinearLayout llRight;
	PopupWindow verCodePopup;
	PopupWindow verCodeErrorPopup;
	String loginName;
	int lastResultCode;
	boolean readyFlag;
	Drawable clearIcon;
	Drawable userHintIcon;
	Drawable pwdHintIcon;
	boolean buttonEnabled;
	NetworkChecker networkChecker;
	boolean waitingForNet;
	TagLogger tagLogger;
	StorageHelper logger;
	String verCode;
	String verCodeKey;
	private BroadcastReceiver netReceiver;
	String ptUsername;
	String ptPassword;
	String qrUsername;
	String qrPassword;
	String username;
	String password;
	private TextWatcher userNameWatcher;
	private TextWatcher pwdWatcher;
	private View.OnTouchListener userNameTouch;
	private View.OnTouchListener pwdTouch;
	private Handler userTypeHandler;
	Handler handler;
	Timer timer;
	TimerTask timerTask;
	Runnable retryRunnable;
	boolean rememberPassword;
	/**
	 * Picks which pair submitLogin reads the inputs into and which saved pair onCreate shows: 1
	 * for username/password, anything else for the pt pair.
	 */
	int loginMode;
	String lastAccount;
	private Handler verCodeCheckHandler;
	private long lastBackPress;

	/**
	 * The receiver, watchers, touch listeners and handlers are built here with this, so they exist
	 * before onCreate registers them; resultHandler and statusHandler are assigned here even
	 * though they are declared further down.
	 */
	public MainActivity() {
		logger = new StorageHelper();
		tagLogger = new TagLogger(MainActivity.class);
		lastResultCode = -1;
		rememberPassword = false;
		screenSize = null;
		username = "";
		password = "";
		ptUsername = "";
		ptPassword = "";
		qrUsername = "";
		qrPassword = "";
		lastAccount = "";
		loginMode = 1;
		pwdFileName = "id-pwd.ini";
		qrPwdFileName = "id-qr_pwd.ini";
		loginFileName = "login.ini";
		loginedTag = "LOGINED";
		flagFileName = "flag.ini";
		autoLoginEnabled = true;
		loginStarted = false;
		readyFlag = true;
		netStateA = 0;
		netStateB = 0;
		netStateC = 0;
		netStateD = 0;
		netStateE = 0;
		netStateF = 0;
		retryCount = 0;
		loginName = "";
		buttonEnabled = true;
		networkChecker = null;
		waitingForNet = false;
		netReceiver = new NetReceiver(this);
		userNameWatcher = new UsernameWatcher(this);
		pwdWatcher = new PasswordWatcher(this);
		userNameTouch = new UsernameClearTouchListener(this);
		pwdTouch = new PasswordClearTouchListener(this);
		countdownSeconds = 0;
		retryButton = null;
		userTypeHandler = new VerCodeHandler(this);
		handler = new Handler();
		timer = new Timer();
		timerTask = new CountdownTask(this);
		retryRunnable = new CountdownRunnable(this);
		verCodeCheckHandler = new VerCodeErrorHandler(this);
		lastBackPress = 0L;
		resultHandler = new LoginResultHandler(this);
		statusHandler = new NetworkCheckHandler(this);
	}


	/**
	 * Sets each width to ratio times the screen width, e.g. 0.6 on a 720 px screen gives 432 px;
	 * the user name row reuses the password row's computed width.
	 */
	private void resizeLayouts(float ratio) {
		ViewGroup.LayoutParams layoutParams = userPwdLayout.getLayoutParams();
		layoutParams.width = (int) (ratio * screenSize[0]);
		userNameLayout.getLayoutParams().width = layoutParams.width;
		errorText.getLayoutParams().width = (int) (ratio * screenSize[0]);
		loginButton.getLayoutParams().width = (int) (ratio * screenSize[0]);
		qrLoginButton.getLayoutParams().width = (int) (ratio * screenSize[0]);
	}

	/**
	 * Every branch calls showStatus with true, so any report re-enables the login button. Codes 1,
	 * 2 and unknown values show a generic network error, 3 a timeout, 4 a dropped wifi and 7
	 * access through another wifi.
	 */
	void showNetworkState(int state) {
		switch (state) {
		case 1:
		case 2:
		default:
			showStatus(true, "网络异常，请稍后重试");
			break;

		case 5:
			showStatus(true, "");
			// State 5 clears the message and, while waitingForNet is set, replays the login click.
			if (retryCount < 1)
				retryCount++;
			if (waitingForNet)
				onLoginButtonClick();
			break;

		case 6:
			// State 6 goes straight to the logged-in screen unless a login has already started.
			showStatus(true, "");
			loginIfReady();
			break;

		case 4:
			showStatus(true, "检测到wifi已断开,请连接");
			break;

		case 3:
			showStatus(true, "连接超时,请连接电信wifi后重试");
			break;

		case 7:
			showStatus(true, "已通过其他wifi上网");
			break;
		}
	}

	void showStatus(boolean enabled, String text) {
		// The status line is made visible on every call, even when the text is empty.
		errorText.setVisibility(View.VISIBLE);
		errorText.setText(text);
		buttonEnabled = true;
		if (enabled) {
			loginButton.setEnabled(true);
			if (loginMode == 1)
				loginButton.setBackgroundResource(R.drawable.login_bt_selector);
			else
								loginButton.setBackgroundResource(R.drawable.login_bt_selector);
		} else {
			// The disabled path greys the button and clears buttonEnabled; the enabled path sets
			// it back to true above.
			buttonEnabled = false;
			loginButton.setEnabled(false);
			loginButton.setBackgroundResource(R.drawable.corners_bg_grey);
		}
	}

	Handler resultHandler;
	Handler statusHandler;

	final void startDetection() {
		// Builds a checker that reports to statusHandler, the same way onCreate does at its end.
		new NetworkChecker(this, statusHandler);

	}

	private void registerNetReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");// 监听网络变化
		// onCreate registers the receiver and onDestroy unregisters it, so each call here needs
		// that matching unregister.
		registerReceiver(netReceiver, filter);
	}

	private void loginIfReady() {
		if (!loginStarted)
			openLoggedIn();
	}

	private String getVersionName() {
		// Uses appContext, so it can only run after onCreate assigns it; it returns an empty
		// string when the package lookup throws.
		PackageManager packageManager = appContext.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(appContext
					.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		String versionName = (packageInfo == null) ? "" : packageInfo.versionName + "";
		return versionName;
	}

	public void showLoginFailed(String loginInfo) {
		Intent intent = new Intent(this, LoginFailedActivity.class);
		// The message travels under the "strConnErrorInfo" extra, and this screen closes once the
		// failure screen starts.
		intent.putExtra("strConnErrorInfo", loginInfo);
		startActivity(intent);
		finish();
	}

	public void saveQrCredentials(String qrUsername, String qrPassword) {
		String dataStr = AppConfig.urlEncode(new StringBuilder(
				"qrusername:").append(qrUsername).append("\r\n").append(
				"qrpassword:").append(qrPassword).toString());
		try {
			// If encryptHex throws, dataStr keeps its url-encoded value and that value is written
			// instead.
			dataStr = AesHelper.encryptHex(dataStr, AppConfig.instance.aesKey);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		FileUtil.writeFile(dataStr, qrPwdFileName, appContext);
	}

	public boolean loadPwdCredentials() {
		boolean result = false;
		String strFrontEncoded = FileUtil.readFile("id-pwd.ini", this);
		try {
			// If decryptHex throws, the raw file text goes on to urlDecode unchanged.
			strFrontEncoded = AesHelper.decryptHex(strFrontEncoded, AppConfig.instance.aesKey);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String strEncoded = "";
		strEncoded = AppConfig.urlDecode(strFrontEncoded);
		// Text missing any of the three markers returns false before parsing, and the four fields
		// keep their earlier values.
		if (null == strEncoded || "" == strEncoded || -1 == strEncoded.length())
			return false;

		if (-1 == strEncoded.indexOf("password:"))
			return false;
		if (-1 == strEncoded.indexOf("ptusername"))
			return false;
		if (-1 == strEncoded.indexOf("ptstrpwd"))
			return false;
		// Expects the layout written by submitLogin. "\r\nptusername" is 12 characters, so +13
		// also skips the colon; for "username:a\r\npassword:b\r\nptusername:c\r\nptstrpwd:d" this
		// gives "c".
		ptUsername = strEncoded.substring(strEncoded.indexOf("\r\nptusername") + 13,
				strEncoded.indexOf("\r\nptstrpwd"));
		ptPassword = strEncoded.substring(strEncoded.indexOf("\r\nptstrpwd") + 11);
		// When the last value runs on past another newline, it is cut at the final "\n" in the
		// text.
		if (ptPassword.contains("\n")) {
			ptPassword = strEncoded.substring(
					strEncoded.indexOf("\r\nptstrpwd") + 11,
					strEncoded.lastIndexOf("\n"));
		}
		// Offset 9 is the length of "username:", so the text must begin with that key; the example
		// above gives "a" here and "b" for password.
		username = strEncoded.substring(9,
				strEncoded.indexOf("\r\npassword:"));
		tagLogger.log("1", username);
		password = strEncoded.substring(strEncoded.indexOf("\r\npassword:") + 11,
				strEncoded.indexOf("\r\nptusername:"));
		tagLogger.log("3", ptUsername);

		result = true;
		return result;
	}

	/* 获取屏幕分辨率 */
	
	public float[] getScreenSize(Context mContext) {
		float[] size = new float[2];
		// mContext is cast to Activity, so a non-Activity context throws ClassCastException.
		Display display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		size[0] = dm.widthPixels;
		size[1] = dm.heightPixels;
		return size;
	}

	
	/**
	 * The answer arrives on userTypeHandler.
	 */
	public void startAuthentication(String account) {
		LoginManager loginManager = new LoginManager();
		logger.log("klccheck user\n");
		logger.log(account);
		// submitLogin passes the username field here in both modes.
		loginManager.queryUserType(appContext, userTypeHandler, account);
	}

	/**
	 * The answer arrives on verCodeCheckHandler.
	 */
	public void authenticateCode(String account, String authenticateStr) {
		LoginManager loginManager = new LoginManager();
		loginManager.checkVerCode(appContext, verCodeCheckHandler, account,
				authenticateStr);
	}

	public boolean loadQrCredentials() {
		String strEncoded = "";
		String strFrontEncoded = FileUtil.readFile("id-qr_pwd.ini", this);
		try {
			strFrontEncoded = AesHelper.decryptHex(strFrontEncoded, AppConfig.instance.aesKey);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		strEncoded = AppConfig.urlDecode(strFrontEncoded);
		if (null == strEncoded || "" == strEncoded || -1 == strEncoded.length())
			return false;

		if (-1 == strEncoded.indexOf("qrusername"))
			return false;
		if (-1 == strEncoded.indexOf("qrpassword"))
			return false;
		// "qrusername" is 10 characters, so +11 also skips the colon, and "\r\nqrpassword" is 12,
		// so +13 does the same; "qrusername:u\r\nqrpassword:p" gives "u" and "p".
		qrUsername = strEncoded.substring(strEncoded.indexOf("qrusername") + 11,
				strEncoded.indexOf("\r\nqrpassword"));
		qrPassword = strEncoded.substring(strEncoded.indexOf("\r\nqrpassword") + 13);
		if (qrPassword.contains("\n")) {
			qrPassword = strEncoded.substring(
					strEncoded.indexOf("\r\nqrpassword") + 13, strEncoded.lastIndexOf("\n"));
		}
		return true;
	}

	/**
	 * The session's login name is set before the next screen starts, so that screen can read it.
	 */
	public void openLoggedIn() {
		AppSession.instance.setLoginName(loginName);
		Intent intent = new Intent(this, LoginedActivity.class);
		// finish() runs right after the launch, so this screen closes as soon as the logged-in
		// screen starts.
		startActivityForResult(intent, 4);
		finish();
	}



	public void submitLogin() {

		// Only the active pair is overwritten from the inputs, and the other pair keeps its loaded
		// values, so both pairs are saved together below.
		if (loginMode == 1) {
			username = userNameInput.getText().toString();
			password = pwdInput.getText().toString();

		} else {
			ptUsername = userNameInput.getText().toString();
			ptPassword = pwdInput.getText().toString();

		}
		// Key order and CRLF separators must match what loadPwdCredentials slices by fixed
		// offsets.
		String dataStr = AppConfig.urlEncode(new StringBuilder("username:")
				.append(username).append("\r\n").append("password:").append(
						password).append("\r\n").append("ptusername:").append(
						ptUsername).append("\r\n").append("ptstrpwd:").append(
						ptPassword).toString());
		try {
			dataStr = AesHelper.encryptHex(dataStr, AppConfig.instance.aesKey);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The file is written only while the remember box is checked, but authentication starts
		// either way.
		if (rememberPassword) {
			logger.log("true == bCheckedSave ");
			FileUtil.writeFile(dataStr, pwdFileName, appContext);
		}
		logger.log("begin Authenticate ");
		startAuthentication(username);
		return;
	}

	
	public void onLoginButtonClick() {
		String text = loginButton.getText().toString();
		if (text.equals(loginLabel)) {
			submitLogin();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		tagLogger.log("requestCode", (new StringBuilder("1--requestCode:")).append(
				requestCode).append("|resultCode:").append(resultCode)
				.toString());
		LoginManager loginHelper = new LoginManager();
		switch (requestCode) {
		// Request 4 logs in with the regular account pair and request 3 with the QR pair. Both read
		// the "result" extra from data.
		case 4:
			if (resultCode == RESULT_OK) {
				// On RESULT_OK the returned intent is expected to carry extras with a "result"
				// string.
				String strCode = data.getExtras().getString("result");
				loginHelper.codeLogin(strCode, username, password, appContext,
						resultHandler);
			}
			break;

		case 3:
			if (resultCode == RESULT_OK) {
				String strCode = data.getExtras().getString("result");
				loginHelper.codeLogin(strCode, qrUsername, qrPassword,
						appContext, resultHandler);
				logger.log((new StringBuilder("begin code login:")).append(
						qrUsername).append(qrUsername).toString());
				// Only the QR path shows the returned code on screen.
				codeText.setText(strCode);
			}
			break;

		case 2:
		// Request 2 and any other code are ignored.
		default:
			return;
		}
	}

	@Override
	@SuppressLint("CutPasteId")
	protected void onCreate(Bundle savedInstanceState) {
		logger.log("498200118");
		System.out.println("onCreateinfo");
		tagLogger.info("onCreateinfo", "info");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The receiver is registered before the views exist, and onDestroy releases it.
		registerNetReceiver();
		// appContext must be set before getVersionName and resizeLayouts' dependencies run below.
		appContext = this;
		screenSize = getScreenSize(this);
		versionCodeView = (TextView) findViewById(R.id.versionCode);
		versionCodeView.setText(getVersionName());
		helpButton = (ImageButton) findViewById(R.id.help);
			
		helpButton.setOnClickListener(new HelpClickListener(this));
		System.out.println("555555555555666666777777");
		loginButton = (Button) findViewById(R.id.button1);
		loginButton.setText(loginLabel);
			
		loginButton.setOnClickListener(new LoginClickListener(this));
		System.out.println("6666666666666666");
		qrLoginButton = (Button) findViewById(R.id.button_qr);
		System.out.println("dddd bnQrLogin interface");
		codeText = (TextView) findViewById(R.id.code_tv);
			
		qrLoginButton
				.setOnClickListener(new QrLoginClickListener(this));
		userTyButton = (Button) findViewById(R.id.btntyuser);
		ptUserButton = (Button) findViewById(R.id.btnptuser);
		llLeft = (LinearLayout) findViewById(R.id.llleft);
		llRight = (LinearLayout) findViewById(R.id.llright);
		errorText = (TextView) findViewById(R.id.txterror);
		infoVerCodeView = (TextView) findViewById(R.id.info_vercode);
		// The login button stays greyed until a network state arrives through showNetworkState.
		showStatus(false, "正在检测网络，请稍候...");

		userTyButton
				.setOnClickListener(new LoginModeOneListener(this));
		ptUserButton
				.setOnClickListener(new LoginModeTwoListener(this));
		CheckBox saveCheckBox = (CheckBox) findViewById(R.id.checkBox1);

		saveCheckBox
				.setOnCheckedChangeListener(new RememberCheckListener(this));
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			TextView versionTextView = (TextView) findViewById(R.id.textView3);
			versionTextView.setText(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		clearIcon = getResources().getDrawable(R.drawable.input_clear);
		userHintIcon = getResources().getDrawable(R.drawable.input_user_hint);
		pwdHintIcon = getResources().getDrawable(R.drawable.input_pwd_hint);
		userNameLayout = (LinearLayout) findViewById(R.id.userName);
		userPwdLayout = (RelativeLayout) findViewById(R.id.userPwd);
		userNameInput = (EditText) findViewById(R.id.editText1);
		userNameInput.setOnFocusChangeListener(new FocusBackgroundListener(this,
				userNameLayout));
		pwdInput = (EditText) findViewById(R.id.editText2);
		pwdInput.setOnFocusChangeListener(new FocusBackgroundListener(this,
				userPwdLayout));
		// Runs only after userPwdLayout, userNameLayout, errorText and both login buttons have
		// been looked up.
		resizeLayouts(0.6F);
		savePwdCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		float[] screenSize = getScreenSize(this);
		// Screens 480 px wide or narrower get extra left padding on the remember checkbox.
		if (screenSize[0] <= 480F) {
			savePwdCheckBox.setPadding(30, 0, 1, 0);
		}
		// The return value is ignored; on success this only fills the qr fields.
		loadQrCredentials();
		// A value starting with "1" restores the saved pair for the current mode, one starting
		// with "-1" clears the inputs, null clears them too, and any other content leaves them as
		// the layout set them.
		String savedFlag = FileUtil.readFile("CHECKED.INI", this);
		if (savedFlag != null) {
			logger.log("ReadNamePwdFromFile");
			logger.log(savedFlag);
			logger.log(" ReadNamePwdFromFile begin");
			if (savedFlag.startsWith("1")) {
				// If the saved pair can't be parsed, onCreate returns here, so the watchers, touch
				// listeners and network checker below are never set up.
				if (!loadPwdCredentials())
					return;
				logger.log("after ReadNamePwdFromFile");
				if (loginMode == 1) {
					if (username != null) {
						userNameInput.setText(username);
						userNameInput.setCompoundDrawablesWithIntrinsicBounds(
								null, null, clearIcon, null);
					}
					if (password != null) {
						pwdInput.setText(password);
						pwdInput.setCompoundDrawablesWithIntrinsicBounds(null,
								null, clearIcon, null);
					}
				} else {
					if (ptUsername != null) {
						userNameInput.setText(ptUsername);
						userNameInput.setCompoundDrawablesWithIntrinsicBounds(
								null, null, clearIcon, null);
					}
					if (ptPassword != null) {
						pwdInput.setText(ptPassword);
						pwdInput.setCompoundDrawablesWithIntrinsicBounds(null,
								null, clearIcon, null);
					}
				}
				savePwdCheckBox.setChecked(true);
			} else if (savedFlag.startsWith("-1")) {
				userNameInput.setText("");
				userNameInput.setCompoundDrawablesWithIntrinsicBounds(
						userHintIcon, null, null, null);
				pwdInput.setText("");
				pwdInput.setCompoundDrawablesWithIntrinsicBounds(pwdHintIcon,
						null, null, null);
				savePwdCheckBox.setChecked(false);
			}
		} else {
			userNameInput.setText("");
			userNameInput.setCompoundDrawablesWithIntrinsicBounds(
					userHintIcon, null, null, null);
			pwdInput.setText("");
			pwdInput.setCompoundDrawablesWithIntrinsicBounds(pwdHintIcon,
					null, null, null);
			savePwdCheckBox.setChecked(false);
		}
		// Watchers are attached only after the restored text is set, so filling the inputs does
		// not fire them.
		userNameInput.addTextChangedListener(userNameWatcher);
		pwdInput.addTextChangedListener(pwdWatcher);
		userNameInput.setOnTouchListener(userNameTouch);
		pwdInput.setOnTouchListener(pwdTouch);
		// The network check starts last, so its reports find every view already in place.
		networkChecker = new NetworkChecker(appContext, statusHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(netReceiver);
		// Cancels the countdown timer along with any task scheduled on it.
		timer.cancel();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// A second Back within 2000 ms finishes the activity and ends the process; otherwise a
		// short toast asks for another press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - lastBackPress > 2000L) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPress = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
