/*
 * Each call builds fresh display options and passes the URL and target view to the shared
 * ImageLoader instance, which loads asynchronously and fills the view when the image arrives.
 */
package com.galsatix.jsjklibrary.connective;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片加载，使用 GlobalApplication 中初始化的 ImageLoader
 */
public class HttpPostRequestCommon {

    private Context mContext;

    public HttpPostRequestCommon(Context context) {
        this.mContext = context;
    }

    /**
     * 加载单张图片：加载中显示 loadingResId，失败显示 failResId。
     * 缓存交给 ImageLoader 的磁盘缓存（cacheOnDisk），savePath 与 cacheName 不另外使用。
     */
    public void loadImageForSingleWithCache(ImageView imageView, String imageUrl, int loadingResId,
                                            int failResId, String savePath, String cacheName) {
        // Memory and disk caching are both on, so showing the same URL again is served from cache
        // rather than fetched anew.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageOnFail(failResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }
}
