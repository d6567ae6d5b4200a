package com.galsatix.jctc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.activity.base.WebViewActivity;
import com.galsatix.jctc.bean.MainNewsInfo;
import com.galsatix.jctc.common.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 首页新闻列表：图片、标题、日期，点击打开新闻详情。
 */
public class MainNewsAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<MainNewsInfo> mNewsInfoList;

    public MainNewsAdapter(Activity activity, ArrayList<MainNewsInfo> newsInfoList) {
        mActivity = activity;
        mNewsInfoList = newsInfoList;
    }

    @Override
    public int getCount() {
        return mNewsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_main_news, parent, false);
        }
        final MainNewsInfo newsInfo = mNewsInfoList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_news_title)).setText(newsInfo.getNewsName());
        ((TextView) convertView.findViewById(R.id.tv_news_time)).setText(newsInfo.getNewsTime());
        ImageView ivPicture = (ImageView) convertView.findViewById(R.id.iv_news_picture);
        ImageLoader.getInstance().displayImage(newsInfo.getNewsPicture(), ivPicture);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewsDetailActivity(newsInfo.getNewsId());
            }
        });
        return convertView;
    }

    /**
     * 新闻详情，新闻id同时放在地址和参数里
     */
    private void startNewsDetailActivity(String newsId) {
        try {
            JSONObject requestParamObject = new JSONObject();
            requestParamObject.put("newsId", newsId);
            Intent webViewIntent = new Intent();
            webViewIntent.setClass(mActivity, WebViewActivity.class);
            webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.MAIN_NEWS_DETAIL + "?newsId=" + newsId);
            webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
            webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
            webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
            mActivity.startActivity(webViewIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
