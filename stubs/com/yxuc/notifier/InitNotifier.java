/*
 * Stand-in for the channel SDK's callback interface.
 */
package com.yxuc.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String errorCode, String errorMsg);
}
