/*
 * Stand-in for the channel SDK (sign-in and payment service): keeps the notifiers that the other
 * stand-in classes answer through.
 */
package com.yxuc;

import android.util.Log;

import com.yxuc.notifier.ExitNotifier;
import com.yxuc.notifier.InitNotifier;
import com.yxuc.notifier.LoginNotifier;
import com.yxuc.notifier.LogoutNotifier;
import com.yxuc.notifier.PayNotifier;
import com.yxuc.notifier.SwitchAccountNotifier;

public class Platform {
    private static final Platform INSTANCE = new Platform();

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;
    private boolean showExitDialog;

    public static Platform getInstance() {
        return INSTANCE;
    }

    public Platform setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public Platform setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public Platform setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public Platform setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public Platform setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    public void setIsLandScape(boolean isLandScape) {
        Log.d("yxuc", "setIsLandScape " + isLandScape);
    }

    /** Whether the channel shows its own exit dialog; false unless a test sets it. */
    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    public void setShowExitDialog(boolean show) {
        showExitDialog = show;
    }
}
