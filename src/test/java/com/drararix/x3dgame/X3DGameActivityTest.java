/*
 * Sets up MainActivity under Robolectric and checks three things: that it left a PlatformSdk and
 * itself in PlatformHelper, that the SDK sees its callbacks in order, and that _Qdexit finishes
 * it.
 */
package com.drararix.x3dgame;

import static com.melveren.x3dgame.platform.PlatformSdkTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drararix.x3dgame.lib.PlatformHelper;
import com.melveren.x3dgame.MainActivity;
import com.melveren.x3dgame.platform.PlatformSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class X3DGameActivityTest {

    @Test
    public void mainActivityInitialisesSdkAndForwardsLifecycle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(PlatformHelper.getSdk() instanceof PlatformSdk);
        assertSame(activity, PlatformHelper.getActivity());

        controller.newIntent(new Intent("game.intent"));
        // Called directly with a null intent; only the two codes appear in the SDK's log entry.
        activity.onActivityResult(7, 1, null);
        // restart() runs onRestart and then onStart, which is why "onStart" appears twice in the
        // expected list.
        controller.pause().stop().restart().stop().destroy();

        // The list must match exactly and in order. "setIsLandScape false" is what
        // Platform.setIsLandScape logs, and both of the first two entries come before the SDK sees
        // onCreate.
        assertEquals(List.of("setIsLandScape false", "init YOUR_PRODUCT_CODE", "onCreate", "onStart", "onResume",
                "onNewIntent game.intent", "onActivityResult 7 1", "onPause", "onStop", "onRestart", "onStart",
                "onStop", "onDestroy"), logged("yxuc"));
    }

    @Test
    public void exitEndsGameActivity() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        PlatformHelper.getSdk()._Qdexit();

        assertTrue(activity.isFinishing());
    }
}
