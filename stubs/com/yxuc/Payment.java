/*
 * Stand-in for the channel SDK's payment: no payment service is reached, so every order answers
 * unpaid.
 */
package com.yxuc;

import android.app.Activity;
import android.util.Log;

import com.yxuc.entity.GameRoleInfo;
import com.yxuc.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.d("yxuc", "pay " + order);
        Platform.getInstance().payNotifier.onFailed("", "-1", "unpaid");
    }
}
