/*
 * Stand-in for the channel SDK's callback interface.
 */
package com.yxuc.notifier;

public interface PayNotifier {
    void onSuccess(String orderId, String cpOrderId, String extraParams);

    void onCancel(String orderId);

    void onFailed(String orderId, String errorCode, String errorMsg);
}
