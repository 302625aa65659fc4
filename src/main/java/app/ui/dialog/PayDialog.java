/*
 * Shows the pay layout without a title bar. Each button closes the dialog and then calls the
 * matching PayDialogCallback action, so callback must be set before any tap.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import app.common.base.PayDialogCallback;

import com.jaldeno.fontsemojis.R;

/** The offer, with a button to subscribe and one to watch an ad to try the keyboard. */
public class PayDialog extends Dialog {
    public PayDialogCallback callback;

    public PayDialog(Activity activity) {
        super(activity);
        // The back key closes the dialog without calling either action.
        setCancelable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because the window refuses feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay);
        findViewById(R.id.btn_subscribe).setOnClickListener(v -> {
            dismiss();
            callback.subscribe();
        });
        findViewById(R.id.btn_watch_ad).setOnClickListener(v -> {
            dismiss();
            callback.watchAd();
        });
    }
}
