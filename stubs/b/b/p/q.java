/*
 * This is a plain TextView, so the AppCompat tinting and auto-sizing are absent.
 */
package b.b.p;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for androidx's AppCompatTextView (R8 name b.b.p.q): a plain platform TextView. */
public class q extends TextView {
    public q(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
