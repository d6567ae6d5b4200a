/*
 * Central table of server and page addresses plus fixed identifiers for the app. Three REST base
 * addresses (general, parking, mall) are picked when the class loads, each from the system
 * property "jctc.server" with its release constant as the fallback. The H5 WebView base is fixed
 * to its release constant. Every endpoint and page field below is built by concatenating one of
 * these bases with a path, in a static initializer that runs once, in declaration order, when the
 * class is first used. The other fields are plain keys and codes: event bus action names, version
 * strings, device and OS type codes and the camera/picture choice codes.
 */
package com.galsatix.jctc.common;

/**
 * The derived fields are static but not final, so each one copies its base's value at class
 * initialization and keeps it. Assigning a new value to COMMON_PARKING_ENVIRONMENT or
 * WEBVIEW_H5_URL_ENVIRONMENT afterwards leaves every address built from it unchanged; an address
 * that should follow a switched environment must itself be reassigned. Order matters as well: each
 * base is declared above the fields that read it, and a static field read before its initializer
 * runs still holds its default null. For example, with no property set, QUERY_CAR_LIST becomes the
 * parking release base followed by "/jst-park-app/car/list", the same text QUERY_IS_ADD_CAR gets.
 */
public class Constants {
    /**
     * 微信appId
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 调试环境请求公共前缀
     */
    public static final String COMMON_ENVIRONMENT_LJTEST = "http://203.0.113.10:40052";

    /**
     * 发布环境请求公共前缀
     */
    public static final String COMMON_ENVIRONMENT_PUBLIC = "https://www.parking-app.example";


    /**
     * 调试环境请求公共前缀
     */
    public static final String COMMON_PARKING_ENVIRONMENT_LJTEST = "http://dev.parking-test.example/gateway-dev";

    /**
     * 发布环境请求公共前缀
     */
    public static final String COMMON_PARKING_ENVIRONMENT_PUBLIC = "https://www.parking-app.example";

    /**
     * 调试环境请求公共前缀
     */
    public static final String COMMON_MALL_ENVIRONMENT_LJTEST = "http://203.0.113.20:8278";

    /**
     * 发布环境请求公共前缀
     */
    public static final String COMMON_MALL_ENVIRONMENT_PUBLIC = "https://pay.mall-service.example/hxmz";


    /**
     * System.getProperty returns the fallback only when "jctc.server" is unset, so a normal run
     * uses the release general base. This base feeds the member info endpoint, the latest version
     * endpoint and the three car service endpoints, whose paths all begin with "/app/rest/".
     * Worked example: with the property unset, QUERY_VERSION_INFO is COMMON_ENVIRONMENT_PUBLIC +
     * "/app/rest/version/queryLatestVersionInfo"; with the property set to a host string H, it
     * becomes H + the same path. The base has no trailing slash, so each appended path starts with
     * one.
     */
    public static String COMMON_ENVIRONMENT = System.getProperty("jctc.server", COMMON_ENVIRONMENT_PUBLIC);

    /**
     * Reads the same "jctc.server" key as the general and mall bases, so one property value
     * replaces all three at once; they cannot be overridden separately. Without the property this
     * resolves to COMMON_PARKING_ENVIRONMENT_PUBLIC, whose text equals COMMON_ENVIRONMENT_PUBLIC,
     * so general and parking requests go to the same host by default. It backs every
     * "/jst-park-app/" endpoint, from the banner and news queries to parking payment and logout.
     */
    public static String COMMON_PARKING_ENVIRONMENT = System.getProperty("jctc.server", COMMON_PARKING_ENVIRONMENT_PUBLIC);

    /**
     * Backs the four "/shopping-mall-app/" endpoints: nearby shops, shop categories, channel goods
     * and cart count. The mall release base already carries a path segment after its host, so by
     * default those endpoints are host, that segment, then the shop path. A "jctc.server" value
     * replaces the whole base, segment included, so the endpoints then become that value followed
     * directly by "/shopping-mall-app/". The mall group is the only one whose release host differs
     * from the general and parking bases.
     */
    public static String COMMON_MALL_ENVIRONMENT = System.getProperty("jctc.server", COMMON_MALL_ENVIRONMENT_PUBLIC);


    /**
     * 调试环境请求 Webview 公共前缀
     */
    public static final String WEBVIEW_H5_URL_LJTEST = "http://dev.parking-test.example/h5-cs/jctc-test/";

    /**
     * 发布环境请求 Webview 公共前缀
     */
    public static final String WEBVIEW_H5_URL_PUBLIC = "https://www.parking-app.example/h5/zhtc/";

