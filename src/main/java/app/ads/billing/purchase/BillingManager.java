/*
 * Wraps one billing client in a singleton whose constructor parses the RSA key and starts a
 * connection. Work is funneled through runWhenReady, which queues Runnables in taskQueue and then
 * either reconnects or posts queueRunner to the main thread to drain them. Purchase updates arrive
 * in h(), which keeps purchases passing r0 against publicKey, caches them per f() in
 * purchasesCache, schedules a refresh, acknowledges them and completes purchasesCallback.
 * queryPurchases and getSkuDetails serve cached results while fresh and otherwise queue
 * QueryPurchasesTask or SkuQueryTask. querySkuDetailsAsync sends one details request per SKU type
 * for SkuQueryTask and SubsCallback.
 */
package app.ads.billing.purchase;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Base64;

import app.async.TaskExecutor;
import app.async.TaskFuture;

import c.a.a.a.v;
import c.a.a.a.w;
import c.a.a.a.x;
import c.a.a.a.z;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class BillingManager implements c.a.a.a.h {
    public c.a.a.a.c_2 billingClient;
    public PublicKey publicKey;

    public String pendingPayload;
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            queryPurchases(true);
        }
    };
    /**
     * The next h() call completes this future and then sets it to null. Each purchase flow
     * therefore needs its own future set before its update arrives.
     */
    public TaskFuture<List<Purchase>> purchasesCallback;
    /**
     * Keyed by f() of each purchase. h() only appends, so a purchase reported twice appears twice
     * in its list.
     */
    public Map<String, List<Purchase>> purchasesCache = new ConcurrentHashMap<>();
    /**
     * Epoch milliseconds. At 0 the cache counts as expired, so the first queryPurchases call
     * always queries.
     */
    public long cacheExpiry = 0;
    public LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    /**
     * Drains taskQueue one task per main-thread post. After running a task it calls
     * runWhenReady(null, true), which either reconnects or posts this runner again. An empty queue
     * ends the loop.
     */
    public Runnable queueRunner = new Runnable() {
        @Override
        public void run() {
            Runnable r = taskQueue.poll();
            if (r != null) {
                r.run();
                runWhenReady(null, true);
            }
        }
    };
    /**
     * Set true just before a connect attempt. The check on it keeps a second attempt from starting
     * on the main thread.
     */
    public boolean connecting;
    public Map<String, SkuDetails> skuDetailsMap;
    /**
     * Stays 0 until the first details result, so the first getSkuDetails call always misses the
     * cache and never reads skuDetailsMap while it is null.
     */
    public long skuDetailsTime;

    public BillingManager(Context ctx, String base64PublicKey) throws IOException {
        byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec x509Encoded = new X509EncodedKeySpec(decodedKey);
            PublicKey key = keyFactory.generatePublic(x509Encoded);
            publicKey = key;
        }catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }catch (InvalidKeySpecException e) {
            throw new IOException("Invalid key specification: " + e);
        }
        // The context is checked only after the key is parsed, so a bad key is reported before a
        // null context. Bad key bytes surface as IOException, and a platform without RSA gets
        // RuntimeException.
        if (ctx != null) {
            /**
             * 用于管理所有的在app的binding(billingClient)
             */
            billingClient = new c.a.a.a.d_2(true, ctx, this);

            startConnection();
        }else {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
    }

    public static BillingManager instance;
    public static BillingManager getInstance(Context ctx, String base64PublicKey) throws IOException {
        // Only the first call's arguments are used. Later calls return the existing manager and
        // ignore ctx and the key.
        if (instance != null) {
            return instance;
        }
        synchronized (BillingManager.class) {
            if (instance != null) {
                return instance;
            }
            return instance = new BillingManager(ctx, base64PublicKey);
        }
    }

    public final void runWhenReady(Runnable r, boolean connectIfNeeded){
        /**
         * 会将 runnable 放到等待队列中
         */
        if (r != null){
            taskQueue.add(r);
        }
        // When a reconnect is started, the queued task waits and is not posted here. Otherwise
        // queueRunner is posted to drain the queue.
        if (connectIfNeeded && !billingClient.a()){
            /**
             * 查看 google Play Client 的服务是否可用
             */
            startConnection();
        }else {
            /**
             * 触发 runnable
             */
            TaskExecutor.getInstance().postToMain(queueRunner);
        }
    }

    public final void rescheduleRefresh() {
        TaskExecutor executor = TaskExecutor.getInstance();
        synchronized (executor) {
            executor.handler.removeCallbacks(refreshRunnable);
        }
        TaskExecutor scheduler = TaskExecutor.getInstance();
        // The refresh is timed for five minutes before expiry. Right after h() sets cacheExpiry to
        // now plus 900000 ms, delay is 900000 - 300000 = 600000 ms, about ten minutes. Removing
        // the earlier callback first keeps only one refresh pending.
        long delay = cacheExpiry - System.currentTimeMillis() - (5*60*1000);
        synchronized (scheduler) {
            scheduler.handler.postDelayed(refreshRunnable, delay);
        }
    }

    public final void startConnection(){
        /**
         * 这里被切换在主线程中执行
         */
        TaskExecutor.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread because several posts may be queued before the
                // first one runs.
                if (!billingClient.a() && !connecting) {
                    connecting = true;
                    StartConnectionListener listener = new StartConnectionListener(BillingManager.this);
                    c.a.a.a.d_2 client = (c.a.a.a.d_2) billingClient;
                    c.a.a.a.g result;
                    // Bind to the Play Store billing service unless already connected or connecting
                    if (client.a()) {
                        c.e.b.c.f.e.b_2.c("BillingClient", "Service connection is valid. No need to re-initialize.");
                        result = c.a.a.a.t.l;
                    } else {
                        int state = client.a;
                        // A state of 1 or 3 is reported with the logged message and no bind is
                        // tried. Any other state is moved to 1 before binding.
                        if (state == 1) {
                            c.e.b.c.f.e.b_2.f("BillingClient",
                                    "Client is already in the process of connecting to billing service.");
                            result = c.a.a.a.t.d;
                        } else if (state == 3) {
                            c.e.b.c.f.e.b_2.f("BillingClient",
                                    "Client was already closed and can't be reused. Please create another instance.");
                            result = c.a.a.a.t.m;
                        } else {
                            client.a = 1;
                            v connector = client.d;
                            w receiver = connector.b;
                            Context context = connector.a;
                            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                            // The PURCHASES_UPDATED receiver is registered once; the flag keeps
                            // repeated connects from registering it again.
                            if (!receiver.b) {
                                context.registerReceiver(receiver.c_4.b, filter);
                                receiver.b = true;
                            }
                            c.e.b.c.f.e.b_2.c("BillingClient", "Starting in-app billing setup.");
                            client.g = client.new a_2(listener, null);
                            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                            intent.setPackage("com.android.vending");
                            List<ResolveInfo> list = client.e.getPackageManager().queryIntentServices(intent, 0);
                            // Only the first resolved service is considered, and it must belong to
                            // com.android.vending and have a class name.
                            if (list != null && !list.isEmpty()) {
                                ServiceInfo serviceInfo = list.get(0).serviceInfo;
                                if (serviceInfo != null) {
                                    String packageName = serviceInfo.packageName;
                                    String name = serviceInfo.name;
                                    String message;
                                    if ("com.android.vending".equals(packageName) && name != null) {
                                        ComponentName componentName = new ComponentName(packageName, name);
                                        Intent bindIntent = new Intent(intent);
                                        bindIntent.setComponent(componentName);
                                        bindIntent.putExtra("playBillingLibraryVersion", client.b);
                                        // A successful bind returns without calling listener.a
                                        // here. Every other path falls through to reset the state
                                        // to 0, which lets a later startConnection bind again, and
                                        // then reports c_4.
                                        if (client.e.bindService(bindIntent, client.g, 1)) {
                                            c.e.b.c.f.e.b_2.c("BillingClient", "Service was bonded successfully.");
                                            return;
                                        }
                                        message = "Connection to Billing service is blocked.";
                                    } else {
                                        message = "The device doesn't have valid Play Store.";
                                    }
                                    c.e.b.c.f.e.b_2.f("BillingClient", message);
                                }
                            }
                            client.a = 0;
                            c.e.b.c.f.e.b_2.c("BillingClient", "Billing service unavailable on device.");
                            result = c.a.a.a.t.c_4;
                        }
                    }
                    listener.a(result);
                }
            }
        });
    }

    @Override
    public void h(c.a.a.a.g p1, List<Purchase> p2) {
        // For code 0 with a list, each purchase passing r0 against publicKey is wrapped into
        // newList and appended to the cache. Each such purchase also restarts the 15-minute cache
        // window and the refresh timer. A null list, or one where nothing passes, fails the
        // callback with code 6. Code 1 cancels the callback, and any other code fails it with that
        // code and p1.b. The callback and pendingPayload are cleared afterwards whatever the code.
        if (p1.a == 0) {
            if (p2 != null) {
                List<Purchase> newList = new ArrayList<>(p2.size());
                for (Purchase purchase : p2) {
                    if (b.b.k.f.a_2.r0(publicKey, purchase.b(), purchase.e())) {
                        try {
                            // If wrapping throws, the purchase is still cached but is neither
                            // acknowledged nor returned.
                            newList.add(new PurchaseWrapper(purchase, null));
                        } catch (Exception e) {
                        }
                        List<Purchase> list = purchasesCache.get(purchase.f());
                        if (list == null) {
                            list = new ArrayList<>();
                            purchasesCache.put(purchase.f(), list);
                        }
                        list.add(purchase);
                        cacheExpiry = System.currentTimeMillis() + (15 * 60 * 1000);
                        rescheduleRefresh();
                    }
                }
                if (newList.size() > 0) {
                    for (Purchase p : newList) {
                        // Only wrapped purchases reach this point, so PurchaseAckCallback can set
                        // autoRenewOverride on success.
                        acknowledgeSinglePurchase(p).addListener(new PurchaseAckCallback(this, p));
                    }
                    if (purchasesCallback != null) {
                        purchasesCallback.setValue(newList);
                    }
                } else if (purchasesCallback != null) {
                    purchasesCallback.setException(new BillingException(6, "not purchase data"));
                }
            } else if (purchasesCallback != null) {
                purchasesCallback.setException(new BillingException(6, "not purchase data"));
            }
        } else if (1 == p1.a) {
            if (purchasesCallback != null) {
                purchasesCallback.setCancelled();
            }
        } else if (purchasesCallback != null) {
            purchasesCallback.setException(new BillingException(p1.a, p1.b));
        }
        pendingPayload = null;
        purchasesCallback = null;
    }

    public void acknowledgePurchases(List<Purchase> purchaseList, final String adinfoJson){
        // Null or empty lists do nothing. Purchases whose g() is true are skipped, and the
        // acknowledge futures for the rest are dropped.
        if (purchaseList == null || purchaseList.size() == 0) {
            return;
        }
        for(final Purchase p: purchaseList){
            if (p.g()){
                continue;
            }
            instance.acknowledgeSinglePurchase(p);
        }
    }

    public TaskFuture acknowledgeSinglePurchase(final Purchase purchase){
        final TaskFuture<Boolean> callback = new TaskFuture<>();
        // When c() is 1 and g() is true, the future completes with TRUE at once and no task is
        // queued. When c() is 1 and g() is false, an AcknowledgeTask is queued.
        if (purchase.c() == 1) {
            if (purchase.g()) {
                callback.setValue(Boolean.TRUE);
                return callback;
            }
        }else {
            callback.setException(new BillingException(6, "Purchase State is invalid"));
        }
        Runnable acknowledgeTask = new AcknowledgeTask(this, purchase, callback);
        runWhenReady(acknowledgeTask, true);
        return callback;
    }

    public TaskFuture<Map<String, List<Purchase>>> queryPurchases(boolean noCache) {
        TaskFuture<Map<String, List<Purchase>>> callback = new TaskFuture<>();
        // While the cache is fresh, the future completes with the live purchasesCache map itself.
        // Otherwise the query is queued, and QueryPurchasesTask runs through TaskExecutor with a
        // null context.
        if (System.currentTimeMillis() < cacheExpiry && !noCache) {
            callback.setValue(purchasesCache);
        }else {
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    TaskExecutor.getInstance().execute(
                            null,
                            new QueryPurchasesTask(BillingManager.this, callback)
                    );
                }
            }, true);
        }
        return callback;
    }

    public TaskFuture<SkuDetails> getSkuDetails(final String sku) {
        TaskFuture<SkuDetails> callback = new TaskFuture<>();
        // Details loaded at time t are served until t plus 600000 ms. A SKU missing from the map
        // is queried again even inside that window.
        if (System.currentTimeMillis() - skuDetailsTime < (10*60*1000)) {
            SkuDetails skuDetails = skuDetailsMap.get(sku);
            if (skuDetails != null) {
                callback.setValue(skuDetails);
                return callback;
            }
        }
        Runnable task = new SkuQueryTask(this, sku, callback);
        runWhenReady(task, true);
        return callback;
    }

    public static void collectVerifiedPurchases(BillingManager manager, String skuType, List list, Map map) {
        for (Purchase purchase : (List<Purchase>) list) {
            // An entry is created for every f() even when none of its purchases pass r0, so the
            // map can hold empty lists. SubscriptionStatusMapper and PurchaseRestoreCallback count
            // only non-empty lists as purchased.
            List skuPurchases = (List) map.get(purchase.f());
            if (skuPurchases == null) {
                skuPurchases = new ArrayList<>();
                map.put(purchase.f(), skuPurchases);
            }
            if (b.b.k.f.a_2.r0(manager.publicKey, purchase.b(), purchase.e())) {
                skuPurchases.add(purchase);
            }
        }
    }

    public static void querySkuDetailsAsync(BillingManager manager, TaskFuture future, String sku, String skuType) {
        List<String> skuList = Collections.singletonList(sku);
        ArrayList<String> skus = new ArrayList<>(skuList);
        SkuDetailsListener listener = new SkuDetailsListener(manager, future);
        c.a.a.a.d_2 client = (c.a.a.a.d_2) manager.billingClient;
        c.a.a.a.g result;
        // Early failures complete the listener at once with a null list. A non-null return from
        // client.d returns without calling the listener; a null return reports client.f() at once.
        if (!client.a()) {
            result = c.a.a.a.t.m;
        } else if (TextUtils.isEmpty(skuType)) {
            c.e.b.c.f.e.b_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
            result = c.a.a.a.t.g_3;
        } else {
            if (client.d(new x(client, skuType, skus, null, listener), 30000L, new z(listener)) != null) {
                return;
            }
            result = client.f();
        }
        listener.a(result, null);
    }

}
