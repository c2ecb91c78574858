/*
 * Splash screen that gates entry to MainActivity on a consent dialog and on storage and
 * phone-state permissions. Below API 23 it waits two seconds and opens MainActivity. From API 23,
 * the stored IS_CHECK_PERMISSION flag decides what happens. While the flag is false, a
 * non-cancelable dialog links to the agreement pages; accepting requests both permissions under
 * code 1003, and declining exits the process. onRequestPermissionsResult sets the flag, then
 * clears it again if storage is denied. While the flag is set and both permissions are granted,
 * onCreate or onResume starts a two-second thread that opens MainActivity and finishes;
 * isSplashStarted keeps this to one thread.
 */
package com.melveren.x3dgame;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.kadtg.android.R;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.melveren.x3dgame.platform.SPUtil;
import com.yxuc.GameSplashActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends GameSplashActivity {

    /**
     * Both pages open through openLink when their link in the dialog is clicked or long-clicked.
     */
    private static final String LINK_protocol = "https://terms.example/user-agreement";
    private static final String LINK_privacy = "https://terms.example/privacy";

    /**
     * Milliseconds to wait, spent as twenty 100 ms sleeps on a background thread.
     */
    private static final int SPLASH_SCREEN = 2000;
    /**
     * Key under which SPUtil stores the flag; changing the string would lose flags already saved.
     */
    private static final String IS_CHECK_PERMISSION = "is_check_permssion";

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        Log.e("com.sqgame.tianni", "OnsplashStop");
        // The splash layout replaces whatever is shown, and SPUtil is initialised here as well as
        // in onCreate before the flag is read.
        setContentView(R.layout.splash_app);
        SPUtil.init(this);
        // Only when the flag is set but a permission is still missing does this ask again, one
        // second later on a background thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && SPUtil.getInstance().getBoolean(IS_CHECK_PERMISSION)) {

            // Asks when either one is missing.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Uses request code 1003, like the dialog's accept button, so
                        // onRequestPermissionsResult handles the answer.
                        addPermisson();
                    }
                }.start();
            }
        }
    }

    /**
     * Buttons of the consent dialog; they are looked up and wired even when the dialog is not
     * shown.
     */
    private Button tv_yes;
    private Button tv_cancel;
    /**
     * Set once a wait to MainActivity has started, so onCreate and onResume start only one.
     */
    private boolean isSplashStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SPUtil.init(this);
        // Built on every create but shown only while the flag is false, so a returning user with
        // the flag set never sees it.
        final Dialog dialog = new Dialog(this);
        // A transparent window background, so only the dialog layout itself is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final View view = View.inflate(this, R.layout.dialog_protocol, null);
        // The link matches this bracketed title inside the tv_protocol1 text; a click and a long
        // click both open the same page.
        Link link1 = new Link("《用户协议》")
                .setTextColor(Color.parseColor("#308CF4"))
                .setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"))
                .setHighlightAlpha(.4f)
                .setUnderlined(false)
                .setBold(true)
                .setOnLongClickListener(new Link.OnLongClickListener() {
                    @Override
                    public void onLongClick(String clickedText) {
                        openLink(LINK_protocol);
                    }
                })
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        openLink(LINK_protocol);
                    }
                });
        // Same styling as link1, matched against the second title in tv_protocol2 and opening the
        // privacy page.
        Link link2 = new Link("《隐私协议》")
                .setTextColor(Color.parseColor("#308CF4"))
                .setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"))
                .setHighlightAlpha(.4f)
                .setUnderlined(false)
                .setBold(true)
                .setOnLongClickListener(new Link.OnLongClickListener() {
                    @Override
                    public void onLongClick(String clickedText) {
                        openLink(LINK_privacy);
                    }
                }).setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        openLink(LINK_privacy);
                    }
                });

        LinkBuilder.on(view.findViewById(R.id.tv_protocol1)).addLink(link1).build();
        LinkBuilder.on(view.findViewById(R.id.tv_protocol2)).addLink(link2).build();
        // Runtime permissions do not exist below API 23, so there is no dialog and the timed
        // launch starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Thread splashTread = new Thread() {
                @Override
                public void run() {
                    try {
                        int waited = 0;
                        while (waited < SPLASH_SCREEN) {
                            sleep(100);
                            waited += 100;
                        }
                        // Started from the background thread once the two seconds have passed.
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the splash even when the sleep is interrupted; in that case
                        // MainActivity is never started.
                        finish();
                    }
                }
            };
            splashTread.start();

        } else {
            // First launch, or a launch after storage was denied: the dialog can't be dismissed
            // with back or an outside touch, so the user must choose a button.
            if (!SPUtil.getInstance().getBoolean(IS_CHECK_PERMISSION)) {
                dialog.setContentView(view);
                dialog.setCancelable(false);
                dialog.show();
            }

        }


        tv_yes = view.findViewById(R.id.tv_yes);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first; the system prompt's answer arrives in
                // onRequestPermissionsResult, and onResume then starts the wait.
                addPermisson();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Ends the whole process, not just this activity.
                System.exit(0);
            }
        });


        // Returning user with both permissions: the wait starts here. If either is missing,
        // nothing starts here, and onResume waits for a later grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && SPUtil.getInstance().getBoolean(IS_CHECK_PERMISSION)) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // Set before the thread starts, because onResume runs right after onCreate and
                // would otherwise start a second one.
                isSplashStarted = true;
                Thread splashTread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            int waited = 0;
                            while (waited < SPLASH_SCREEN) {
                                sleep(100);
                                waited += 100;
                            }
                            Log.e("com.sqgame.tianni", "true tianni跳转");
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            finish();
                        }
                    }
                };
                splashTread.start();
            }
        }


    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.e("com.sqgame.tianni", "super.onPause();");

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("com.sqgame.tianni", "super.onStart();");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("com.sqgame.tianni", "super.onRestart();");
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("com.sqgame.tianni", "super.onResume();");


        // Also runs after returning from the system permission prompt, so a grant given there
        // starts the wait to MainActivity, unless one has already started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && SPUtil.getInstance().getBoolean(IS_CHECK_PERMISSION) && !isSplashStarted) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                Log.e("com.sqgame.tianni", "true 已进入");
                isSplashStarted = true;
                Thread splashTread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            int waited = 0;
                            while (waited < SPLASH_SCREEN) {
                                sleep(100);
                                waited += 100;
                            }
                            Log.e("com.sqgame.tianni", "true tianni跳转");
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            finish();
                        }
                    }
                };
                splashTread.start();

                // Logged as soon as the thread starts, not when it finishes.
                Log.e("com.sqgame.tianni", "true 已退出");
            }

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        List<String> permissionsAry = new ArrayList<>();
        switch (requestCode) {
            case 1003:
                // An empty result, as when the request is interrupted, leaves the flag unchanged.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            permissionsAry.add(permissions[i]);
                        }
                    }
                    // Set whichever permissions were granted; a storage denial clears it again
                    // below. If only phone state is refused, the flag stays set, onCreate and
                    // onResume start no launch, and onSplashStop asks again.
                    SPUtil.getInstance().putBoolean(IS_CHECK_PERMISSION, true);
                }


                break;
        }
        // Clearing the flag brings the protocol dialog back on the next launch.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // The toast asks for external storage permission, without which the game cannot run
            // normally.
            Toast.makeText(this, "请给予外部存储的权限，否则无法正常游戏",
                    Toast.LENGTH_SHORT).show();
            SPUtil.getInstance().putBoolean(IS_CHECK_PERMISSION, false);
        }
    }

    /**
     * Both permissions are asked for together; the code 1003 must match the case in
     * onRequestPermissionsResult.
     */
    public void addPermisson() {
        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                1003);
    }

    public void openLink(String linkurl) {

        // No handler is checked for, so on a device with no app for the link startActivity throws
        // ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkurl)));

    }
}
