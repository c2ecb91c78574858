/*
 * Stand-in for the Unity engine, which is not part of this project: a plain view in place of the
 * engine's, and UnitySendMessage writes what the game scripts would be sent to the log.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + " " + method + " " + message);
    }
}
