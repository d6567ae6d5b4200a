/*
 * Full-screen share sheet: the constructor parses the share JSON into title, description, page URL
 * and image URL and wires the buttons, show places it at the bottom of a window, and onClick
 * records the chosen channel in mShareType, starts the share, tells the listener and dismisses.
 * WeChat shares go through the WeChat SDK request object, with a thumbnail loaded first when
 * imgUrl is set; QQ shares go through a text ACTION_SEND intent limited to the QQ package.
 */
package com.galsatix.jctc.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galsatix.jctc.R;
import com.galsatix.jctc.base.GlobalApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享弹窗：微信好友、朋友圈、QQ、取消。分享内容来自 H5 的分享数据（JSON：title、desc、url、imgUrl）。
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    /** 分享渠道：1-微信好友 2-朋友圈 3-QQ */
    public static final String SHARE_TYPE_WECHAT = "1";
    public static final String SHARE_TYPE_MOMENTS = "2";
    public static final String SHARE_TYPE_QQ = "3";

    private final Context mContext;
    private String mTitle = "";
    private String mDesc = "";
    private String mUrl = "";
    private String mImgUrl = "";
    private String mShareType = "";
    private OnPopupWindowShareListener mOnPopupWindowShareListener;

    /**
     * @param shareJson H5 传来的分享数据
     * @param showQQ    是否显示 QQ 分享
     */
    public SharePopupWindow(Context context, String shareJson, boolean showQQ) {
        super(View.inflate(context, R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mContext = context;
        try {
            JSONObject shareObj = new JSONObject(shareJson);
            // optString yields "" for a missing key, and a JSONException leaves the "" defaults,
            // so bad or incomplete JSON gives empty values rather than null.
            mTitle = shareObj.optString("title");
            mDesc = shareObj.optString("desc");
            mUrl = shareObj.optString("url");
            mImgUrl = shareObj.optString("imgUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        View contentView = getContentView();
        contentView.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_moments).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        // QQ is hidden, not unregistered, so its listener stays set but cannot be tapped.
        contentView.findViewById(R.id.tv_share_qq).setVisibility(showQQ ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        // 点面板外的半透明区域关闭
        contentView.setOnClickListener(this);
        setOutsideTouchable(true);
    }

    /**
     * 显示在 parent 所在窗口的底部。
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setOnPopupWindowShareListener(OnPopupWindowShareListener onPopupWindowShareListener) {
        mOnPopupWindowShareListener = onPopupWindowShareListener;
    }

    /**
     * @return 最近一次选择的分享渠道（1-微信好友 2-朋友圈 3-QQ），未选择时为空串
     */
    public String getmShareType() {
        return mShareType;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share_wechat) {
            // Set before the share and the listener call, so the listener can already read it
            // through getmShareType.
            mShareType = SHARE_TYPE_WECHAT;
            shareToWeChat(SendMessageToWX.Req.WXSceneSession);
        } else if (id == R.id.tv_share_moments) {
            mShareType = SHARE_TYPE_MOMENTS;
            shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
        } else if (id == R.id.tv_share_qq) {
            mShareType = SHARE_TYPE_QQ;
            shareToQQ();
        } else {
            // Any other id, such as cancel or the sheet's root view, closes the sheet without
            // calling the listener or changing mShareType.
            dismiss();
            return;
        }
        if (mOnPopupWindowShareListener != null) {
            // Called right after the share starts; a WeChat share that waits for a thumbnail is
            // sent later, after this call and after dismiss.
            mOnPopupWindowShareListener.onPopupWindowShare();
        }
        dismiss();
    }

    /**
     * 以网页形式分享到微信；有 imgUrl 时先加载缩略图，加载不到就不带缩略图发送。
     */
    private void shareToWeChat(final int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mTitle;
        msg.description = mDesc;
        if (mImgUrl.isEmpty()) {
            sendToWeChat(msg, scene);
            return;
        }
        // Each of the three outcomes, complete, failed or cancelled, sends the message once, so
        // the share still goes out when the image is unavailable.
        ImageLoader.getInstance().loadImage(mImgUrl, new SimpleImageLoadingListener() {
            // On success the bitmap is scaled to exactly 100×100 regardless of its aspect ratio.
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // 微信要求缩略图小于 32KB
                msg.setThumbImage(Bitmap.createScaledBitmap(loadedImage, 100, 100, true));
                sendToWeChat(msg, scene);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                sendToWeChat(msg, scene);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                sendToWeChat(msg, scene);
            }
        });
    }

    private void sendToWeChat(WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives each request its own transaction string, "webpage" followed by the
        // current milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // Goes through the static api object on GlobalApplication, which must be set before any
        // share.
        GlobalApplication.api.sendReq(req);
    }

    /**
     * 通过系统分享把标题和链接发给 QQ；未安装 QQ 时不做处理。
     */
    private void shareToQQ() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        // The subject is the title; the body joins title and URL with one space, e.g. "Sale" and
        // "u" give "Sale u".
        intent.putExtra(Intent.EXTRA_TEXT, mTitle + " " + mUrl);
        intent.setPackage("com.tencent.mobileqq");
        // NEW_TASK lets the share start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }

    public interface OnPopupWindowShareListener {
        void onPopupWindowShare();
    }
}
