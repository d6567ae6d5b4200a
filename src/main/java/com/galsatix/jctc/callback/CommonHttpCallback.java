/*
 * Handles an OkHttp reply by buffering the whole body, decoding it as UTF-8, logging it and
 * parsing it as a JSON object. When resType is "09" or code is "2001", the application's stored
 * preferences are cleared. A network failure does nothing, and a body that is not a JSON object
 * only prints a stack trace.
 */
package com.galsatix.jctc.callback;

import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.util.StringUtils;
import com.galsatix.jsjklibrary.utils.L;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonHttpCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            // The clone is read instead of the buffer itself, so the buffered bytes stay in the
            // source for any later reader of the body.
            String responseData = buffer.clone().readString(Charset.forName("UTF-8"));

            L.e("responseData:" + responseData);

            JSONObject jsonObject = new JSONObject(responseData);
            String resType = "";
            String code = "";

            // Each read is guarded by has() because getString throws JSONException on an absent
            // key, which would skip the check below.
            if (jsonObject.has("resType")) {
                resType = jsonObject.getString("resType");
            }

            if (jsonObject.has("code")) {
                code = jsonObject.getString("code");
            }

            if (StringUtils.isEquals(resType, "09") || StringUtils.isEquals(code, "2001")) {
                GlobalApplication.clearPreferences();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
