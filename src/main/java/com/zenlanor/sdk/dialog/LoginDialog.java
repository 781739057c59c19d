/*
 * Login dialog that switches between panels for manual login, a delayed auto-login of the last
 * saved account, request progress, and renaming an auto-registered temporary account with a new
 * password. The state field picks the visible panel through setState, and the pending auto-login
 * runs only if the state is still 2 when its delay ends. Each request sets a busy flag and posts a
 * code (32 login, 33 device registration, 34 password change) that onWorkerMessage runs, saving
 * the user and pay data on success. onWorkerMessage reports back with codes 16 to 21, which
 * onMessage turns into SDK events, toasts, panel changes or dismissal.
 */
package com.zenlanor.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.account.UserManager;
import com.zenlanor.account.UserStore;
import com.zenlanor.pay.PayInfoStore;
import com.zenlanor.sdk.activity.ForgetPasswordActivity;
import com.zenlanor.sdk.activity.RegisterActivity;
import com.zenlanor.sdk.api.AbsSDKConfig;
import com.zenlanor.sdk.api.User;
import com.zenlanor.sdk.base.WorkerDialog;
import com.zenlanor.sdk.core.SdkConfig;
import com.zenlanor.sdk.core.SdkEventCenter;
import com.zenlanor.sdk.core.SdkParams;
import com.zenlanor.sdk.task.AutoRegisterTask;
import com.zenlanor.sdk.task.LoginTask;
import com.zenlanor.sdk.task.ModifyPasswordTask;
import com.zenlanor.sdk.util.CommonUtil;
import com.zenlanor.sdk.util.NetworkUtil;
import com.zenlanor.sdk.util.ResIds.AnimRes;
import com.zenlanor.sdk.util.ResIds.IdRes;
import com.zenlanor.sdk.util.ResIds.LayoutRes;
import com.zenlanor.sdk.util.ResIds.StyleRes;
import com.zenlanor.sdk.util.ToastUtil;

/**
 * 登录窗口
 */
public class LoginDialog extends WorkerDialog {

	/**
	 * Busy flags: each is set when its request is posted and cleared at the end of its case in
	 * onWorkerMessage; they stop duplicate auto-login posts and block the back key.
	 */
	private boolean registeringDevice; // 是否正在临时账号登录
	private boolean loggingIn; // 是否正在登录
	private boolean modifyingPassword; // 是否正在修改密码

	private View loginPanel; // 登录面板
	private View autoLoginPanel; // 自动登录面板
	private View progressPanel; // 进度面板
	private View quickLoginPanel; // 替换账号面板

	private ImageView loadingIcon; // 加载图标
	private TextView accountNameText; // 账号文本

	private View quickLoginButton; // 快捷登录按钮
	private TextView switchAccountHint; // 切换账号提示

	private EditText usernameInput; // 用户名输入框
	private EditText passwordInput; // 密码输入框
	private TextView usernameError; // 用户名错误提示
	private TextView passwordError; // 密码错误提示
	private Button registerButton; // 注册按钮
	private Button loginButton; // 登录按钮
	private TextView forgetPasswordLink; // 忘记密码链接

	private ImageView headerIcon; // 头部小图标

	private TextView loadingText; // 登录/重设进度文本

	private EditText modifyUsernameInput; // 替换账号用户名输入框
	private EditText modifyPasswordInput; // 替换账号密码输入框
	private TextView modifyUsernameError; // 替换账号用户名错误提示
	private TextView modifyPasswordError; // 替换账号密码错误提示
	private Button modifyConfirmButton; // 替换账号确定按钮
	private TextView backLink; // 返回登录链接

	private ImageView closeButton; // 关闭按钮

	/**
	 * Current panel: 1 manual login, 2 auto-login countdown, 3 login progress, 4 replace account,
	 * 5 replace progress; the delayed auto-login checks it to see whether the user has acted.
	 */
	private int state; // 界面状态
	/**
	 * Last saved user loaded by fillAccountFields, null when none is saved; case 34 takes its id
	 * and old password from here.
	 */
	private User currentUser;

	public LoginDialog(Activity activity) {
		this(activity, StyleRes.login_dialog);
	}

