/*
 * Static bridge between a Unity scene and Android's microphone recorder and media player, which
 * reports back through UnitySendMessage to the "GameMain" object. init must run first with an
 * Activity, because every other entry point casts the stored context. startRecord checks the
 * microphone permission. On the UI thread it then writes AMR-NB audio in a 3GP container to
 * pathName/record/local/record_android_N.amr and starts a Handler loop that maps the recorder's
 * peak amplitude to a level from 0 to 7. stopRecord ends the recording, which also ends that loop,
 * and sends the file name and length; playRecord and endRecord drive a separate MediaPlayer.
 */
package com.drararix.x3dgame.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.drararix.x3dgame.X3DGameActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Calendar;

public class SoundRecorderHelper {
    private static Context sContext;
    private static final String TAG = SoundRecorderHelper.class.getName();
    private static final int mMicNum = 8; // 音量等级个数
    private static MediaRecorder mRecorder;
    private static MediaRecorder mrRecorder;
    private static File soundFile;
    private static int mLastStartSecond;
    private static int mLastStopSecond;
    /**
     * Only ever incremented and not reset by init, so names are unique within one process; a new
     * process starts again at record_android_0.amr.
     */
    private static int mRecordCount = 0;
    private static String mCurPath = "";
    private static String sTempFileName;
    private static String sTempFilePath;
    private static MediaPlayer mPlayer = null;

    public static void init(Context context) {
        SoundRecorderHelper.sContext = context;
        mCurPath = "";

    }

    /**
     * Returns true once the start is queued on the UI thread, not once recording runs; any failure
     * there is only logged. Without RECORD_AUDIO it requests it under code 1103 and returns false,
     * so the caller must call again after the grant.
     */
    public static boolean startRecord(final String pathName) {
        int permissionCheck = ActivityCompat.checkSelfPermission(sContext,
                Manifest.permission.RECORD_AUDIO);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            Log.d("Record", "有权限...");
        } else {
            Log.d("Record", "没有有权限...");
            ActivityCompat.requestPermissions(((Activity) sContext),
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1103);
            return false;
        }
        ((Activity) sContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A recorder left by an earlier start is released before it is replaced.
                    if (mRecorder != null) {
                        mRecorder.release();
                    }
                    mRecorder = new MediaRecorder();
                    mCurPath = String.format("record_android_%s.amr", mRecordCount++);
                    File saveDir = new File(pathName + File.separator + "record" + File.separator + "local");
                    if (!saveDir.exists()) {
                        if (!saveDir.mkdirs()) {
                            // Returns with a new, unconfigured recorder in mRecorder and no level
                            // polling; the next start or stop releases it.
                            return;
                        }
                    }
                    soundFile = new File(pathName + File.separator + "record" +
                            File.separator + "local" + File.separator + mCurPath);
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    mRecorder.setOutputFile(soundFile.getAbsolutePath());
                    mRecorder.prepare();
                    mRecorder.start();

                    // Whole seconds since the epoch. Example: a start at 100.9 s and a stop at
                    // 105.2 s are stored as 100 and 105, so the reported length is 5.
                    mLastStartSecond = (int) (Calendar.getInstance().getTimeInMillis() / 1000);

                    // Starts level polling, which repeats every SPACE ms while mRecorder is not
                    // null. A poll still queued from the last recording is dropped first.
                    mHandler.removeCallbacks(mUpdateMicStatusTimer);
                    updateMicStatus();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        return true;
    }

    public static void stopRecord() {
        ((X3DGameActivity) sContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (mRecorder != null) {
                        // stop throws when no audio was recorded yet; the recorder is released
                        // anyway, and no finish message is sent.
                        try {
                            mRecorder.stop();
                        } finally {
                            mRecorder.release();
                            mRecorder = null;
                        }

                        mLastStopSecond = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
                        // The payload is the bare file name rather than the full path, then "@"
                        // and the seconds, e.g. "record_android_3.amr@5".
                        UnityPlayer.UnitySendMessage("GameMain", "SoundRecorderHelper_OnRecordFinish", mCurPath + "@" + (mLastStopSecond - mLastStartSecond));
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    private static native void nativeOnRecordFinish(boolean state, String filePath, int recordSecond);

    /**
     * Uses the latest start and stop; before the first stop mLastStopSecond is still 0, so the
     * result is negative.
     */
    public static int getRecordSecond() {
        return (mLastStopSecond - mLastStartSecond);
    }

    private static final Handler mHandler = new Handler();
    private static int BASE = 600;
    private static int SPACE = 200;// 间隔取样时间
    /**
     * Last level sent to Unity and not reset between recordings, so a recording whose first level
     * equals the previous last level sends nothing until the level changes.
     */
    private static int pre_db = 0;
    private static Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    private static void updateMicStatus() {
        if (mRecorder != null) {
            try {
                // getMaxAmplitude gives the peak since the previous call, up to 32767, so each
                // poll covers one SPACE interval. Example: a peak of 12000 gives ratio 20,
                // 20·log10(20) ≈ 26, then 26/4 = level 6; a peak of 32767 gives ratio 54, about
                // 34, level 8, which is clamped to 7.
                int ratio = mRecorder.getMaxAmplitude() / BASE;
                int db = 0;// 分贝
                // A ratio of 0 or 1, meaning a peak below 1200, stays at level 0; ratio 2 is the
                // lowest that reaches level 1.
                if (ratio > 1) {
                    db = (int) (20 * Math.log10(ratio));
                }
                db /= 4;
                if (db < 0) {
                    db = 0;
                }
                if (db >= mMicNum) {
                    db = mMicNum - 1;
                }
                if (pre_db != db) {
                    pre_db = db;
                    UnityPlayer.UnitySendMessage("GameMain", "SoundRecorderHelper_VolumeChanged", String.valueOf(db));
                }

                // Rescheduled only after a successful read; an exception ends the loop, as does
                // the null check once stopRecord clears mRecorder.
                mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * localFilePath is appended to pathName with a separator. Each call releases the previous
     * MediaPlayer and puts a new one in mPlayer.
     */
    public static void playRecord(String localFilePath, String pathName) {
        ((X3DGameActivity) sContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mPlayer != null) {
                        mPlayer.release();
                    }
                    mPlayer = new MediaPlayer();
                    String realPath = pathName + File.separator + localFilePath;
                    // A failure in setting the source, preparing or starting is only logged, and
                    // the new player stays in mPlayer.
                    mPlayer.setDataSource(realPath);
                    mPlayer.prepare();
                    mPlayer.start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops playback, not recording, and releases the player. Before any playRecord, or after
     * endRecord, mPlayer is null, and the resulting exception is only logged.
     */
    public static void endRecord() {
        ((X3DGameActivity) sContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();//停止播放
                    }
                    mPlayer.release();
                    mPlayer = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

}
