/*
 * Binds each MainNewsInfo to a recycled item_main_news row, setting the title and time text and
 * passing the picture URL to the shared Universal Image Loader instance. The row count is simply
 * the list size; the list is stored as given, so the owner controls how many entries there are.
 */
package com.galsatix.jctc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.bean.MainNewsInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页新闻列表（最多三条）：图片、标题、日期。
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
        // The position is used directly as the list index, and getItemId returns the same value.
        MainNewsInfo newsInfo = mNewsInfoList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_news_title)).setText(newsInfo.getNewsName());
        ((TextView) convertView.findViewById(R.id.tv_news_time)).setText(newsInfo.getNewsTime());
        ImageView ivPicture = (ImageView) convertView.findViewById(R.id.iv_news_picture);
        // Universal Image Loader tracks loads per target view, so on a recycled ImageView this
        // request supersedes the one started for the row's previous item.
        ImageLoader.getInstance().displayImage(newsInfo.getNewsPicture(), ivPicture);
        return convertView;
    }
}
