/*
 * Eager singleton that forwards a numbered script call to "GameMain".
 */
package com.drararix.x3dgame.lib;

import com.unity3d.player.UnityPlayer;

/**
 * 调用游戏脚本函数
 */
public class PlatformInterfaceManager {
    private static final PlatformInterfaceManager INSTANCE = new PlatformInterfaceManager();

    public static PlatformInterfaceManager Instance() {
        return INSTANCE;
    }

    /**
     * 发给"GameMain"："id@param"
     */
    public void CallScriptFunc(int id, String param) {
        // Id 10000 with an empty param sends "10000@". A null param becomes "null".
        UnityPlayer.UnitySendMessage("GameMain", "PlatformInterfaceManager_CallScriptFunc", id + "@" + param);
    }
}
