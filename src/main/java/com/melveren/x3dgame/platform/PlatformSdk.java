/*
 * Bridges the game's platform interface, as an IQdSDKAbstract subclass, to a channel SDK reached
 * through the Platform, Sdk, User and Payment singletons. The constructor stores the Activity and
 * runs _Qdinit, which registers notifier callbacks and then calls Sdk init and onCreate, so SDK
 * events come back into this object. Login runs from _QdopenLogin to User.login; the login
 * notifier then fills the static mBundle with token, product code and uid, and
 * _QdSdkLoginSuccCallback passes them, sorted by key, to PlatformHelper.loginResult with
 * mLoginState. The flags isSwitch, isOpenLogin and isOutlogin link account switching, login,
 * logout and the exit dialog. The _Qdon* methods forward Activity lifecycle events to Sdk.
 */
package com.melveren.x3dgame.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.drararix.x3dgame.lib.IQdSDKAbstract;
import com.drararix.x3dgame.lib.PlatformHelper;
import com.drararix.x3dgame.lib.PlatformInterfaceManager;
import com.yxuc.Payment;
import com.yxuc.Platform;
import com.yxuc.Sdk;
import com.yxuc.User;
import com.yxuc.entity.GameRoleInfo;
import com.yxuc.entity.OrderInfo;
import com.yxuc.entity.UserInfo;
import com.yxuc.notifier.ExitNotifier;
import com.yxuc.notifier.InitNotifier;
import com.yxuc.notifier.LoginNotifier;
import com.yxuc.notifier.LogoutNotifier;
import com.yxuc.notifier.PayNotifier;
import com.yxuc.notifier.SwitchAccountNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 渠道SDK接入：初始化、登录、注销、切换账号、支付及退出
 */
public class PlatformSdk extends IQdSDKAbstract {
	/**
	 * Log tag for ShowLog, taken from the class's simple name.
	 */
	private String TAG = PlatformSdk.class.getSimpleName();

	/**
	 * 设置是否显示调试的log
	 **/
	private boolean isShowLog = false;

	/**
	 * 是否切换用户
	 **/
	private static boolean isChangeAccount = false;// 是否切换用户

	///////////////// 游戏接入相关变量 ////////////////////////////////
	private static Bundle mBundle = null; // 游戏记录的登录相关参数

	/**
	 * Assigned in _Qdinit before Sdk.init receives it, and copied into mBundle under
	 * "product_code" on each login or account switch.
	 */
	String productCode = "";
	String productKey = "";
	/**
	 * 登录状态
	 **/
	private int mLoginState = 0;

	private int mEnterGameState = PlatformConfig.ACTIVITY_ENTER_GAME_FAILE;

	/** 是否切换用户 **/
	private int mSwitchState = PlatformConfig.SWITCH_IN_LOGIN_STATE;

	/**
	 * The Activity given to the constructor; every SDK call, dialog and runOnUiThread post uses
	 * it.
	 */
	private Activity mContext = null; // Activity对象

	/**
	 * Passed to Platform.setIsLandScape in _Qdinit before the SDK is initialised.
	 */
	boolean isLandscape = false;

	/**
	 * 角色等级
	 **/
	private String RoleLevel = "";

	private boolean isDebug = true;
	/**
	 * Set when the SDK reports an account switch; while true, _QdopenLogin replays the stored
	 * bundle instead of opening login, and _Qdlogout does nothing.
	 */
	private boolean isSwitch = false;
	/**
	 * Set by _QdopenLogin and cleared on account switch; the custom exit dialog's cancel button
	 * reopens login only while it is true.
	 */
	private boolean isOpenLogin = false;
	/**
	 * True while a logout started by the game through _Qdlogout is in progress; the logout
	 * notifier then skips the script call, and _QdopenLogin clears it.
	 */
	private boolean isOutlogin = false;

	/**
	 * 角色创建时间
	 **/
	private String create_time = ""; // 角色创建时间

	/**
	 * VIP等级
	 **/
	private String vip_level = ""; // VIP等级

	/**
	 * 游戏币
	 **/
	private String gold = ""; // 游戏币

	/**
	 * 用户所在帮派，如果没有则传空
	 **/
	private String party_name = "";

