package com.galsatix.jctc.common;

/**
 * Description : 应用程序配置常量
 */
public interface ApplicationConfig {


    /** 是否开启开发版 UI 调试模式(方便测试人员识别分辨率控件尺寸等) */
    public static final boolean DEVELOP_DEBUG_MODE    = true;

    /** 开启Toast提示 */
    public static final boolean IS_SERVER_ERR_TOAST 	= true;

    /** 图片动态压缩后存储的文件夹名 */
    public static final String FOLDER_NAME = "/compress_imgs";

    /** 从回调导航监听到依次启动上传到服务器线程数(线程池) */
    public static final int MAX_UPLOAD_DEFAULT = 3;

    /** 图片动态压缩后存储的文件夹名 */
    public static final String PATH_CACHE_ZIP_IMGS = "/compress_imgs";

    /** 默认的图片边长大小 */
    public static final int DEFAULT_MAX_SIZE = 256;

}
