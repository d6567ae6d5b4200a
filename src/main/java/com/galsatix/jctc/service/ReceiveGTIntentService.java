/*
 * Receives Getui SDK callbacks and passes them into the app. The client id is saved to
 * preferences, then sent to GlobalApplication.sendMessage in a Message with what 1. A pass-through
 * payload is sent the same way with what 0, and is also posted on the default EventBus.
 */
package com.galsatix.jctc.service;

import android.content.Context;
import android.os.Message;

import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.event.ReceiveGTIntentDataEvent;
import com.galsatix.jsjklibrary.utils.L;
import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import de.greenrobot.event.EventBus;

import java.nio.charset.Charset;

/**
 * 个推推送事件接收：clientid 和透传消息交给 GlobalApplication 的 DemoHandler 处理
 */
public class ReceiveGTIntentService extends GTIntentService {

    /**
     * 收到 clientid：保存后交给 DemoHandler（what = 1）
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        L.e("ReceiveGTIntentService", "onReceiveClientId:" + clientid);
        // 保存，reloadPreferences 从 PUSH_CLIENTID_FLAG 读回
        PreferencesUtils.putAppString(context, "PUSH_CLIENTID_FLAG", clientid);

        // Message.obtain takes a Message from the shared pool; what 1 marks a client id, and obj
        // carries the id string.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = clientid;
        GlobalApplication.sendMessage(msg);
    }

    /**
     * 收到透传消息：交给 DemoHandler（what = 0），并通知 H5 页面
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The bytes are decoded explicitly as UTF-8, so the text does not depend on the device's
        // default charset. The same string is then given to the handler first and to EventBus
        // subscribers second.
        String data = new String(msg.getPayload(), Charset.forName("UTF-8"));
        L.e("ReceiveGTIntentService", "onReceiveMessageData:" + data);

        Message message = Message.obtain();
        message.what = 0;
        message.obj = data;
        GlobalApplication.sendMessage(message);

        EventBus.getDefault().post(new ReceiveGTIntentDataEvent(data));
    }
}
