/*
 * Holds constant settings for the channel SDK integration: numeric channel, media and game ids,
 * string keys and ids, the game name, and integer codes used as handler message and state values.
 * PlatformSdk returns ChanelID as its channel id. It also takes SWITCH_IN_LOGIN_STATE and
 * ACTIVITY_ENTER_GAME_FAILE as the starting values of its switch and enter-game state fields.
 */
package com.melveren.x3dgame.platform;

/**
 * 平台配置参数
 */
public class PlatformConfig {
	/* ************************************************* */

	/**
	 * 渠道编号
	 */
	public static final int CCH_ID = 1;
	/**
	 * 媒体ID
	 */
	public static final int MDID = 3;

	/**
	 * 游戏ID
	 */
	public static final int APP_ID = 2;

	/**
	 * 加密key
	 */
	public static final String LoginKey = "";

	/**
	 * 游戏ID
	 */
	public static final String GameID = "";

	/**
	 * 渠道ID
	 */
	public static final String ChanelID = "";
	/**
	 * 游戏名称
	 */
	public static final String GameName = "主播来了";
	/**
	 * 联运用户游戏ID
	 */
	public static final String UAID = "YOUR_UAID";// 联运用户游戏ID
	/* ************************************************* */
	public static final String AppKey = "YOUR_APP_KEY";

	public static final String MD5_KEY = "YOUR_MD5_KEY";
	/* ************************************************* */
	// 以下配置为handler消息
	/**
	 * 游戏中切换
	 */
	public static final int SWITCH_IN_GAMING = 50;
	/**
	 * 是否切换用户
	 */
	public static final int SWITCH_IN_LOGIN_STATE = 40;

	/**
	 * 打开登录界面
	 */
	public static final int ACTIVITY_REQUEST_OPENLOGIN = 1;
	/**
	 * 进入游戏，失败
	 */
	public static final int ACTIVITY_ENTER_GAME_FAILE = 30;
	/**
	 * 进入游戏，成功
	 */
	public static final int ACTIVITY_ENTER_GAME_TRUE = 20;
}
