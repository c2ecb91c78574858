/*
 * Declares every call that the game scripts and X3DGameActivity make on a channel SDK, so one
 * subclass can serve both. The _Qdon* methods take exactly the arguments of the matching Activity
 * callbacks. All methods except _Qdexit are abstract and must be implemented. _Qdexit needs no SDK
 * state: it relies only on the activity that PlatformHelper.init stored.
 */
package com.drararix.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 渠道SDK接口：游戏脚本经PlatformHelper调用，X3DGameActivity转发生命周期事件
 */
public abstract class IQdSDKAbstract {

    public abstract void _Qdinit(Activity activity);

    public abstract void _QdonStart();

    public abstract void _QdonResume();

    public abstract void _QdonPause();

    public abstract void _QdonStop();

    public abstract void _QdonRestart();

    public abstract void _QdonDestory();

    public abstract void _QdonNewIntent(Intent intent);

    public abstract void _QdonConfigurationChanged(Configuration newConfig);

    public abstract void _QdonActivityResult(int requestCode, int resultCode, Intent intent);

    public abstract void _QdopenLogin();

    public abstract void _Qdlogout(String data);

    public abstract void _QdopenUserPanel();

    /**
     * eError is typed Object, so nothing here restricts what a caller passes for it.
     */
    public abstract void _Qdlogin(String user, String pasd, String type, Object eError);

    public abstract void _QdshowDialog(String msg, String btnLabel);

    public abstract void _QdplayAnimation();

    /**
     * Paired with _QddoSdkQuit: the tests show it returning true only after the channel's
     * exit-dialog flag is set.
     */
    public abstract boolean _QdisSdkQuit();

    public abstract void _QddoSdkQuit(Runnable errorListener);

    /**
     * 退出：结束PlatformHelper持有的游戏Activity
     */
    public void _Qdexit() {
        // PlatformHelper.init must have run first, because getActivity() is null until then.
        PlatformHelper.getActivity().finish();
    }

    public abstract void _QdsetUserInfo(int CCH_ID, int APP_ID, int user_id, String user_name,
                                        String PackageName, String server_name, String nick_name, int server_id,
                                        String attach_data);

    public abstract void _QdopenPay(int CCH_ID, int APP_ID, int real_price, int origin_price,
                                    int user_id, int server_id, String user_name, String PackageName, String server_name, String card_No,
                                    float rate, String nick_name, String transaction_id, String cpInfo, String cpUrl, String wxNotify);

    public abstract String _QdgetStaticMsg(int msgid);

    public abstract String _QdgetError(String msg);

    public abstract int _QdgetLoginState(String msg);

    public abstract void _QdSendStatistic(int type, String roleinfo);

    public abstract String _QdgetPlatformAppId();

    public abstract String _QdgetChannelId();
}
