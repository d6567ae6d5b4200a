/* Stand-in for the Getui push SDK: no artifact is served and it needs its native library, its own process and the push cloud. */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

/**
 * Gives the install a client id, kept in SharedPreferences, and hands it and every message
 * delivered with pushMessage to the registered GTIntentService. Deliveries are posted to the main
 * looper; each creates an instance of the registered class and calls it directly (no service is
 * started).
 */
public class PushManager {

    private static final String PREFS_NAME = "push_manager";
    private static final String KEY_CLIENT_ID = "client_id";

    private static PushManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private Class<? extends GTIntentService> mIntentService;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /**
     * Makes the client id on the first call of the install; hands it to the registered service,
     * if there is one.
     *
     * @param userPushService the app's push service class (not started here)
     */
    public void initialize(Context context, Class<?> userPushService) {
        mContext = context.getApplicationContext();
        SharedPreferences prefs = prefs(mContext);
        if (prefs.getString(KEY_CLIENT_ID, null) == null) {
            prefs.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        if (mIntentService != null) {
            deliverClientId();
        }
    }

    /**
     * Remembers the service class; hands it the client id, if one has been made.
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        mContext = context.getApplicationContext();
        mIntentService = intentService;
        if (getClientid(mContext) != null) {
            deliverClientId();
        }
    }

    /**
     * @return this install's client id, or null before initialize
     */
    public String getClientid(Context context) {
        return prefs(context).getString(KEY_CLIENT_ID, null);
    }

    /**
     * Delivers a transparent message as the push cloud would: the registered service gets it on
     * the main looper. Without a registered service the message is dropped.
     */
    public void pushMessage(Context context, byte[] payload) {
        final Class<? extends GTIntentService> service = mIntentService;
        if (service == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final GTTransmitMessage message = new GTTransmitMessage(payload,
                UUID.randomUUID().toString(), UUID.randomUUID().toString());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                newService(service).onReceiveMessageData(appContext, message);
            }
        });
    }

    private void deliverClientId() {
        final Class<? extends GTIntentService> service = mIntentService;
        final Context context = mContext;
        final String clientId = getClientid(context);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                newService(service).onReceiveClientId(context, clientId);
            }
        });
    }

    private static GTIntentService newService(Class<? extends GTIntentService> service) {
        try {
            return service.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + service.getName(), e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
