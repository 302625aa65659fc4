package c.e.b.c.f.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Mobile Ads' flags (R8 name c.e.b.c.f.a.l52); every flag is off. */
public class l52 {
    public static final String j2 = "gads:sdk_version_check:disabled";
    public final Map<String, Boolean> a = new HashMap<>();

    /** Loads the flags for this context; the stand-in has none to load. */
    public static void a(Context context) {
    }

    public Boolean a(String flag) {
        Boolean value = a.get(flag);
        // Unset flags read false here, whereas the SDK gives each flag its own default.
        return value != null ? value : Boolean.FALSE;
    }
}
