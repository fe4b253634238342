// Stand-in for the maker's service router (not served): sends a request to the phone app over
// the message proxy, as JSON of its public fields, to every linked node. With no phone linked
// the request goes nowhere and send says so.
package lib.common.app.core.support;

import android.util.Log;

import com.torsazo.wear.msgproxy.MessageProxyClient;
import com.torsazo.wear.msgproxy.MessageProxyException;
import com.torsazo.wear.msgproxy.NodeInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ServiceRouter {
    private static final ServiceRouter INSTANCE = new ServiceRouter();

    public static ServiceRouter getInstance() {
        return INSTANCE;
    }

    /** True when at least one linked node took the request. */
    public boolean send(String path, Object request) {
        MessageProxyClient proxy = MessageProxyClient.getInstance();
        boolean sent = false;
        try {
            byte[] data = toJson(request).toString().getBytes(StandardCharsets.UTF_8);
            List<NodeInfo> nodes = proxy.getConnectedNodes();
            for (NodeInfo node : nodes) {
                proxy.sendMessage(node.getId(), path, data);
                sent = true;
            }
        } catch (MessageProxyException | JSONException | IllegalAccessException e) {
            Log.w("fit.router", "Send " + path + " failed: " + e.getMessage());
        }
        if (!sent) {
            Log.d("fit.router", "No phone connected, " + path + " not sent");
        }
        return sent;
    }

    static JSONObject toJson(Object request) throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        if (request != null) {
            for (Field field : request.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    json.put(field.getName(), JSONObject.wrap(field.get(request)));
                }
            }
        }
        return json;
    }
}
