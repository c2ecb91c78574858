/*
 * Drives SoundRecorderHelper's static API on a MainActivity set up by Robolectric. It covers
 * recording with and without the RECORD_AUDIO grant, and playback through MediaPlayer. Each test
 * uses a fresh temporary folder as the base path. The helper's player is read by reflection from
 * its static field mPlayer, so renaming that field breaks the playback test. What reaches the
 * scripts is checked under the "Unity" log tag.
 */
package com.drararix.x3dgame.lib;

import static android.Manifest.permission.RECORD_AUDIO;
import static com.melveren.x3dgame.platform.PlatformSdkTest.logged;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.melveren.x3dgame.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/** The game's voice chat, on the game's activity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class SoundRecorderHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordSendsFileAndSecondsWhenStopped() {
        // The grant must come before startRecord; without it startRecord returns false and asks
        // for the microphone, as the next test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO);
        Robolectric.setupActivity(MainActivity.class);
        String path = folder.getRoot().getPath();

        assertTrue(SoundRecorderHelper.startRecord(path));
        // startRecord must have created record/local under the base path before returning true.
        assertTrue(new File(path, "record/local").isDirectory());
        SoundRecorderHelper.stopRecord();

        // The recording lasted no time, so the number after '@' is 0, and the file is named
        // without its record/local folder.
        assertEquals(List.of("GameMain SoundRecorderHelper_OnRecordFinish record_android_0.amr@0"), logged("Unity"));
    }

    @Test
    public void recordWithoutMicrophoneAsksForIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertFalse(SoundRecorderHelper.startRecord(folder.getRoot().getPath()));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request must carry code 1103 and name RECORD_AUDIO alone.
        assertEquals(1103, request.requestCode);
        assertArrayEquals(new String[]{RECORD_AUDIO}, request.requestedPermissions);
    }

    @Test
    public void playRecordPlaysFileUnderPathAndEndRecordStopsAndReleasesIt() {
        Robolectric.setupActivity(MainActivity.class);
        String path = folder.getRoot().getPath();
        // ShadowMediaPlayer prepares only data sources it has info for. Registering the absolute
        // path with a 5000 ms duration and no preparation delay lets playRecord start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path + "/record/local/r.amr"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));

        // The relative name is joined to the base path, matching the path registered above.
        SoundRecorderHelper.playRecord("record/local/r.amr", path);
        MediaPlayer first = ReflectionHelpers.getStaticField(SoundRecorderHelper.class, "mPlayer");
        SoundRecorderHelper.playRecord("record/local/r.amr", path);
        MediaPlayer player = ReflectionHelpers.getStaticField(SoundRecorderHelper.class, "mPlayer");
        // The second playRecord must have released the first player (state END) before starting
        // its own.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(player.isPlaying());
        SoundRecorderHelper.endRecord();
        // endRecord must release the current player as well, not just stop it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
