package b.m.a;

import android.app.Activity;

/** Stand-in for androidx's FragmentActivity (R8 name b.m.a.d_2): a plain platform Activity. */
public class d_2 extends Activity {
}
