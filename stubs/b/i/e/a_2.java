package b.i.e;

import android.content.Context;

/** Stand-in for androidx's ContextCompat (R8 name b.i.e.a_2). */
public class a_2 {
    /** The colour of a resource id. */
    public static int a(Context context, int colorRes) {
        // This calls Context.getColor directly, which needs API 23, while ContextCompat also
        // covers older levels.
        return context.getColor(colorRes);
    }
}
