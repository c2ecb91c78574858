/*
 * Static fields link everything: init sets the SDK and the activity, a later init replaces both,
 * and both getters return null before any init.
 */
package com.drararix.x3dgame.lib;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * 游戏脚本调用渠道SDK的入口：持有SDK与游戏Activity，并把登录结果发给脚本
 */
public class PlatformHelper {
    private static IQdSDKAbstract sSdk;
    private static Activity sActivity;

    public static void init(IQdSDKAbstract sdk, Activity activity) {
        sSdk = sdk;
        sActivity = activity;
    }

    /**
     * 脚本经此调用全部_Qd*方法
     */
    public static IQdSDKAbstract getSdk() {
        return sSdk;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    /**
     * 发给"GameMain"："state@a@b@c@key1@value1@..."
     */
    public static void loginResult(int state, String a, String b, String c, String[] params) {
        // For example, state 2, empty a, b and c, and {"uid","42"} give "2@@@@uid@42". An '@'
        // inside a value is not escaped, and a null params array throws in the loop.
        StringBuilder sb = new StringBuilder().append(state).append('@').append(a)
                .append('@').append(b).append('@').append(c);
        for (String param : params) {
            sb.append('@').append(param);
        }
        UnityPlayer.UnitySendMessage("GameMain", "PlatformHelper_LoginResult", sb.toString());
    }
}
