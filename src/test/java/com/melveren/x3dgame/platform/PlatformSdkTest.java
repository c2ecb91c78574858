/*
 * Tests PlatformSdk through the IQdSDKAbstract that MainActivity leaves in PlatformHelper, the
 * same way the scripts call it. Each test starts the game and then clears the log, so only
 * messages from the test itself are counted: script messages under "Unity" and SDK calls under
 * "yxuc". The SDK's own answers (cancelled or failed login, logout, account switch) are simulated
 * by taking the notifier that PlatformSdk registered on Platform and calling it directly. Platform
 * is a process-wide singleton, so its exit-dialog flag is reset after every test.
 */
package com.melveren.x3dgame.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.drararix.x3dgame.lib.IQdSDKAbstract;
import com.drararix.x3dgame.lib.PlatformHelper;
import com.melveren.x3dgame.MainActivity;
import com.yxuc.Platform;
import com.yxuc.entity.UserInfo;
import com.yxuc.notifier.LoginNotifier;
import com.yxuc.notifier.LogoutNotifier;
import com.yxuc.notifier.SwitchAccountNotifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The game's calls, made as the game scripts make them: through PlatformHelper. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSdkTest {
    private MainActivity activity;
    private IQdSDKAbstract sdk;

    @Before
    public void startGame() {
        activity = Robolectric.setupActivity(MainActivity.class);
        sdk = PlatformHelper.getSdk();
        ShadowLog.clear();
    }

    @After
    public void resetChannel() {
        Platform.getInstance().setShowExitDialog(false);
    }

    /** What the stand-ins logged under a tag: the game's messages ("Unity") or the SDK's calls ("yxuc"). */
    public static List<String> logged(String tag) {
        // Messages keep the order they were logged in. A tag with nothing logged gives an empty
        // list, which the logout test relies on.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The callbacks that PlatformSdk registered, called here as the SDK itself would. */
    private static <T> T notifier(String name) {
        // Reads a Platform field by name, so the name must match the field exactly, as in
        // "loginNotifier". The cast to T is unchecked and fails only where the caller uses the
        // result.
        return ReflectionHelpers.getField(Platform.getInstance(), name);
    }

    private static int count(List<String> messages, String prefix) {
        int n = 0;
        for (String message : messages) {
            // Prefix match, so "login" counts any message that begins with it.
            if (message.startsWith(prefix)) n++;
        }
        return n;
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper lets whatever the click posts run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openLoginSendsSortedLoginResult() {
        sdk._QdopenLogin();

        List<String> sent = logged("Unity");
        assertEquals(1, sent.size());
        // State 2, then three empty fields, then key/value pairs sorted by key: access_token,
        // product_code, uid.
        assertTrue(sent.get(0), sent.get(0).matches(
                "GameMain PlatformHelper_LoginResult 2@@@@access_token@[-0-9a-f]+@product_code@YOUR_PRODUCT_CODE@uid@\\d+"));
    }

    @Test
    public void loginCancelledShowsExitDialog() {
        LoginNotifier login = notifier("loginNotifier");
        login.onCancel();
        // A cancelled login must show the exit dialog rather than finish the game.
        assertEquals("是否退出游戏?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // 取消 while the game has not asked for the login: nothing is opened
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, count(logged("yxuc"), "login"));
        // the game asked for the login, which is still open when it is cancelled
        ReflectionHelpers.setField(sdk, "isOpenLogin", true);
        login.onCancel();
        click(DialogInterface.BUTTON_NEGATIVE);
        // With that mark, the negative button opens the SDK login again, once.
        assertEquals(1, count(logged("yxuc"), "login"));

        // 确定 quits through the SDK
        login.onCancel();
        // Up to this point exactly one login result has reached the script.
        assertEquals(1, count(logged("Unity"), "GameMain PlatformHelper_LoginResult"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, count(logged("yxuc"), "exit"));
        // The positive button leads to one "exit" SDK call and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginCancelledUsesChannelExitWhenChannelHasOne() {
        // _QdisSdkQuit follows Platform's show-exit-dialog flag, which starts false.
        assertFalse(sdk._QdisSdkQuit());
        Platform.getInstance().setShowExitDialog(true);
        assertTrue(sdk._QdisSdkQuit());

        ((LoginNotifier) notifier("loginNotifier")).onCancel();
        // With the flag set, a cancel skips the game's dialog and goes straight to the SDK exit.
        assertEquals(1, count(logged("yxuc"), "exit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginFailedReopensLogin() {
        ((LoginNotifier) notifier("loginNotifier")).onFailed("1", "failed");

        // A failure sends state 2 to the script and opens the SDK login again, once.
        assertEquals(1, count(logged("yxuc"), "login"));
        assertEquals(1, count(logged("Unity"), "GameMain PlatformHelper_LoginResult 2@"));
    }

    @Test
    public void onlyLogoutStartedBySdkCallsScript() {
        ((LogoutNotifier) notifier("logoutNotifier")).onSuccess();
        // A logout reported by the SDK calls script function 10000 with an empty param.
        assertEquals(List.of("GameMain PlatformInterfaceManager_CallScriptFunc 10000@"), logged("Unity"));

        ShadowLog.clear();
        sdk._Qdlogout("");
        assertEquals(1, count(logged("yxuc"), "logout"));
        // A logout the game asks for reaches the SDK but sends nothing to the script.
        assertEquals(List.of(), logged("Unity"));
    }

    @Test
    public void switchAccountCallsScriptAndNextLoginReportsNewAccount() {
        sdk._QdopenLogin();
        ShadowLog.clear();

        ((SwitchAccountNotifier) notifier("switchAccountNotifier")).onSuccess(new UserInfo("42", "other", "token2"));
        // The switch calls the same script function 10000 as a logout.
        assertEquals(List.of("GameMain PlatformInterfaceManager_CallScriptFunc 10000@"), logged("Unity"));

        sdk._QdopenLogin();
        // Entry 0 is the switch's call. The login is answered from the switched account, uid "42"
        // and token "token2", without an SDK login call.
        assertEquals("GameMain PlatformHelper_LoginResult 2@@@@access_token@token2@product_code@YOUR_PRODUCT_CODE@uid@42",
                logged("Unity").get(1));
        assertEquals(0, count(logged("yxuc"), "login"));

        // the switch is used once: the login after it opens the SDK's login again
        sdk._QdopenLogin();
        // The switched account is used only once, so this login goes to the SDK again.
        assertEquals(1, count(logged("yxuc"), "login"));
    }

    @Test
    public void roleReportReachesSdkMarkedAsCreationOnlyForCreateRole() {
        sdk._QdsetUserInfo(1, 2, 77, "user", "pkg", "s1", "hero", 9, "enter_game");
        sdk._QdsetUserInfo(1, 2, 77, "user", "pkg", "s1", "hero", 10, "role_upgrade");
        sdk._QdsetUserInfo(1, 2, 77, "user", "pkg", "s1", "hero", 1, "create_role");
        // The "other" report reaches nothing, so three of the four calls are logged.
        sdk._QdsetUserInfo(1, 2, 77, "user", "pkg", "s1", "hero", 1, "other");

        List<String> calls = logged("yxuc");
        assertEquals(3, calls.size());
        // Traced: nick_name "hero" gives role, user_id 77 gives id, server_id 9 gives level, and
        // APP_ID 2 with server_name "s1" gives "2/s1".
        assertTrue(calls.get(0), calls.get(0).matches("setGameRoleInfo role=hero id=77 level=9 server=2/s1 .* create=false"));
        assertTrue(calls.get(1), calls.get(1).matches("setGameRoleInfo .*level=10 .* create=false"));
        // Only "create_role" is marked create=true.
        assertTrue(calls.get(2), calls.get(2).endsWith(" create=true"));
    }

    private String payGoods(int appId, String cpUrl) {
        ShadowLog.clear();
        // Every pay logs the role first and the order second, so the second entry is the order.
        // APP_ID and cpUrl are the arguments that vary.
        sdk._QdopenPay(1, appId, 30, 30, 5, 77, "user", "pkg", "s1", "", 1f, "hero", "T1", "", cpUrl, "");
        List<String> calls = logged("yxuc");
        assertEquals(2, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("setGameRoleInfo role=hero"));
        return calls.get(1);
    }

    @Test
    public void payPicksGoodsAndSendsRoleBeforeOrder() {
        sdk._QdsetUserInfo(1, 2, 77, "user", "pkg", "s1", "hero", 12, "enter_game");
        // APP_ID 60 with cpUrl "5" picks goods 14 and with "6" goods 15. Without cpUrl, 680 picks
        // 1003 and 7 picks 13. The count equals APP_ID, and the price 30 gives amount 30.0.
        assertTrue(payGoods(60, "5").startsWith("pay goods=14 月卡 count=60 amount=30.0 cpOrder=T1"));
        assertTrue(payGoods(60, "6").startsWith("pay goods=15 永久卡 "));
        assertTrue(payGoods(680, "").startsWith("pay goods=1003 元宝 count=680 "));
        assertTrue(payGoods(7, "").startsWith("pay goods=13 元宝 count=7 "));
        // the role level is the one reported last
        sdk._QdopenPay(1, 7, 30, 30, 5, 77, "user", "pkg", "s1", "", 1f, "hero", "T1", "", "", "");
        // Entry 2 is this pay's role entry, since the log still holds the two entries of
        // payGoods(7, ""). Level 12 comes from the setUserInfo above, not from server 77.
        assertTrue(logged("yxuc").get(2).contains(" level=12 "));
    }

    @Test
    public void doSdkQuitEndsActivityThroughSdkExit() {
        sdk._QddoSdkQuit(null);

        // A null errorListener is accepted, and "exit" is the only SDK call made.
        assertEquals(List.of("exit"), logged("yxuc"));
        assertTrue(activity.isFinishing());
    }
}