    /**
     * Unlike the REST bases, this one ignores system properties and starts as the release H5
     * address. Its text ends in "/", so page paths are appended without a separator. A page is
     * either a file path such as "page/about/agreement.html" or a hash route after "index.html#/",
     * such as "shoppingCart". WEBVIEW_MSG_URL ends in "?", ready for a query string, and
     * CURRENT_WEBVIEW_URL starts out equal to this base itself. By contrast,
     * LOAD_LOCAL_HTML_COMMON_URL is a fixed constant that joins the Android asset prefix,
     * WEBAPP_URL and "www/" for files bundled in the app.
     */
    public static String WEBVIEW_H5_URL_ENVIRONMENT = WEBVIEW_H5_URL_PUBLIC;

    /**
     * 本地 WebAPPs 的 URL
     */
    public static final String WEBAPP_URL = "/apps/jstapp/";

    /**
     * HTML 加载本地文件资源公共前缀
     */
    public static final String LOAD_LOCAL_HTML_COMMON_URL = "file:///android_asset" + WEBAPP_URL + "www/";

    /**
     * banner广告系统应用ID
     */
    public static final String BANNER_APP_ID = "YOUR_BANNER_APP_ID";

    /**
     * 事件总线
     */
    public static final String EVENT_LOCATION = "event_location_action";

    /**
     * 事件总线
     */
    public static final String EVENT_INDOOR = "event_indoor_action";

    /**
     * 事件总线
     */
    public static final String EVENT_OUTSIDE = "event_outside_action";

    /**
     * 事件总线
     */
    public static final String EVENT_VISIBILITY = "event_visibility_action";

    /**
     * 事件总线
     */
    public static final String EVENT_NAVIGATION = "event_navigation_action";

    /**
     * 事件总线
     */
    public static final String EVENT_RED_POINT_VISIBILITY = "event_red_point_visibility_action";


    /**
     * 应用平台标识
     */
    public static final String VERION_APP_ID = "JSTCAPP";

    /**
     * 版本名称
     */
    public static final String APP_VERSION_NAME = "jctc.v1.1.3";

    /**
     * 版本号
     */
    public static final String APP_VERSION_CODE = "1.1.3";

    /**
     * 版本标识
     */
    public static final String APP_VERSION_NO = "1103";

    /**
     * 发送的设备类型
     */
    public static final String APP_DEVICE_TYPE = "1";

    /**
     * 操作系统类型
     */
    public static final String OS_TYPE = "1";

    /**
     * 选择拍照
     */
    public static final int SELECT_CAMERA = 1;

    /**
     * 选择图片
     */
    public static final int SELECT_PICTURE = 0;

    /**
     * 首页 banner 广告查询
     */
    public static String QUERY_BANNER_DATA_URL = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/advert/queryAdvert";

    /**
     * 『我的』页面信息获取
     */
    public static String QUERY_MY_PAGE_USER_INFO_URL = COMMON_ENVIRONMENT + "/app/rest/member/home/info";

    /**
     * 服务号信息请求列表
     */
    public static String QUERY_SERVICE_REPLY_URL = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/home/info";

    /**
     * 最新版本信息
     */
    public static String QUERY_VERSION_INFO = COMMON_ENVIRONMENT + "/app/rest/version/queryLatestVersionInfo";

    /**
     * 主页滚动新闻列表
     */
    public static String QUERY_MAIN_NEWS_LIST = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/news/getNewsList";

    /**
     * 扫码充值手持设备界面请求
     */
    public static String QUERY_SCAN_CHARGE = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/charge/chargeScan";

    /**
     * 扫码充值状态轮询请求
     */
    public static String QUERY_CHARGE_STATUS = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/charge/queryCharge";

    /**
     * 发送锁定车辆指令请求
     */
    public static String QUERY_LOCK_CAR = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/order/lockCar";

    /**
     * 开关列表
     */
    public static String QUERY_SWITCH_LIST = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/switch/list";

    /**
     * 是否添加车辆
     */
    public static String QUERY_IS_ADD_CAR = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/car/list";

    /**
     * 系统公告
     */
    public static String QUERY_SYSTEM_NOTICE = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/msg/getSystemBulletin";

    /**
     * 滚动查询系统通知
     */
    public static String QUERY_SCROLL_SYSTEM_NOTICE = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/msg/consoleBulletin";

    /**
     * 车辆列表请求
     */
    public static String QUERY_CAR_LIST = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/car/list";

    /**
     * 退出登录地址
     */
    public static String TO_LOGIN_OUT = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/member/loginOut";


    /**
     * 查询停车场列表
     */
    public static String QUERY_PARKING_LIST = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/park/querypark";

    /**
     * 查询停车场交易列表
     */
    public static String QUERY_PARKING_RECODE_LIST = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/park/queryParkingOrder";

    /**
     * 查询商家列表
     */
    public static String QUERY_MERCHATS_LIST = COMMON_MALL_ENVIRONMENT + "/shopping-mall-app/shop/queryNearShopList";