	public LoginDialog(Activity activity, int theme) {
		super(activity, theme);

		setContentView(LayoutRes.dialog_login);
		// Touching outside does not cancel, so the dialog stays until a result or a button closes
		// it.
		setCanceledOnTouchOutside(false);

		// Views are looked up before listeners are attached, since initListeners uses the fields
		// set in initViews.
		initViews();
		initListeners();

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int[] screen = CommonUtil.getScreenSize(activity);
		int orientation = SdkConfig.getOrientation();
		int width = 0;
		// Portrait takes 80% of the shorter side, otherwise 50% of the longer side: on a 1080x1920
		// screen portrait gives 864 and landscape 960 pixels.
		if (orientation == AbsSDKConfig.PORTRAIT) {
			width = (int) (Math.min(screen[0], screen[1]) * 0.8);
		} else {
			width = (int) (Math.max(screen[0], screen[1]) * 0.5);
		}
		lp.width = width;
		window.setAttributes(lp);
	}

	/** 初始化界面 */
	private void initViews() {
		loginPanel = findViewById(IdRes.login_panel);
		autoLoginPanel = findViewById(IdRes.auto_login_panel);
		progressPanel = findViewById(IdRes.progress_panel);
		quickLoginPanel = findViewById(IdRes.quick_login_panel);

		loadingIcon = (ImageView) findViewById(IdRes.loading_icon);
		accountNameText = (TextView) findViewById(IdRes.account_name_text);

		quickLoginButton = findViewById(IdRes.quick_login_button);
		switchAccountHint = (TextView) findViewById(IdRes.switch_account_hint);

		usernameInput = (EditText) findViewById(IdRes.username_input);
		passwordInput = (EditText) findViewById(IdRes.password_input);
		usernameError = (TextView) findViewById(IdRes.username_error);
		passwordError = (TextView) findViewById(IdRes.password_error);
		registerButton = (Button) findViewById(IdRes.register_button);
		loginButton = (Button) findViewById(IdRes.login_button);
		forgetPasswordLink = (TextView) findViewById(IdRes.forget_password_link);

		headerIcon = (ImageView) findViewById(IdRes.header_icon);
		modifyUsernameInput = (EditText) findViewById(IdRes.modify_username_input);
		modifyPasswordInput = (EditText) findViewById(IdRes.modify_password_input);
		modifyUsernameError = (TextView) findViewById(IdRes.modify_username_error);
		modifyPasswordError = (TextView) findViewById(IdRes.modify_password_error);
		modifyConfirmButton = (Button) findViewById(IdRes.modify_confirm_button);
		backLink = (TextView) findViewById(IdRes.back_link);

		loadingText = (TextView) findViewById(IdRes.loading_text);

		closeButton = (ImageView) findViewById(IdRes.close_button);
		// Closing does not dismiss; it refills the fields from the last saved user, returns to
		// state 2 and starts another 2-second auto-login countdown.
		closeButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 若用户点击该按钮需要填充之前本地保存的用户名和密码
				fillAccountFields();
			}
		});
	}

	/** 初始化事件监听器 */
	private void initListeners() {
		// One rotation animation instance is started on both the loading icon and the header icon.
		Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), AnimRes.loading_rotate);
		loadingIcon.startAnimation(rotateAnimation);
		headerIcon.startAnimation(rotateAnimation);

		// 快捷登录点击执行
		quickLoginButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果当前账号是自动注册的小号，则点击后进入替换账号界面
				if (currentUser != null && currentUser.getIsAuto() == 1) {
					setState(4);
				} else {
					setState(1);
				}
			}
		});

		// 注册按钮
		registerButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRegister();
				dismiss();
			}
		});
		// 注册按钮的长按事件(显示调试窗口)
		registerButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DebugDialog debugDialog = new DebugDialog(activity);
				debugDialog.show();
				dismiss();
				// Returning true consumes the long press, so the normal click that opens
				// registration does not also fire.
				return true;
			}
		});

		// 账号登录
		loginButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The username is checked first; if it fails, the password is not checked and only
				// the username error shows.
				if (!validateLoginInputs()) {
					return;
				}

				// 验证网络状态
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					ToastUtil.showToast("请检查您的网络连接");
					return;
				}

				hideKeyboard();
				// The progress panel is shown before the request is posted, so the user sees the
				// login text while it runs.
				setState(3);
				User user = new User();
				user.setUserName(usernameInput.getText().toString());
				user.setPassword(passwordInput.getText().toString());
				requestLogin(user);
			}
		});

		// 忘记密码
		forgetPasswordLink.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openForgetPassword();
				dismiss();
			}
		});

		// 输入用户名时隐藏错误提示
		usernameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// 当账号为空时清空密码输入框
				if (TextUtils.isEmpty(s.toString())) {
					// Clearing the username also empties the password field.
					passwordInput.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit hides the error label; validateUsername shows it again on the next
				// failed check.
				usernameError.setVisibility(View.INVISIBLE);
			}
		});

		// 输入密码时隐藏错误提示
		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				passwordError.setVisibility(View.INVISIBLE);
			}
		});

		// 替换账号界面输入用户名时隐藏错误提示
		modifyUsernameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// 当账号为空时清空密码输入框
				if (TextUtils.isEmpty(s.toString())) {
					modifyPasswordInput.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				modifyUsernameError.setVisibility(View.INVISIBLE);
			}
		});

		// 替换账号界面输入密码时隐藏错误提示
		modifyPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				modifyPasswordError.setVisibility(View.INVISIBLE);
			}
		});

		// 返回登录
		backLink.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setState(1);
			}
		});

		// 替换账号
		modifyConfirmButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断用户名、密码是否符合要求
				if (!validateModifyInputs()) {
					return;
				}

				// 验证网络状态
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					ToastUtil.showToast("请检查您的网络连接");
					return;
				}

				hideKeyboard();
				// State 5 shows the progress panel with the reset text while the rename request
				// runs.
				setState(5);
				requestPasswordModify();
			}
		});
	}

	/** 改变状态 */
	private synchronized void setState(int state) {
		// The state is stored before the panels change; the delayed auto-login compares it with 2.
		this.state = state;

		switch (state) {
		case 1: // 正常显示
			loginPanel.setVisibility(View.VISIBLE);
			autoLoginPanel.setVisibility(View.GONE);
			progressPanel.setVisibility(View.GONE);
			quickLoginPanel.setVisibility(View.GONE);
			break;
		case 2: // 自动登录
			loginPanel.setVisibility(View.GONE);
			autoLoginPanel.setVisibility(View.VISIBLE);
			progressPanel.setVisibility(View.GONE);
			quickLoginPanel.setVisibility(View.GONE);
			break;
		case 3: // 登录进度
		case 5: // 重设进度
			loginPanel.setVisibility(View.GONE);
			autoLoginPanel.setVisibility(View.GONE);
			progressPanel.setVisibility(View.VISIBLE);
			quickLoginPanel.setVisibility(View.GONE);

			if (state == 3) {
				loadingText.setText("账号登录中...");
			} else {
				loadingText.setText("账号重设中...");
			}
			break;
		case 4: // 替换账号
			loginPanel.setVisibility(View.GONE);
			autoLoginPanel.setVisibility(View.GONE);
			progressPanel.setVisibility(View.GONE);
			quickLoginPanel.setVisibility(View.VISIBLE);
			break;
		// Other values only store the state and leave the panels as they were.
		default:
			break;
		}
	}

	@Override
	public void show() {
		super.show();
		// Filling runs after super.show(), so the delayed runnable's isShowing check sees the
		// dialog as shown.
		fillAccountFields();
	}

	/**
	 * 自动填充用户名和密码
	 */
	private void fillAccountFields() {
		// State 2 shows the auto-login panel; with no saved user all fields and the account name
		// are set to empty text.
		setState(2);
		currentUser = UserStore.getLastUser();
		final String username = currentUser == null ? "" : currentUser.getUserName();
		final String password = currentUser == null ? "" : currentUser.getPassword();
		usernameInput.setText(username);
		passwordInput.setText(password);
		modifyUsernameInput.setText(username);
		modifyPasswordInput.setText(password);
		accountNameText.setText(username);
		// A temporary account (isAuto 1) gets the reset hint, matching the quick-login button that
		// opens the replace panel for it.
		if (currentUser != null && currentUser.getIsAuto() == 1) {
			switchAccountHint.setText("临时账号密码重置");
		} else {
			switchAccountHint.setText("换其它账号登录");
		}
		// 延迟后自动登录
		long intervalTime = 2000L;
		SdkEventCenter.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 固定某些状态，即登录之前点击按钮了那就不执行了
				if (LoginDialog.this.isShowing()) {
					if (currentUser != null) { // 如果存在正常用户则进行登录，否则临时账号进行登录
						// The busy flags keep repeated countdowns, from show or the close button,
						// from posting a second request while one is running.
						if (state == 2 && !loggingIn) {
							requestLogin(currentUser);
						}
					} else {
						if (state == 2 && !registeringDevice) {
							requestDeviceAccount();
						}
					}
				}
			}
		}, intervalTime);
	}

	/**
	 * 账号登录
	 */
	private void requestLogin(User user) {
		// loggingIn stays true until case 32 in onWorkerMessage finishes; onKeyDown uses it to
		// block the back key.
		loggingIn = true;
		Message m = obtainWorkerMessage();
		m.what = 32;
		m.obj = user;
		postMessage(m);
	}

	/**
	 * 自动注册账号
	 */
	private void requestDeviceAccount() {
		// registeringDevice stays true until case 33 in onWorkerMessage finishes.
		registeringDevice = true;
		Message m = obtainWorkerMessage();
		m.what = 33;
		postMessage(m);
	}

	/**
	 * 替换账号(修改密码)
	 */
	private void requestPasswordModify() {
		// modifyingPassword stays true until case 34 in onWorkerMessage finishes.
		modifyingPassword = true;
		Message msg = obtainWorkerMessage();
		msg.what = 34;
		postMessage(msg);
	}

	/**
	 * 打开忘记密码界面
	 */
	private void openForgetPassword() {
		hideKeyboard();
		Intent intent = new Intent(activity, ForgetPasswordActivity.class);
		// Passes the typed username, which may be empty, under the user_username_key extra.
		intent.putExtra("user_username_key", usernameInput.getText().toString());
		activity.startActivity(intent);
	}

	/**
	 * 打开注册界面
	 */
	private void openRegister() {
		hideKeyboard();
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 验证登录的表单输入
	 */
	private boolean validateLoginInputs() {
		if (!validateUsername()) {
			return false;
		}
		if (!validatePassword()) {
			return false;
		}
		return true;
	}

	/**
	 * 验证替换账号(修改密码)的表单输入
	 */
	private boolean validateModifyInputs() {
		if (!validateModifyUsername()) {
			return false;
		}
		if (!validateModifyPassword()) {
			return false;
		}
		return true;
	}

	/**
	 * 验证用户名称
	 */
	private boolean validateUsername() {
		String username = usernameInput.getText().toString();
		// Empty text fails before the CommonUtil format check; on failure the error label shows
		// and focus moves to the field.
		if (!TextUtils.isEmpty(username) && CommonUtil.isValidUserName(username)) {
			usernameError.setVisibility(View.INVISIBLE);
			return true;
		} else {
			usernameError.setVisibility(View.VISIBLE);
			usernameInput.requestFocus();
			return false;
		}
	}

	/**
	 * 验证密码
	 */
	private boolean validatePassword() {
		String password = passwordInput.getText().toString();
		// Unlike the username check, a failed password does not move focus.
		if (!TextUtils.isEmpty(password) && CommonUtil.isValidPassword(password)) {
			passwordError.setVisibility(View.INVISIBLE);
			return true;
		} else {
			passwordError.setVisibility(View.VISIBLE);
			return false;
		}
	}

	/**
	 * 验证用户名称(替换账号界面)
	 */
	private boolean validateModifyUsername() {
		String username = modifyUsernameInput.getText().toString();
		if (!TextUtils.isEmpty(username) && CommonUtil.isValidUserName(username)) {
			modifyUsernameError.setVisibility(View.INVISIBLE);
			return true;
		} else {
			modifyUsernameError.setVisibility(View.VISIBLE);
			modifyUsernameInput.requestFocus();
			return false;
		}
	}

	/**
	 * 验证密码(替换账号界面)
	 */
	private boolean validateModifyPassword() {
		String password = modifyPasswordInput.getText().toString();
		if (!TextUtils.isEmpty(password) && CommonUtil.isValidPassword(password)) {
			modifyPasswordError.setVisibility(View.INVISIBLE);
			return true;
		} else {
			modifyPasswordError.setVisibility(View.VISIBLE);
			return false;
		}
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case 16: { // 登录成功
			// Results are dropped unless the dialog is still showing; a success fires event 1 with
			// the user under extra_user and closes the dialog.
			if (msg.obj != null && msg.obj instanceof User && isShowing()) {
				User user = (User) msg.obj;

				Bundle data = new Bundle();
				data.putSerializable("extra_user", user);
				SdkEventCenter.notifyEvent(1, data); // 登录成功事件
				dismiss();
			}
			break;
		}
		case 17: { // 登录失败
			// Failure returns to manual login, fires event 2 with the text under
			// extra_error_message, and toasts only a non-empty message.
			if (msg.obj != null && msg.obj instanceof String && isShowing()) {
				String error = (String) msg.obj;
				setState(1);

				Bundle data = new Bundle();
				data.putString("extra_error_message", error);
				SdkEventCenter.notifyEvent(2, data); // 登录失败事件
				if (!TextUtils.isEmpty(error)) {
					ToastUtil.showToast(error);
				}
			}
			break;
		}
		case 18: { // 自动注册成功
			if (msg.obj != null && msg.obj instanceof User && isShowing()) {
				// The toast shows the register_coin_num parameter in red through Html.fromHtml;
				// the new account is reported as a normal login with event 1.
				String successMsg = "自动分配账号成功，获赠 <font color='#ff0000'>" + SdkParams.getValue("register_coin_num") + "c币</font> !";
				ToastUtil.showToast(Html.fromHtml(successMsg));

				User user = (User) msg.obj;

				Bundle data = new Bundle();
				data.putSerializable("extra_user", user);
				SdkEventCenter.notifyEvent(1, data); // 登录成功事件
				dismiss();
			}
			break;
		}
		case 19: { // 自动登录失败
			// Auto-registration failure falls back to the manual panel and fires event 2 without a
			// toast.
			if (msg.obj != null && msg.obj instanceof String && isShowing()) {
				String error = (String) msg.obj;
				setState(1);

				Bundle data = new Bundle();
				data.putString("extra_error_message", error);
				SdkEventCenter.notifyEvent(2, data); // 登录失败事件
			}
			break;
		}
		case 20: { // 重设密码成功
			// A successful rename also counts as a login and fires event 1.
			if (msg.obj != null && msg.obj instanceof User && isShowing()) {
				ToastUtil.showToast("账号或密码重设成功");

				User user = (User) msg.obj;

				Bundle data = new Bundle();
				data.putSerializable("extra_user", user);
				SdkEventCenter.notifyEvent(1, data); // 登录成功事件
				dismiss();
			}
			break;
		}
		case 21: { // 重设密码失败
			if (msg.obj != null && msg.obj instanceof String && isShowing()) {
				// On failure the replace panel returns with its inputs kept so the user can
				// correct them.
				setState(4);
				String error = (String) msg.obj;
				ToastUtil.showToast(error);
			}
			break;
		}
		}
	}

	@Override
	public void onWorkerMessage(Message msg) {
		super.onWorkerMessage(msg);
		switch (msg.what) {
		case 32: { // 账号登录
			// A missing or non-User obj skips the request but still clears loggingIn below.
			if (msg.obj != null && msg.obj instanceof User) {
				User userTemp = (User) msg.obj;
				final String username = userTemp.getUserName();
				final String password = userTemp.getPassword();
				final long appId = SdkConfig.getAppId();

				LoginTask task = new LoginTask();
				LoginTask.LoginResponse response = task.request(username, password, appId);
				// A null response is reported as a network failure.
				if (response != null) {
					if (response.isSuccess()) {// 返回结果成功
						User user = response.getUser(); // 用户对象
						// The password that was submitted is put on the returned user before
						// saving, so the saved copy carries it.
						user.setPassword(password);
						UserManager.saveUser(user); // 缓存数据

						PayInfoStore.savePayInfo(response.getPayInfo()); // 充值相关数据
						CommonUtil.saveResponseData(response);

						sendLoginSuccess(user); // 登录成功
					} else {
						sendLoginError(response.getMessage()); // 登录失败
					}
				} else {
					sendLoginError("网络请求失败");
				}
			}
			// Cleared after the result message is sent, whatever the outcome.
			loggingIn = false;
			break;
		}
		case 33: { // 自动注册
			final long appId = SdkConfig.getAppId();

			AutoRegisterTask task = new AutoRegisterTask();
			AutoRegisterTask.AutoRegisterResponse response = task.request(appId);
			if (response != null) {
				if (response.isSuccess()) {// 返回结果成功
					User user = response.getUser(); // 用户对象
					UserManager.saveUser(user); // 缓存数据

					PayInfoStore.savePayInfo(response.getPayInfo()); // 充值相关数据
					CommonUtil.saveResponseData(response);

					sendRegisterSuccess(user); // 登录成功
				} else {
					sendAutoLoginError(response.getMessage()); // 登录失败
				}
			} else {
				sendAutoLoginError("网络请求失败");
			}
			registeringDevice = false;
			break;
		}
		case 34: { // 替换账号(修改密码)
			// The old credentials come from currentUser, the new username and password from the
			// replace panel inputs.
			final String userid = currentUser.getUserId();
			final String newUsername = modifyUsernameInput.getText().toString();
			final String oldPassword = currentUser.getPassword();
			final String newPassword = modifyPasswordInput.getText().toString();
			final long appId = SdkConfig.getAppId();

			ModifyPasswordTask task = new ModifyPasswordTask();
			ModifyPasswordTask.ModifyPasswordResponse response = task.request(userid, newUsername, oldPassword, newPassword, appId);
			if (response != null) {
				if (response.isSuccess()) {
					User user = response.getUser();
					// The new password is set on the returned user before saving, as in case 32.
					user.setPassword(newPassword);
					UserManager.saveUser(user); // 保存在本地

					PayInfoStore.savePayInfo(response.getPayInfo()); // 充值相关数据
					CommonUtil.saveResponseData(response);

					sendPasswordModified(user); // 重设密码成功
				} else {
					sendPasswordError(response.getMessage());
				}
			} else {
				sendPasswordError("网络请求失败");
			}
			modifyingPassword = false;
			break;
		}
		}
	}

	/** 登录成功 */
	private void sendLoginSuccess(User user) {
		// The senders pair with onMessage: 16 login ok, 17 login error, 18 registered, 19
		// auto-registration error, 20 renamed, 21 rename error.
		Message m = obtainMessage();
		m.what = 16;
		m.obj = user;
		sendMessage(m);
	}

	/** 登录失败 */
	private void sendLoginError(String error) {
		Message m = obtainMessage();
		m.what = 17;
		m.obj = error;
		sendMessage(m);
	}

	/** 注册成功 */
	private void sendRegisterSuccess(User user) {
		Message m = obtainMessage();
		m.what = 18;
		m.obj = user;
		sendMessage(m);
	}

	/** 自动登录失败 */
	private void sendAutoLoginError(String error) {
		Message m = obtainMessage();
		m.what = 19;
		m.obj = error;
		sendMessage(m);
	}

	/** 重设密码成功 */
	private void sendPasswordModified(User user) {
		Message m = obtainMessage();
		m.what = 20;
		m.obj = user;
		sendMessage(m);
	}

	/** 重设密码失败 */
	private void sendPasswordError(String error) {
		Message m = obtainMessage();
		m.what = 21;
		m.obj = error;
		sendMessage(m);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While any request is running, back is consumed with a wait toast instead of reaching the
		// base class; other keys and back when idle go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (loggingIn || registeringDevice) {
				ToastUtil.showToast("正在登录中，请稍候..");
				return true;
			} else if (modifyingPassword) {
				ToastUtil.showToast("正在操作中，请稍候..");
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
