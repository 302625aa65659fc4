/*
 * Stores itself in the static instance from its constructor, so other classes can reach it before
 * onCreate. onCreate then runs, in order, a_2.a, AdsInitializer.initializeAds, a StartupTask on
 * TaskExecutor, and d_2.h.
 */
package com.jaldeno.fontsemojis.foundation.app;

import b.q.b_2;

import app.common.base.kit.activity.StartupTask;
import app.async.TaskExecutor;
import app.ads.billing.AdsInitializer;
import c.d.f.a.a.a_2;

public class AppApplication extends b_2 {
    public static AppApplication instance;
    public String channelId;

    public AppApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        a_2.a(this);
        AdsInitializer.initializeAds(this);
        TaskExecutor.getInstance().execute(this, new StartupTask());
        d.a.b.d_2.h(this);
    }
}