	/**
	 * 用户Id
	 **/
	private String user_id = ""; // 用户Id

	String protocalS = "";

	public PlatformSdk(Activity context) {
		super();
		// mContext must be assigned before _Qdinit, because Sdk.init and onCreate receive it.
		mContext = context;
		_Qdinit(context);
	}

	/**
	 * Registers all six notifiers through Platform's chained setters; _Qdinit calls this before
	 * Sdk.init.
	 */
	private void initQkNotifiers() {
		Platform.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				ShowLog("初始化成功");
			}

			@Override
			public void onFailed(String errorCode, String errorMgs) {
				ShowLog("初始化失败");
			}
		

		}).setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(final UserInfo userInfo) {
				// A null user is ignored, leaving mLoginState and the bundle unchanged.
				if (userInfo != null) {
					ShowLog("登陆成功\n\r" + "UserID:  " + userInfo.getUID()
							+ "\n\r" + "UserName:  " + userInfo.getUserName());
					// Login state 2 is what _QdSdkLoginSuccCallback reports to loginResult until
					// _QdsetUserInfo sets it to 1.
					mLoginState = 2; // 登陆成功 服务器
					user_id = userInfo.getUID();
					LoginLogic(userInfo);
				}
			}

			@Override
			public void onCancel() {
				ShowLog("登录取消");
				// A cancel before any login has succeeded (state 0) offers the exit dialog; after
				// that, a cancel is only logged.
				if (mLoginState == 0) {   
					showExitDialog();
				}
			}

			@Override
			public void onFailed(String errorCode, String errorMgs) {
				// A failed login reopens it through _QdopenLogin, which also sets isOpenLogin and
				// clears isOutlogin.
				_QdopenLogin();
				ShowLog("登录失败: " + errorMgs);
				
			}

		}).setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				ShowLog("注销成功");
				// 非游戏主动注销时通知脚本

				if (!isOutlogin) {
					PlatformInterfaceManager.Instance().CallScriptFunc(10000, "");
				}
			}

			@Override
			public void onFailed(String errorCode, String errorMgs) {
				ShowLog("注销失败");
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					ShowLog("切换账号成功");
					isSwitch = true;
					isOpenLogin = false;
					// Replaces the stored login parameters with the new account's; they are not
					// sent here but by _QdopenLogin, which replays the bundle while isSwitch is
					// true.
					mBundle.clear();
	                mBundle.putString("access_token", userInfo.getToken());
	                mBundle.putString("product_code",productCode); 
	                mBundle.putString("uid", userInfo.getUID());
					// Uses the same script function id 10000 as an SDK-side logout.
					PlatformInterfaceManager.Instance().CallScriptFunc(10000, "");
				}
			}

			@Override
			public void onFailed(String errorCode, String errorMgs) {
				ShowLog("切换账号失败");
			}

			@Override
			public void onCancel() {
				ShowLog("切换账号取消");
			}
		}).setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String orderId, String cpOrderId, String extraParams) {
				ShowLog("支付成功");
				    
			}

			@Override
			public void onCancel(String orderId) {
				ShowLog("支付取消");
			}

			@Override
			public void onFailed(String orderId, String errorCode, String errorMsg) {
				ShowLog("支付失败" + errorMsg);
			}

		}).setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				ShowLog("退出成功");
				// A confirmed SDK exit closes the game Activity.
				mContext.finish();
			}

			@Override
			public void onFailed(String errorCode, String errorMsg) {
				ShowLog("退出失败");
			}
		});


	}

	// SDK初始化
	@Override
	public void _Qdinit(Activity activity) {

		try {
			
			
			// Product code and key must be set before Sdk.init below receives them.
			productCode = "YOUR_PRODUCT_CODE";
			productKey = "YOUR_PRODUCT_KEY";
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Orientation and notifiers are set up before init and onCreate run, so callbacks raised
		// by those calls have listeners in place.
		Platform.getInstance().setIsLandScape(isLandscape);
		initQkNotifiers();
		Sdk.getInstance().init(mContext, productCode, productKey);
		Sdk.getInstance().onCreate(mContext);

	}

	/**
	 * Runs on the UI thread because it may build a dialog. When the channel supplies its own exit
	 * dialog, it hands off to Sdk.exit. Otherwise it shows a custom dialog: confirm calls
	 * Sdk.exit, whose notifier finishes the Activity.
	 */
	private void showExitDialog() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 使用渠道推荐退出
				if (Platform.getInstance().isShowExitDialog()) {
					Sdk.getInstance().exit(mContext);
					ShowLog("使用渠道退出");
					return;
				}
				// 自行处理退出对话框，取消时若尚未登录则重新打开登录
				new AlertDialog.Builder(mContext)
						.setTitle("退出")
						.setMessage("是否退出游戏?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								Sdk.getInstance().exit(mContext);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Cancel reopens SDK login only if nobody is logged in yet and the
								// game had asked for login.
								if (mLoginState == 0 && isOpenLogin) {
									User.getInstance().login(mContext);
								}
							}
						}).show();
				ShowLog("使用本身的退出");
			}
		});

	}
	
	/////////////////////// Activity 关联的生命周期事件 /////////////////////////

	@Override
	public void _QdonStart() {
		// 需要在Activity对应的声明周期调用相应的方法
		ShowLog("_QdonStart()");
		// Each lifecycle method here logs and forwards the matching event to Sdk with the stored
		// Activity; configuration changes are only logged.
		Sdk.getInstance().onStart(mContext);
	}

	@Override
	public void _QdonResume() {
		ShowLog("_QdonResume()");
		Sdk.getInstance().onResume(mContext);
	}

	@Override
	public void _QdonPause() {
		ShowLog("_QdonPause()");
		Sdk.getInstance().onPause(mContext);
	}

	@Override
	public void _QdonStop() {
		ShowLog("_QdonStop()");
		Sdk.getInstance().onStop(mContext);
	}

	@Override
	public void _QdonRestart() {
		ShowLog("_QdonRestart()");
		Sdk.getInstance().onRestart(mContext);
	}

	@Override
	public void _QdonDestory() {
		ShowLog("_QdonDestory()");
		Sdk.getInstance().onDestroy(mContext);
	}

	@Override
	public void _QdonNewIntent(Intent intent) {
		ShowLog("_QdonNewIntent()");
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	public void _QdonConfigurationChanged(Configuration newConfig) {
		ShowLog("_QdonConfigurationChanged()");
	}

	@Override
	public void _QdonActivityResult(int requestCode, int resultCode, Intent intent) {
		ShowLog("_QdonActivityResult()");
		Sdk.getInstance().onActivityResult(mContext, requestCode, resultCode, intent);
	}

	////////////////游戏接入 登录///////////////////

	/**
	 * 记录登录参数并回调登录结果
	 * @param userInfo
     */
	private void LoginLogic(UserInfo userInfo) {
		// mBundle is static and created on first login, so it is shared by every instance and
		// outlives this object.
		if(mBundle == null) {
			mBundle = new Bundle();
        }
        // Clearing first keeps keys from a previous account out of the result.
        mBundle.clear();
		mBundle.putString("access_token",userInfo.getToken());
		mBundle.putString("product_code",productCode);
		mBundle.putString("uid", userInfo.getUID());
		// The login result is reported at once, carrying mLoginState 2 set just before.
		_QdSdkLoginSuccCallback();
	}

	/**
	 * [打开登录界面]
	 */
	@Override
	public void _QdopenLogin() {
		// Marks that the game asked for login, which the exit dialog's cancel button checks.
		isOpenLogin = true;
		// After an account switch the SDK is already logged in, so the stored bundle is sent
		// directly. Clearing isSwitch makes the next call open the SDK login again.
		if (isSwitch){
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_QdSdkLoginSuccCallback();
					isSwitch = false;
					isOutlogin = false;
				}
			});
		} else {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					User.getInstance().login(mContext);
					isOutlogin = false;
				}
			});
		}

	}

	/**
	 * 登录需要带回参数，参考如下
	 */
	public void _QdSdkLoginSuccCallback() {

		// 以下为参数拼接处理，无需修改
		{
			// Expects mBundle to have been filled by a login or account switch. Keys are sorted
			// and flattened into alternating key and value entries; for example, keys uid,
			// access_token and product_code become [access_token, token, product_code, code, uid,
			// uid value].
			List<String> newlist = new ArrayList<String>();
			List<String> nlist = new ArrayList<String>();
			for (String key : mBundle.keySet()) {
				newlist.add(key);
			}
			Collections.sort(newlist);

			StringBuilder sb = new StringBuilder();
			sb.append("Login send params:\n");
			for (int i = 0; i < newlist.size(); i++) {
				String key = newlist.get(i);
				// The cast holds because every bundle value is stored with putString.
				String value = (String) mBundle.get(key);
				nlist.add(key);
				nlist.add(value);
				sb.append(String.format("[%s:%s]\n", key, value));
			}
			ShowLog(sb.toString());

			// The state sent is 2 after an SDK login, or 1 once _QdsetUserInfo has run.
			String[] res = nlist.toArray(new String[nlist.size()]);
			// 参数按键名排序后以键、值交替传回
			PlatformHelper.loginResult(mLoginState, "", "", "", res);
		}

	}

	/**
	 * 注销 。请在这里处理注销回调
	 */
	@Override
	public void _Qdlogout(String data) {
		// No SDK logout is sent while a switch is pending or a game logout is already in progress.
		ShowLog("_Qdlogout()");
		if (isSwitch){
		} else if (isOutlogin) {

		} else {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Set before calling logout so that the logout notifier sees the game started
					// it.
					isOutlogin = true;
					User.getInstance().logout(mContext);
				}
			});
		}

	}

	/**
	 * 点击游戏 用户中心接口
	 */
	@Override
	public void _QdopenUserPanel() {
	}



	/**
	 * [指定的用户登录，供跨过loginview登录使用] 不需要实现
	 * 
	 * @param user
	 * @param pasd
	 * @param type
	 * @param eError
	 */
	@Override
	public void _Qdlogin(String user, String pasd, String type, Object eError) {

	}


	/**
	 * [显示提示框]
	 * 
	 * @param msg
	 *            内容
	 * @param btnLabel
	 *            按钮标签
	 */
	@Override
	public void _QdshowDialog(String msg, String btnLabel) {
	}

	@Override
	public void _QdplayAnimation() {

	}

	/** SDK退出需要通知再处理 **/
	@Override
	public boolean _QdisSdkQuit() {
		// True when the channel shows its own exit dialog, telling the caller to use _QddoSdkQuit.
		return Platform.getInstance().isShowExitDialog();
	}

	/** 退出SDK **/
	@Override
	public void _QddoSdkQuit(Runnable errorListener) {
		Sdk.getInstance().exit(mContext);
	}

	/**
	 * 退出
	 */
	@Override
	public void _Qdexit() {
		super._Qdexit();
	}


	@Override
	public void _QdsetUserInfo(final int CCH_ID, final int APP_ID, final int user_id, final String user_name,
							   final String PackageName, final String server_name, final String nick_name, final int server_id,
							   final String attach_data) {
		// Every role report sets state 1, which later login results then carry.
		mLoginState = 1;   // 登陆成功 服务器
		// The level is taken from server_id and reused as the user level when paying.
		RoleLevel = server_id + "";
		final GameRoleInfo gameRole = new GameRoleInfo();
		// As written, APP_ID becomes the server ID, user_id the role ID and server_id the user
		// level; role power is fixed at "1".
		gameRole.setServerID("" + APP_ID);
		gameRole.setRoleCreateTime(create_time);
		gameRole.setServerName(server_name);
		gameRole.setGameRoleName(nick_name);
		gameRole.setGameRoleID("" + user_id);
		gameRole.setGameUserLevel("" + server_id);
		gameRole.setVipLevel(vip_level);
		gameRole.setGameBalance(gold);
		gameRole.setPartyName(party_name);
		gameRole.setGameRolePower("1");
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// attach_data picks the report. Only "create_role" passes true; any other value
				// reports nothing.
				if (attach_data.equals("enter_game")) { //进入游戏
					ShowLog("qiwan_fsdzz - enter game");
					User.getInstance().setGameRoleInfo(mContext, gameRole, false);
				} else if (attach_data.equals("role_upgrade")) { //等级提升
					ShowLog("qiwan_fsdzz - role upgrade");
					User.getInstance().setGameRoleInfo(mContext, gameRole, false);
				} else if (attach_data.equals("create_role")) { //角色创建
					ShowLog("qiwan_fsdzz - create role");
					User.getInstance().setGameRoleInfo(mContext, gameRole, true);
				}
			}
		});
	}

	/**
	 * Set to real_price times 100 on each pay call; for example, 6 becomes 600.
	 */
	private int mPrice;

	@Override
	public void _QdopenPay(final int CCH_ID, final int APP_ID, final int real_price, int origin_price,
			final int user_id, final int server_id, String user_name, String PackageName, final String server_name, String card_No,
			float rate, final String nick_name, final String transaction_id, String cpInfo, String cpUrl, String wxNotify) {
		ShowLog("qiwan_fsdzz -- do pay");
		// Goods default to id "13". A cpUrl of "5" or "6" selects the month or permanent card.
		// Otherwise APP_ID is looked up, so 680 gives "1003", while an unlisted amount keeps "13"
		// and its name.
		String strId = "13";
		String strName = "元宝";
		if(cpUrl.equals("5")){ //月卡
			strId = "14";
			strName = "月卡";
		}else if(cpUrl.equals("6")){ //永久卡
			strId = "15";
			strName = "永久卡";
		}else{
			switch(APP_ID)
			{
				case 60: 	strId = "1001";break;
				case 300: 	strId = "1002";break;
				case 680: 	strId = "1003";break;
				case 1280: 	strId = "1004";break;
				case 3280: 	strId = "1006";break;
				case 6480: 	strId = "1007";break;
				case 10000: strId = "9";break;
				case 20000: strId = "10";break;
				case 50000: strId = "11";break;
				case 100000: strId = "12";break;
			}
		}
        // Role info is re-sent synchronously before the order is built. Here user_id becomes the
        // server ID and server_id the role ID, with the level saved by _QdsetUserInfo.
        final GameRoleInfo gameRole = new GameRoleInfo();
        gameRole.setServerID("" + user_id);
        gameRole.setServerName(server_name);
        gameRole.setGameRoleName(nick_name);
        gameRole.setGameRoleID("" + server_id);
        gameRole.setGameUserLevel(RoleLevel);
        gameRole.setVipLevel(vip_level);
        gameRole.setGameBalance(gold);
        gameRole.setPartyName(party_name);
		gameRole.setRoleCreateTime(create_time);
        ShowLog("qiwan_fsdzz - 更新角色信息");
        User.getInstance().setGameRoleInfo(mContext, gameRole, false);

		final  OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderID(transaction_id);
		orderInfo.setGoodsName(strName);
		// The count is APP_ID and the amount is real_price. transaction_id serves as both the CP
		// order id and the extra parameters that come back in the pay notifier.
		orderInfo.setCount(APP_ID);
		orderInfo.setAmount(real_price);
		orderInfo.setGoodsID(strId);
		orderInfo.setExtrasParams(transaction_id);
		orderInfo.setGoodsDesc("0");
        mPrice = real_price * 100;


		// Payment opens on the UI thread, using the order and role built above.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Payment.getInstance().pay(mContext,orderInfo, gameRole);

			}
		});
	}

	@Override
	public String _QdgetStaticMsg(int msgid) {
		return null;
	}

	@Override
	public String _QdgetError(String msg) {
		return null;
	}

	@Override
	public int _QdgetLoginState(String msg) {
		return 0;
	}

	@Override
	public void _QdSendStatistic(int type, String roleinfo) {
		ShowLog(type + " --- " + roleinfo);
	}

	// ////////////////////////////// 第三方渠道工具方法///////////////////////////////////////////

	private void ShowToast(final String msg) {

		// Toasts must be shown on the UI thread, so the message is posted there.
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}
		});

	}

	private void ShowLog(String msg) {
			// isShowLog starts false and is never set here, so ShowLog writes nothing unless that
			// field is changed.
			if (isShowLog)
				Log.d(TAG, msg);
	}

	@Override
	public String _QdgetPlatformAppId() {
		return "";
	}

	@Override
	public String _QdgetChannelId() {
		return PlatformConfig.ChanelID;
	}

}
