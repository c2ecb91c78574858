/*
 * Stand-in for the channel SDK (sign-in and payment service): init checks the product code and key,
 * lifecycle calls are logged, exit answers at once.
 */
package com.yxuc;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.d("yxuc", "init " + productCode);
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            Platform.getInstance().initNotifier.onFailed("1", "empty product code or key");
        } else {
            Platform.getInstance().initNotifier.onSuccess();
        }
    }

    public void onCreate(Activity activity) {
        Log.d("yxuc", "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d("yxuc", "onStart");
    }

    public void onResume(Activity activity) {
        Log.d("yxuc", "onResume");
    }

    public void onPause(Activity activity) {
        Log.d("yxuc", "onPause");
    }

    public void onStop(Activity activity) {
        Log.d("yxuc", "onStop");
    }

    public void onRestart(Activity activity) {
        Log.d("yxuc", "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.d("yxuc", "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d("yxuc", "onNewIntent " + intent.getAction());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Log.d("yxuc", "onActivityResult " + requestCode + " " + resultCode);
    }

    public void exit(Activity activity) {
        Log.d("yxuc", "exit");
        Platform.getInstance().exitNotifier.onSuccess();
    }
}