    /**
     * 生成停车缴费单
     */
    public static String QUERY_PARKING_VOUCHER = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/parkorder/payment";

    /**
     * 停车场缴费预下单
     */
    public static String QUERY_PARKING_NUMBER = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/park/preparePayment";

    /**
     * 汽车服务第一项：洗车
     */
    public static String QUERY_CAR_SERVICE_WASH = COMMON_ENVIRONMENT + "/app/rest/qccr/washCar";

    /**
     * 汽车服务第二项：轮胎
     */
    public static String QUERY_CAR_SERVICE_TYRES = COMMON_ENVIRONMENT + "/app/rest/qccr/tyres";

    /**
     * 汽车服务第三项：维修保养
     */
    public static String QUERY_CAR_SERVICE_MAINTAIN = COMMON_ENVIRONMENT + "/app/rest/qccr/maintain";

    /**
     * 商城分类
     */
    public static String QUERY_MALL_CLASSIFICATION = COMMON_MALL_ENVIRONMENT + "/shopping-mall-app/shop/queryShopClassifyList";

    /**
     * 商城频道商品
     */
    public static String QUERY_MALL_CHANNEL = COMMON_MALL_ENVIRONMENT + "/shopping-mall-app/channel/queryChannelList";

    /**
     * 购物车商品数量
     */
    public static String QUERY_MALL_CART_NUM = COMMON_MALL_ENVIRONMENT + "/shopping-mall-app/goods/shoppingcartlist";

    /********************************************************* 以下是Webview载入H5地址 *********************************************************/

    /**
     * 消息链接地址
     */
    public static String WEBVIEW_MSG_URL = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/my_msg_info.html?";

    /**
     * 商城店铺搜索
     */
    public static String MAIN_MALL_SHOP_CHANNEL = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/shopSearch";

    /**
     * 停车场 -- 小区停车
     */
    public static String PARK_PARK_STOP = WEBVIEW_H5_URL_ENVIRONMENT + "page/smartpark/park_stop.html";

    /**
     * 停车场 -- 路面停车
     */
    public static String PARK_ROAD_STOP = WEBVIEW_H5_URL_ENVIRONMENT + "page/smartpark/road_state.html";

    /**
     * 当前 WebView 地址
     */
    public static String CURRENT_WEBVIEW_URL = WEBVIEW_H5_URL_ENVIRONMENT;

    /**
     * 停车场-智慧支付选择支付方式
     */
    public static String PARK_SMARTPAY_PAY_WAY = WEBVIEW_H5_URL_ENVIRONMENT + "payment/html/smartpark_pay_way.html";

    /**
     * 『主页』 -- 小区停车
     */
    public static String MAIN_ROOM_PARKING = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/parkingLotList";

    /**
     * 『主页』 -- 路面停车
     */
    public static String MAIN_ROAD_PARKING = WEBVIEW_H5_URL_ENVIRONMENT + "page/smartpark/road_stop.html";

    /**
     * 『主页』 -- 车辆缴费
     */
    public static String MAIN_CAR_PAY = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/platePayment";

    /**
     * 『主页』-- 小区停车预约
     */
    public static String MAIN_PARKING_RESERVATION = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/reserveParking";

    /**
     * 『主页』 -- 历史欠费补缴
     */
    public static String MAIN_OWE_PAY = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/queryHistoryOwe";

    /**
     * 『主页』 -- 新闻栏目
     */
    public static String MAIN_NEWS_LIST = WEBVIEW_H5_URL_ENVIRONMENT + "page/home/news_info.html";

    /**
     * 『主页』 -- 新闻详情
     */
    public static String MAIN_NEWS_DETAIL = WEBVIEW_H5_URL_ENVIRONMENT + "page/home/news_info_detail.html";

    /**
     * 『主页』 -- 扫码到账
     */
    public static String SCAN_CHARGE_INPUT = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/charge_input.html";

    /**
     * 『主页』 -- 扫码到账帮助
     */
    public static String SCAN_CHARGE_HELP = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/charge_help.html";

    /**
     * 『主页』 -- 扫码到账状态
     */
    public static String SCAN_CHARGE_STATE = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/charge_state.html";

    /**
     * 用户协议
     */
    public static String AGREEMENT_PAGE = WEBVIEW_H5_URL_ENVIRONMENT + "page/about/agreement.html";

    /**
     * 隐私协议
     */
    public static String PRIVACY_PROTOCOL_PAGE = WEBVIEW_H5_URL_ENVIRONMENT + "page/about/privacy_protocol.html";

    /**
     * 订单详情
     */
    public static String PAYMENT_ORDER_DETAILS = WEBVIEW_H5_URL_ENVIRONMENT + "payment/html/order_details.html";

