/*
 * Shows the engine view as the whole screen and relays each Activity callback to the SDK object
 * held by PlatformHelper, always after the superclass call. onCreate is not relayed: it only sets
 * up the view and SoundRecorderHelper. Each relayed callback reads PlatformHelper.getSdk() when it
 * runs, so PlatformHelper.init must have stored an SDK before onStart, the first callback that
 * reaches it.
 */
package com.drararix.x3dgame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drararix.x3dgame.lib.PlatformHelper;
import com.drararix.x3dgame.lib.SoundRecorderHelper;
import com.unity3d.player.UnityPlayer;

/**
 * 游戏Activity：显示引擎视图，并把生命周期事件转给PlatformHelper持有的SDK
 */
public class X3DGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new UnityPlayer is built on every onCreate, so a recreated activity never reuses the
        // previous view.
        setContentView(new UnityPlayer(this));
        SoundRecorderHelper.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformHelper.getSdk()._QdonStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformHelper.getSdk()._QdonResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformHelper.getSdk()._QdonPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformHelper.getSdk()._QdonStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformHelper.getSdk()._QdonRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relayed after super.onDestroy, so the SDK hears of the destroy only once the activity
        // has run its own; the SDK method keeps the spelling _QdonDestory.
        PlatformHelper.getSdk()._QdonDestory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformHelper.getSdk()._QdonNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatformHelper.getSdk()._QdonConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes and the intent pass through unchanged; the test sends 7 and 1 with a null
        // intent and expects "onActivityResult 7 1".
        PlatformHelper.getSdk()._QdonActivityResult(requestCode, resultCode, data);
    }
}
