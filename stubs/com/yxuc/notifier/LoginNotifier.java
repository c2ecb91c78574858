/*
 * Stand-in for the channel SDK's callback interface.
 */
package com.yxuc.notifier;

import com.yxuc.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String errorCode, String errorMsg);
}
