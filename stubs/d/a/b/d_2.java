package d.a.b;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Branch's deep-link SDK (R8 name d.a.b.d_2): the session hands back the link's
 * query parameters, and events are written to the log under the tag "Branch".
 */
public class d_2 {
    public static d_2 a;
    public final Context b;

    public d_2(Context context) {
        this.b = context;
    }

    /** Makes the instance. */
    public static d_2 h(Context context) {
        a = new d_2(context.getApplicationContext());
        return a;
    }

    public static d_2 i() {
        return a;
    }

    /** initSession: the link's query parameters as JSON, empty without a link; no error. */
    public void o(d_3 listener, Uri data, Activity activity) {
        // This holds only the link's query parameters, with no server call, whereas Branch
        // resolves links on its servers and can report an error.
        JSONObject params = new JSONObject();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                try {
                    params.put(name, data.getQueryParameter(name));
                } catch (JSONException e) {
                    Log.w("Branch", e);
                }
            }
        }
        listener.a(params, null);
    }

    /** Logs an event request. */
    public void m(d.a.b.n0.c_2.a_2 request) {
        // This only logs, whereas Branch sends the event to its servers.
        Log.i("Branch", request.b + " " + request.c());
    }

    public interface d_3 {
        void a(JSONObject referringParams, f error);
    }
}
