package b.q;

import android.app.Application;

/** Stand-in for androidx's MultiDexApplication (R8 name b.q.b_2): a plain Application. */
public class b_2 extends Application {
}
