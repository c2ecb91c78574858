/*
 * Plays through a first launch and prints what each step shows. It starts the launcher activity,
 * prints the agreement dialog's texts, taps agree, grants both permissions as the system prompt
 * would, lets two seconds pass, and finally starts the activity the splash asked for.
 * ShadowLog.stream sends the app's log to standard output, so the "Unity" and "yxuc" messages
 * appear interleaved with the printed steps. Nothing is asserted: a missing dialog, view or
 * started intent makes the run throw instead.
 */
package com.melveren.x3dgame;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kadtg.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start (mvn test -Dtest=Launch): Robolectric is Android's host here, and this class does
 * the host's part and the user's taps on a first launch, printing each screen and the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // The component names the class to start. It must load and be an Activity subclass, or
        // forName or asSubclass throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create and resume and makes the window visible, so the
        // printed view is already showing.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        System.out.println("== " + type.getSimpleName() + " started, showing " + shown(controller.get()));
        return controller;
    }

    private static Object shown(Activity activity) {
        // The content frame's first child is the view last passed to setContentView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = start(launcher);

        // The dialog shown while the splash started. It is null if none was shown, and then the
        // loop below throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.tv_protocol1, R.id.tv_protocol2, R.id.tv_yes, R.id.tv_cancel}) {
            System.out.println("== dialog: " + ((TextView) dialog.findViewById(id)).getText());
        }
        System.out.println("== tap: " + ((TextView) dialog.findViewById(R.id.tv_yes)).getText());
        dialog.findViewById(R.id.tv_yes).performClick();

        // the system's permission prompt: both granted, the splash paused and resumed around it
        String[] permissions = {WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE};
        // The grant comes first so that permission checks made after the result also pass; pause
        // and resume bracket the result the way the system prompt covers the activity.
        shadowOf(app).grantPermissions(permissions);
        splash.pause();
        splash.get().onRequestPermissionsResult(1003, permissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        splash.resume();
        // Runs main-looper tasks due within the next two seconds, such as delayed posts from the
        // splash.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("== splash showing " + shown(splash.get()));

        // awaitStarted also waits out the splash's background threads and skips the permission
        // prompt's intent, leaving the next activity to start.
        start(SplashActivityTest.awaitStarted(splash.get()));
    }
}
