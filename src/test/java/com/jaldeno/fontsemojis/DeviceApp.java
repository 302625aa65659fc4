/*
 * Replaces the application class for tests and sets up device services before the real startup
 * runs. install registers a service component and an intent filter in the shadow package manager,
 * then routes bindService for that intent to the service's binder. waitFor is how tests let
 * main-thread and pool work finish.
 */
package com.jaldeno.fontsemojis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;

import app.ads.billing.purchase.BillingHelper;
import app.ads.billing.purchase.BillingManager;
import app.common.base.kit.activity.BaseActivity;
import app.ui.util.SubscriptionStatus;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.jaldeno.fontsemojis.foundation.app.AppApplication;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The emulated device (robolectric.properties names it): before the app starts, the Play Store
 * billing stand-in and Play services' advertising-id stand-in are installed as the device's own
 * apps. Robolectric keeps statics between tests, so the app's singletons start afresh here.
 */
public class DeviceApp extends AppApplication {
    public static InAppBillingService store;

    @Override
    public void onCreate() {
        // Runs before the installs and before super.onCreate, whose startup creates these
        // singletons again.
        forgetSingletons();
        // Kept static so tests can reach the billing service instance directly.
        store = install("com.android.vending", InAppBillingService.class,
                "com.android.vending.billing.InAppBillingService.BIND");
        install("com.google.android.gms", AdvertisingIdService.class,
                "com.google.android.gms.ads.identifier.service.START");
        // Called last, so the services are already in place when startup queries and binds them.
        super.onCreate();
    }

    /** The app's singletons start afresh, as in a new process. */
    public static void forgetSingletons() {
        BillingManager.instance = null;
        BillingHelper.instance = null;
        SubscriptionStatus.instance = null;
        // Cleared so a first tap in a new test is not compared with the previous test's tap id.
        BaseActivity.lastClickId = 0;
    }

    public <T extends Service> T install(String pkg, Class<T> type, String action) {
        ComponentName component = new ComponentName(pkg, type.getName());
        ShadowPackageManager pm = shadowOf(getPackageManager());
        pm.addServiceIfNotPresent(component);
        // The intent filter lets queryIntentServices find the component for the action.
        pm.addIntentFilterForService(component, new IntentFilter(action));
        T service = Robolectric.buildService(type).create().get();
        Intent intent = new Intent(action).setPackage(pkg);
        IBinder binder = service.onBind(intent);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
        // The binder is registered for both the package-scoped intent and its explicit-component
        // form, so either kind of bindService call receives it.
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(intent).setComponent(component), component, binder);
        return service;
    }

    /** Runs the main looper until cond holds, while background threads do their part. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle runs everything posted to the main looper on this thread, TaskExecutor results
            // included.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep lets pool threads make progress between checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // If cond has not held within ten seconds, the test fails.
        throw new AssertionError("timed out");
    }
}
