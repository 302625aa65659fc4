/*
 * Splash screen that shows activity_launcher and, once the screen has stayed resumed for 3000 ms,
 * opens MainActivity and finishes itself. Navigation runs through navHandler: onResume posts
 * message 1 with a delay, onStop removes every pending message, and handleMessage acts only when
 * what == 1. onStart passes the intent's data URI to d_2.i().o with a callback. When the JSON it
 * receives has a non-empty "~channel", the callback stores that value as "adChannel" in default
 * SharedPreferences, where MainActivity later reads it for the purchase payload.
 */
package com.jaldeno.fontsemojis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.common.base.kit.activity.BaseActivity;
import app.async.TaskExecutor;

import com.jaldeno.fontsemojis.foundation.app.AppApplication;

import d.a.b.d_2;
import d.a.b.f;

import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {
    public static final int defaultCode = 0;
    public Handler navHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareWindow();

        setContentView(R.layout.activity_launcher);
        this.navHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message code 1 starts navigation; finish() takes the splash off the back
                // stack, so Back from MainActivity does not return here.
                if (msg.what == 1) {
                    Activity activity = LaunchActivity.this;
                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        };
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Storing the new intent makes getIntent().getData() in onStart see the latest launch URI
        // rather than the first one.
        this.setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces the pending wait with a new 3000 ms one, so only one navigation is
        // queued. onStop clears it, so coming back to the screen restarts the full delay.
        this.navHandler.removeMessages(1);
        this.navHandler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void onStart() {
        super.onStart();
        d_2.i().o(new d_2.d_3() {
            @Override
            public void a(JSONObject deepLink, f error) {
                // optString falls back to "", so a missing key fails the empty check below and
                // nothing is stored.
                String channelId = deepLink.optString("~channel", "");
                if (!TextUtils.isEmpty(channelId)) {
                    TaskExecutor.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            // commit() writes synchronously; here it runs inside a task submitted
                            // to TaskExecutor.
                            PreferenceManager.getDefaultSharedPreferences(AppApplication.instance)
                                    .edit()
                                    .putString("adChannel", channelId)
                                    .commit();
                        }
                    });
                }
            }
        }, getIntent().getData(), this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null token removes callbacks and messages of any code, so leaving before 3000 ms
        // cancels navigation.
        this.navHandler.removeCallbacksAndMessages(null);
    }
}
