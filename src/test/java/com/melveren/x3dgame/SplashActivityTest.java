/*
 * Robolectric tests of the splash flow, in this order. A first launch shows the agreement dialog,
 * whose two links open web pages. Agreeing requests storage and phone state with code 1003. A
 * granted result stores a preference flag and leads to MainActivity, while a storage denial shows
 * a toast and clears the flag. A later launch with the flag and both permissions skips the dialog.
 * The flag is read and written through SPUtil under "is_check_permssion", so tests that need an
 * earlier launch write it directly. Started activities come from the splash's shadow queue via
 * awaitStarted.
 */
package com.melveren.x3dgame;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kadtg.android.R;
import com.klinker.android.link_builder.TouchableBaseSpan;
import com.melveren.x3dgame.platform.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE};
    private static final String FLAG = "is_check_permssion";

    /** Waits for what the splash's background threads do: they sleep two seconds first; skips the permission prompt. */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Polls up to 50 times at 100 ms, five seconds in all, and stops early once the splash is
        // finishing. Real sleeps are needed because the work runs off the main looper.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
        }
        Intent intent;
        // Drains the queue past intents that have no component and returns the first one that has
        // a component, or null when the queue runs out.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static void setFlag() {
        // SPUtil is initialised with the application first, since no splash has run in this test
        // yet.
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.getInstance().putBoolean(FLAG, true);
    }

    private static TouchableBaseSpan link(Dialog dialog, int id) {
        // The text must be Spanned, or the cast throws.
        Spanned text = (Spanned) ((TextView) dialog.findViewById(id)).getText();
        TouchableBaseSpan[] spans = text.getSpans(0, text.length(), TouchableBaseSpan.class);
        // Exactly one clickable span per text view, otherwise the test fails here.
        assertEquals(1, spans.length);
        return spans[0];
    }

    @Test
    public void firstLaunchShowsProtocolDialogWhoseLinksOpenTheirPages() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The span is invoked directly, as a tap would invoke it; the page must open as an
        // ACTION_VIEW intent with its address.
        link(dialog, R.id.tv_protocol1).onClick(dialog.findViewById(R.id.tv_protocol1));
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://terms.example/user-agreement", page.getDataString());

        // A long press must open the second page as well.
        link(dialog, R.id.tv_protocol2).onLongClick(dialog.findViewById(R.id.tv_protocol2));
        assertEquals("https://terms.example/privacy", shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void agreeClosesDialogAndAsksForBothPermissions() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_yes).performClick();

        // The dialog must be dismissed by the time the request is made, and the request lists both
        // permissions in this order.
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1003, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    }

    @Test
    public void grantedResultStoresFlagAndOpensMainAfterTheWait() throws InterruptedException {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // Robolectric grants nothing on request, so the grant is set by hand and the result is
        // delivered between pause and resume, as after a system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        controller.pause();
        splash.onRequestPermissionsResult(1003, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        controller.resume();

        assertTrue(SPUtil.getInstance().getBoolean(FLAG));
        // Right after the result the splash is not finishing yet; MainActivity starts only after
        // the wait that awaitStarted covers.
        assertFalse(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storageDeniedShowsToastAndResetsFlag() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        // Only READ_PHONE_STATE is granted, and the results deny the first entry, storage.
        splash.onRequestPermissionsResult(1003, PERMISSIONS, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});

        assertEquals("请给予外部存储的权限，否则无法正常游戏", ShadowToast.getTextOfLatestToast());
        // After a denial the flag must read false, not just stay unset.
        assertFalse(SPUtil.getInstance().getBoolean(FLAG));
    }

    @Test
    public void laterLaunchWithPermissionsSkipsDialogAndOpensMain() throws InterruptedException {
        setFlag();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        // A later launch must show no dialog at all; Robolectric resets the latest dialog between
        // tests.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
        // The extra half second would catch a second start of MainActivity, which must not happen.
        Thread.sleep(500);
        assertNull("MainActivity opened once", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashStopShowsSplashAppAndAsksAgainWhenAPermissionIsMissing() throws InterruptedException {
        setFlag();
        // Only storage is granted, so phone state is missing even though the flag is set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // After one second on the main looper the splash must be showing a FrameLayout as its
        // content.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ViewGroup content = splash.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        // The new request comes from work that runs in real time, so it is polled for up to three
        // seconds.
        for (int i = 0; i < 30 && shadowOf(splash).getLastRequestedPermission() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(1003, shadowOf(splash).getLastRequestedPermission().requestCode);
    }
}