    /**
     * 车辆搜索
     */
    public static String VEHICLE_SEARCH_H5 = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/vehicleSearch";

    /**
     * 热门停车场列表
     */
    public static String HOT_PARKING_H5 = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/hotParking";

    /**
     * 停车场信息
     */
    public static String PARK_PARK_INFO = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/parkingLotDetail";

    /**
     * 『主页』 -- 停车场聚合支付商家信息
     */
    public static String PARK_SHOP_INFO = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/shop";

    /**
     * 『车服』 -- 违章查询
     */
    public static String CAR_SERVICE_PECCANCY = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/peccancyQuery";

    /**
     * 『车服』 -- 移车服务
     */
    public static String CAR_SERVICE_MOVING_CAR = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/moveCarIndex";

    /**
     * 『商城』 -- 搜索
     */
    public static String MALL_HOMEPAGE_SEARCH = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/searchGoods";

    /**
     * 『商城』 -- 商品列表
     */
    public static String MALL_HOMEPAGE_CLASSIFICATION_LIST = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/goodsList";

    /**
     * 『商城』 -- 分类选择
     */
    public static String MALL_HOMEPAGE_CLASSIFICATION_SELECT = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/classify";

    /**
     * 『商城』 -- 商品详情
     */
    public static String MALL_HOMEPAGE_CHANNEL_DETAIL = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/goodsDetail";

    /**
     * 『商城』 -- 频道更多商品
     */
    public static String MALL_HOMEPAGE_CHANNEL_MORE = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/channelGoods";

    /**
     * 『商城』 -- 购物车
     */
    public static String MALL_HOMEPAGE_CART = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/shoppingCart";

    /**
     * 『我的』 -- 登录界面
     */
    public static String MY_HOMEPAGE_LOGIN = WEBVIEW_H5_URL_ENVIRONMENT + "page/home/login.html";

    /**
     * 我的 -- 账户充值
     */
    public static String USER_MY_RECHARGE = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/app_recharge.html";

    /**
     * 我的 -- 我的优惠券
     */
    public static String USER_USER_COUPON = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/coupon_list.html";

    /**
     * 我的 -- 我的账单
     */
    public static String USER_USER_BILL = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/account_bill_sub.html";

    /**
     * 我的 -- 银行卡管理
     */
    public static String USER_BANK_CARD = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/account_mycard.html";

    /**
     * 我的 -- 停车记录
     */
    public static String USER_PARK_RECORD = WEBVIEW_H5_URL_ENVIRONMENT + "page/smartpark/my_park_record.html";

    /**
     * 我的 -- 充电记录
     */
    public static String USER_CHARGE_RECORD = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/chargingRecord";

    /**
     * 我的 -- 我的车辆
     */
    public static String USER_MY_CAR = WEBVIEW_H5_URL_ENVIRONMENT + "page/smartpark/my_car.html";

    /**
     * 我的 -- 我的月租车
     */
    public static String USER_MONTH_CARD = WEBVIEW_H5_URL_ENVIRONMENT + "page/smartpark/my_monthcard.html";

    /**
     * 我的 -- 个人租车
     */
    public static String USER_RENT_CAR = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/rentedOrderList";

    /**
     * 我的 -- 我的收藏
     */
    public static String USER_MY_COLLECTION = WEBVIEW_H5_URL_ENVIRONMENT + "page/public/my_collection_list.html";

    /**
     * 我的 -- 业主投诉记录列表
     */
    public static String USER_ORDER_COMPLAINT_RECORD = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/orderComplaintList";

    /**
     * 我的 -- 我的预约记录
     */
    public static String USER_RESERVATION_RECORD = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/reserveParkingRecord";

    /**
     * 我的 -- 我的反馈
     */
    public static String USER_MY_FEEDBACK = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/customerService";

    /**
     * 我的 -- 设置
     */
    public static String USER_ACCOUNT_SET = WEBVIEW_H5_URL_ENVIRONMENT + "page/public/set.html";

    /**
     * 消息链接地址
     */
    public static String USER_MSG_URL = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/my_msg_sub.html";

    /**
     * 电子发票
     */
    public static String MY_ELE_INVOICE = WEBVIEW_H5_URL_ENVIRONMENT + "page/invoice/my_ele_invoice.html";

    /**
     * 设置个人信息
     */
    public static String MY_SET_PERSONALINFORMATION = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/PersonalInformation";

    /**
     * 免密支付设置界面
     */
    public static String MY_INSENSITIVE_PAYMENT = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/InsensitivePayment";


    /**
     * 分享链接地址
     */
    public static String SHARE_URL = WEBVIEW_H5_URL_ENVIRONMENT + "wechat/share/download.html";
}
