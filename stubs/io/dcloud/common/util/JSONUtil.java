/* Stand-in for the DCloud 5+ runtime: no artifact is served and the host runtime needs its own assets and vendor libraries. */
package io.dcloud.common.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    /**
     * @return the object the text holds, or null when the text is not a JSON object
     */
    public static JSONObject createJSONObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
