/*
 * Wraps a ProgressDialog in a fragment so it can be shown on an activity's fragment manager under
 * the tag progress and dismissed later by another object.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jaldeno.fontsemojis.R;

/** A cancelable progress dialog; cancelling it calls cancelListener. */
public class ProgressDialogFragment extends DialogFragment {
    public DialogInterface.OnCancelListener cancelListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Only the message is set, so the dialog keeps ProgressDialog's default spinner style.
        dialog.setMessage(getString(R.string.txt_loading));
        return dialog;
    }

    /** Shows the dialog at once, so that a dismiss right after it takes effect. */
    public void showIn(Activity activity) {
        show(activity.getFragmentManager(), "progress");
        activity.getFragmentManager().executePendingTransactions();
    }

    /** Dismisses the dialog; does nothing when it was never shown. */
    public void dismissSafely() {
        if (getFragmentManager() != null) {
            // Allowing state loss lets the dismiss go through even after the activity has saved
            // its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The superclass runs first and the optional listener second; with no cancelListener, a
        // cancel only closes the dialog.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
