/*
 * Stand-in for the channel SDK (sign-in and payment service): login signs a local guest in with an
 * id and token made at sign-in.
 */
package com.yxuc;

import android.app.Activity;
import android.util.Log;

import com.yxuc.entity.GameRoleInfo;
import com.yxuc.entity.UserInfo;

import java.util.Random;
import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();
    private static final Random RANDOM = new Random();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        String uid = String.valueOf(10000000 + RANDOM.nextInt(90000000));
        UserInfo user = new UserInfo(uid, "guest" + uid, UUID.randomUUID().toString());
        Log.d("yxuc", "login " + user.getUID());
        Platform.getInstance().loginNotifier.onSuccess(user);
    }

    public void logout(Activity activity) {
        Log.d("yxuc", "logout");
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
        Log.d("yxuc", "setGameRoleInfo " + role + " create=" + isCreate);
    }
}
