/*
 * Main screen that walks the user through enabling the input method and gates the start action
 * behind a purchase. onCreate sets hasPurchase from BillingManager.instance.purchasesCache, sizes
 * the logo and fills in the price. onResume calls refreshButtons, which restyles the two buttons
 * from the isKeyboardEnabled result and hasPurchase. A click on the start or close button either
 * opens TestingActivity for buyers or builds a chain of TaskFuture objects: a SKU details query,
 * then the purchase flow, with listeners on one result future. hasPurchase drives onBackPressed,
 * onClick and refreshButtons.
 */
package com.jaldeno.fontsemojis;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.b.k.f;

import app.common.base.PayDialogCallback;
import app.common.base.PurchaseResultListener;
import app.common.base.kit.activity.BaseActivity;
import app.async.ComposeListener;
import app.async.TaskFuture;
import app.ads.billing.purchase.BillingHelper;
import app.ads.billing.purchase.BillingManager;
import app.ads.billing.purchase.CancelListener;
import app.ads.billing.purchase.ListResultMapper;
import app.ads.billing.purchase.PurchaseFlowTask;
import app.ads.billing.purchase.PurchaseQueryListener;
import app.ads.billing.purchase.PurchaseUpdateCallback;
import app.ads.billing.purchase.SkuQueryListener;
import app.common.base.kit.codec.HexTable;
import app.ui.dialog.PayDialog;
import app.ui.dialog.ProgressDialogFragment;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jaldeno.fontsemojis.foundation.app.AppApplication;
import com.jaldeno.fontsemojis.foundation.widget.FontTextView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final int unusedFlag = 0;
    public FrameLayout btnSetting;
    public FrameLayout btnStart;
    public ImageView checkIcon;
    public FontTextView settingButtonText;
    public FontTextView startButtonText;
    public ImageView closeButton;
    public boolean hasPurchase;
    public TextView payIntroText;
    public FontTextView priceText;
    public int counter = 0;

    @Override
    public void onBackPressed() {
        // Buyers leave normally; anyone else gets a PayDialog and the activity stays open, so Back
        // alone does not finish it without a purchase.
        if (this.hasPurchase) {
            this.finish();
        } else {
            PayDialog payDialog = new PayDialog(this);
            payDialog.callback = new PayDialogCallback(this);
            payDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Read once per click; only the settings branch uses it.
        boolean inputEnabled = f.a_2.isKeyboardEnabled(this);
        switch (v.getId()) {
            case R.id.btn_setting: {
                // A fast repeat click is dropped here, so a second press does not open another
                // settings screen.
                if (BaseActivity.isFastClick(v)) {
                    break;
                }
                // The settings screen opens only while inputEnabled is false; once input is
                // enabled the button does nothing. After returning from request 1000, onResume
                // runs refreshButtons and restyles it.
                if (!inputEnabled) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.INPUT_METHOD_SETTINGS");
                    startActivityForResult(intent, 1000);
                }
                break;
            }
            case R.id.btn_start:
            // The close icon takes the same path as the start button, so for non-buyers closing
            // the paywall also starts the purchase flow.
            case R.id.img_close: {
                // Same fast-click guard as the settings branch, keeping a double tap from starting
                // two purchase chains.
                if (BaseActivity.isFastClick(v))
                    break;
                if (this.hasPurchase) {
                    startActivityForResult(new Intent(this, TestingActivity.class), 1220);
                } else {
                    BillingHelper billHelper = BillingHelper.getInstance();
                    BillingManager billingManager = BillingManager.instance;
                    String adInfoJson = billHelper.buildAdInfoJson();

                    String profile;
                    // TextUtils.isEmpty covers both null and ""; in either case profile is passed
                    // to PurchaseFlowTask as null.
                    String channelId = AppApplication.instance.channelId;
                    if (!TextUtils.isEmpty(channelId)) {
                        // decode the hex id (without dashes) into bytes
                        String hex = channelId.replace("-", "");
                        int length = hex.length();
                        byte[] bytes;
                        if (length == 0) {
                            bytes = new byte[0];
                        } else {
                            // An odd digit count gets a trailing "0": "abc" becomes "abc0" and
                            // yields two bytes, the second taking 'c' as its high nibble.
                            if (length % 2 != 0) {
                                hex = hex + "0";
                                length++;
                            }
                            bytes = new byte[length / 2];
                            for (int i = 0; i < length; i += 2) {
                                char high = hex.charAt(i);
                                char low = hex.charAt(i + 1);
                                int[] digitValues = HexTable.digitValues;
                                // i >> 1 turns each pair's start index into its byte index (0→0,
                                // 2→1, 4→2). The table value for high is shifted into the upper
                                // four bits and ORed with the value for low.
                                bytes[i >> 1] = (byte) (digitValues[high] << 4 | digitValues[low]);
                            }
                        }
                        // NO_PADDING drops trailing '=' and NO_WRAP leaves out line breaks, so two
                        // bytes give "A:" followed by three Base64 characters.
                        profile = "A:" + Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP);
                    } else {
                        profile = null;
                    }

                    // "NULL" is the fallback when no channel was stored, so the payload is never
                    // empty; with the fallback it becomes "C:TlVMTA". getBytes() uses the platform
                    // default charset.
                    String adChannel = PreferenceManager.getDefaultSharedPreferences(
                            AppApplication.instance)
                            .getString("adChannel", "NULL");
                    String developerPayload = "C:" + Base64.encodeToString(adChannel.getBytes(),
                            Base64.NO_PADDING | Base64.NO_WRAP);

                    // result is the one future that the listeners added below are registered on;
                    // it exists before any step of the chain can reach it.
                    TaskFuture result = new TaskFuture<>();
                    ProgressDialogFragment progressDialog = new ProgressDialogFragment();
                    // The same SKU id is looked up in onCreate for the displayed price.
                    TaskFuture taskFuture = billingManager.getSkuDetails("fontsemojis199y_1231_201fe");
                    // The cancel listener holds the pending SKU query future, so dismissing the
                    // progress dialog has access to that query.
                    progressDialog.cancelListener = new CancelListener(billingManager, taskFuture);
                    progressDialog.showIn(this);
                    taskFuture.addListener(new SkuQueryListener(billingManager, progressDialog));

                    PurchaseQueryListener queryListener = new PurchaseQueryListener(billingManager);
                    // register the listener on the result, or notify it at once when already done
                    addToResult:
                    {
                        if (!result.isDone()) {
                            // startTime is set only once, on the first registration made while
                            // result is still pending.
                            if (result.startTime == 0L) {
                                result.startTime = System.currentTimeMillis();
                            }
                            // The check is repeated under result.lock because result may complete
                            // between isDone() and here. If done was set meanwhile, the listener
                            // is not queued, and the isDone() branch below notifies it directly
                            // instead of leaving it on a finished future.
                            synchronized (result.lock) {
                                if (!result.done) {
                                    result.listeners.add(queryListener);
                                    break addToResult;
                                }
                            }
                            if (result.isDone()) {
                                result.notifyListeners(Collections.singletonList(queryListener));
                            }
                        } else {
                            result.notifyListeners(Collections.singletonList(queryListener));
                        }
                    }

                    // profile may be null here, while developerPayload always has its "C:"
                    // content.
                    PurchaseFlowTask purchaseTask = new PurchaseFlowTask(billingManager, this,
                            adInfoJson, profile, developerPayload);
                    TaskFuture purchaseFuture = new TaskFuture<>();
                    // ComposeListener receives the SKU query future, result, the purchase task and
                    // purchaseFuture; it is what links the purchase flow to the query's
                    // completion.
                    taskFuture.addListener(new ComposeListener(taskFuture, result, purchaseTask,
                            purchaseFuture));
                    ListResultMapper mapper = new ListResultMapper(billingManager);
                    // TransformListener links purchaseFuture to result through mapper, so result's
                    // completion follows the purchase future.
                    purchaseFuture.addListener(new TaskFuture.TransformListener(purchaseFuture, result,
                            mapper));

                    PurchaseUpdateCallback callback = new PurchaseUpdateCallback(
                            billHelper);
                    // Both are registered on result after the chain is built, alongside
                    // queryListener.
                    result.addListener(callback);
                    result.addListener(new PurchaseResultListener(this));
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BillingHelper.getInstance();
        boolean ownsPurchase = false;
        // Iterate over purchases
        for (Map.Entry<String, List<Purchase>> entry : BillingManager.instance.purchasesCache
                .entrySet()) {
            // hasPurchase becomes true as soon as any SKU key has a non-empty purchase list; an
            // empty cache gives false.
            if (!entry.getValue().isEmpty()) {
                ownsPurchase = true;
                break;
            }
        }
        this.hasPurchase = ownsPurchase;

        // set image view scale according to screen width
        ImageView logoView = this.findViewById(R.id.img);
        LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) logoView
                .getLayoutParams();
        Display defaultDisplay = ((WindowManager) this.getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay();
        // The logo takes 70% of the display width and keeps a 550:732 width-to-height ratio in
        // integer math; a 1080 px display gives 756 × 1006.
        int width = defaultDisplay.getWidth() * 7 / 10;
        logoParams.width = width;
        logoParams.height = width * 732 / 550;
        logoView.setLayoutParams(logoParams);

        this.btnSetting = this.findViewById(R.id.btn_setting);
        this.btnStart = this.findViewById(R.id.btn_start);
        this.checkIcon = this.findViewById(R.id.btn_1_gou);
        this.settingButtonText = this.findViewById(R.id.btn_1_tv);
        this.startButtonText = this.findViewById(R.id.btn_2_tv);
        this.payIntroText = this.findViewById(R.id.tv_pay_intro);
        this.closeButton = this.findViewById(R.id.img_close);
        // The close icon shares this activity as click listener with the two buttons set at the
        // end; onClick tells them apart by view id.
        this.closeButton.setOnClickListener(this);
        this.priceText = this.findViewById(R.id.tv_price);
        String priceTemplate = this.getString(R.string.txt_price);
        Map<String, SkuDetails> skuDetails = BillingManager.instance.skuDetailsMap;
        // Every "89" in the template is replaced by the SKU's formatted price, or by "$199.99"
        // when skuDetailsMap is null.
        String priceDisplay = priceTemplate.replace("89",
                skuDetails != null
                        ? skuDetails.get("fontsemojis199y_1231_201fe").getPrice()
                        : "$199.99");
        this.priceText.setText(priceDisplay);

        this.btnSetting.setOnClickListener(this);
        this.btnStart.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshButtons();
    }

    /**
     * Reset buttons according to input enable
     */
    public final void refreshButtons() {
        boolean inputEnable = f.a_2.isKeyboardEnabled(this);
        // With input enabled, the setting button is dimmed and checked and the start button
        // highlighted; otherwise the roles swap. Price and close visibility are set only in the
        // enabled branch, so while input is disabled they keep whatever visibility they had.
        if (inputEnable) {
            this.btnSetting.setBackgroundResource(R.drawable.bg_btn_disable);
            this.btnStart.setBackgroundResource(R.drawable.bg_btn_enable);
            this.checkIcon.setVisibility(View.VISIBLE);
            this.startButtonText.setTextColor(Color.WHITE);
            this.settingButtonText.setTextColor(Color.parseColor("#6974FF"));

            if (this.hasPurchase) {
                this.priceText.setVisibility(View.INVISIBLE);
                this.closeButton.setVisibility(View.INVISIBLE);
            } else {
                this.priceText.setVisibility(View.VISIBLE);
                this.closeButton.setVisibility(View.VISIBLE);
            }
        } else {
            this.btnSetting.setBackgroundResource(R.drawable.bg_btn_enable);
            this.btnStart.setBackgroundResource(R.drawable.bg_btn_disable);
            this.checkIcon.setVisibility(View.GONE);
            this.settingButtonText.setTextColor(Color.WHITE);
            this.startButtonText.setTextColor(Color.parseColor("#6974FF"));
        }
        // The start button text and the intro text depend only on hasPurchase, not on input state.
        if (this.hasPurchase) {
            this.startButtonText.setText(R.string.btn_start);
            this.payIntroText.setText(R.string.tips_has_pay_intro);
            this.payIntroText.setTextColor(Color.parseColor("#333333"));
        } else {
            this.startButtonText.setText(R.string.btn_ss);
            this.payIntroText.setText(R.string.tips_pay_intro);
            this.payIntroText.setTextColor(Color.parseColor("#97979E"));
        }
    }
}
