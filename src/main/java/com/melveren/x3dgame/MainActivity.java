/*
 * Game activity that registers a PlatformSdk built on itself with PlatformHelper, and logs its
 * lifecycle under the "GameMain" tag.
 */
package com.melveren.x3dgame;

import android.os.Bundle;
import android.util.Log;

import com.drararix.x3dgame.X3DGameActivity;
import com.drararix.x3dgame.lib.PlatformHelper;
import com.melveren.x3dgame.platform.PlatformSdk;

public class MainActivity extends X3DGameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the helper is set up before the base activity's own
        // onCreate runs.
        PlatformHelper.init(new PlatformSdk(this), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("GameMain","g5 -- onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("GameMain","g5 -- onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("GameMain","g5 -- onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("GameMain","g5 -- onDestroy()");
    }
}
