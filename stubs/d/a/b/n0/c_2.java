package d.a.b.n0;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Branch's BranchEvent (R8 name d.a.b.n0.c_2). */
public class c_2 {
    public final String a;
    /** A standard event. */
    public final boolean b;
    /** Standard properties. */
    public final JSONObject c = new JSONObject();
    /** Custom data. */
    public final JSONObject d_4 = new JSONObject();

    public c_2(d.a.b.n0.a_2 event) {
        this.a = event.name();
        this.b = true;
    }

    /** The request that sends this event. */
    public class a_2 {
        public final Context a;
        public final String b;

        public a_2(Context context, String path) {
            this.a = context;
            this.b = path;
        }

        public JSONObject c() {
            try {
                return new JSONObject().put("name", c_2.this.a).put("event_data", c)
                        .put("custom_data", d_4);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
