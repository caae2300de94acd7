/*
 * Turns the cross-apps JSON into a ResponseModel: the interstitial switch, true when absent, plus
 * one CrossAppsModel per apps entry, in order. Malformed text, a missing apps array, or an entry
 * without name or package throws JSONException.
 */
package parser;

import com.draladex.photoframes.custom.CrossAppsModel;
import com.draladex.photoframes.custom.ResponseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the cross-apps server's answer:
 * {"interstitial_enabled": true, "apps": [{"name": "...", "package": "..."}]}
 */
public final class ResponseParser {
    public Object parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        ResponseModel model = new ResponseModel();
        model.interstitialEnabled = root.optBoolean("interstitial_enabled", true);
        JSONArray apps = root.getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            model.apps.add(new CrossAppsModel(app.getString("name"), app.getString("package")));
        }
        return model;
    }
}
