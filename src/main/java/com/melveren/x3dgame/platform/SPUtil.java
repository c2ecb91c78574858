/*
 * Wraps one private SharedPreferences file, named after the package plus "_preference", behind a
 * lazily created singleton. init must run first: it stores the application context and opens the
 * file in static fields. getInstance throws if no context was stored. Each getter and setter
 * checks those fields first, and writes go through apply, which saves asynchronously.
 */
package com.melveren.x3dgame.platform;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreference工具类
 */

public class SPUtil {

    private static SPUtil INSTANCE;

    private static SharedPreferences sharedPreferences;
    private static Context mContext;

    /**
     * 初始化
     * @param context 上下文，内部使用其ApplicationContext
     */
    public static void init(Context context) {
        // The application context is kept rather than the caller's, so no Activity is held in a
        // static field; package a.b gets the file a.b_preference.
        mContext = context.getApplicationContext();
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName() + "_preference", Context.MODE_PRIVATE);
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static synchronized SPUtil getInstance() {
        // synchronized ensures that concurrent first calls create only one instance.
        if (INSTANCE == null) {
            if (mContext == null) {
                throw new NullPointerException("SPUtil为空，请初始化");
            }
            INSTANCE = new SPUtil();
        }
        return INSTANCE;
    }

    /**
     * 检查有没有传入上下文
     *
     * @return
     */
    public boolean checkIsInited() {
        // Throws when init has not run, naming the missing initialisation in its message.
        if (mContext == null || sharedPreferences == null) {
            throw new NullPointerException("SPUtil为空，请初始化");
        }
        if (mContext == null || sharedPreferences == null){
            return false;
        }

        return true;
    }

    public void putString(String name, String value) {

        if (!checkIsInited()){
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(name, value);
        // apply updates memory at once and writes to disk in the background, without reporting
        // failure.
        editor.apply();
    }

    public String getString(String name) {

        if (!checkIsInited()){
            return "";
        }

        // A missing key returns an empty string.
        return sharedPreferences.getString(name, "");
    }

    public void putBoolean(String key, boolean value) {

        if (!checkIsInited()) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {

        if (! checkIsInited()) {
            return false;
        }

        // A missing key returns false.
        return sharedPreferences.getBoolean(key,false);
    }

}
