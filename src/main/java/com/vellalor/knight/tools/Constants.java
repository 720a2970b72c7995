/*
 * Holds app-wide constants: storage and preference key names, intent extra keys, device details,
 * and the string codes for order types, order sources, driver statuses, price flags and
 * handled-order states. Codes are strings, not ints, and the same value recurs across groups, so a
 * code only has meaning together with the field it came from. Some fields are static but not final
 * and can be reassigned at runtime.
 */
package com.vellalor.knight.tools;

import com.amap.api.location.AMapLocation;

import java.util.HashMap;
import java.util.Map;

public class Constants {
    public static final String AppName = "麒麟出行";
    public static final String knights_name = "配送员";
    public static final String knightlisttime = "knightlisttime";
    public static final String dirname = "specialTraction";
    /**
     * dirname wrapped in slashes so it can be joined onto a base path; FileUtils builds its
     * external cache folder from dirname alone.
     */
    public static final String dirnamefile = "/" + dirname + "/";
    public static final String password = "password";
    public static final String account = "account";
    public static final String noworder_id = "noworder_id";
    public static final String nowpricestr = "nowpricestr";
    public static final String lastSaveKmTime = "lastSaveKmTime";
    public static final String lastorderids = "lastorder_ids";
    public static final String readmessageids = "readmessageids";
    public static final String pushnoti_ds = "pushnoti_ds";
    public static final String JSONOBJECT_RESULT = "pass";
    public static final String loginjson = "json";
    public static final String data = "data";
    public static final String isoffline = "is_offline";
    public static final String knight_id = "knight_id";
    public static final String HANDLE_ORDER_TYPE = "handle_order_type";
    public static final String ORDER_ID = "order_id";
    /**
     * ComPany, VERSION_NAME, VERSION_CODE, WxAppid, location and deviceInfo are not final, so
     * readers see the latest assignment anywhere in the app rather than the initial value.
     */
    public static String ComPany = "长春市";
    public static String VERSION_NAME = "3.3.7";
    public static String VERSION_CODE = "63";
    // 是否是第三方企业
    public static final boolean action_company = false;

    // 微信ID
    public static String WxAppid = "";
    public static final String SP_DOWNLOAD_PATH = "download.path";

    // 定位信息
    public static AMapLocation location = null;
    // APP包名
    public static final String packagename = "com.qilinbeta.knight";

    /**
     * Built once at class initialisation from Build.MODEL, the deprecated string Build.VERSION.SDK
     * and Build.VERSION.RELEASE; FileUtils.getcharsequence embeds it.
     */
    public static String deviceInfo = "手机型号: " + android.os.Build.MODEL + ",\nSDK版本:"
            + android.os.Build.VERSION.SDK + ",\n系统版本:"
            + android.os.Build.VERSION.RELEASE;

    // ====================== 订单状态 start ==========================


    //======后台分配 ====3 排队 4 接单和抢单==========
    // 后台分配 ====
    public static final String BACKSTAGE_DISPATCH = "0";
    /**
     * These values overlap the stitch group below ("1" is both HELP_ME_SEND and
     * HELP_ME_SEND_COULD_STITCH), so a code should be compared only against its own group.
     */
    public static final String HELP_ME_SEND = "1";
    public static final String HELP_ME_BUY = "2";
    // 排队
    public static final String CHANGE_ME_QUEUE = "3";
    // 接单和抢单
    public static final String DRIVER_CREATE = "4";

    public static final String HELP_ME_SEND_COULD_STITCH = "1";     //可修改+可缝合帮我送
    public static final String HELP_ME_SEND_NOT_STITCH = "2";       //可修改+不可缝合帮我送
    public static final String HELP_ME_BUY_COULD_STITCH = "3";      //可修改+可缝合帮我买
    public static final String HELP_ME_BUY_NOT_STITCH = "4";        //可修改+不可缝合帮我买
    public static final String CHANGE_ME_QUEUE_COULD_STITCH = "5";  //可修改+可缝合带我去
    public static final String CHANGE_ME_QUEUE_NOT_STITCH = "6";    //可修改+不可缝合帮我去


    public static final String ORDER_SOURCE_OPERATOR = "0";                 //"orders_source": 0, // 0 运营平台创建，1 Android, 2 ios, 3 微信
    public static final String ORDER_SOURCE_ANDROID = "1";
    public static final String ORDER_SOURCE_IOS = "2";
    public static final String ORDER_SOURCE_WECHAT = "3";
    public static final String ORDER_SOURCE_DRIVER_START = "4";    //司机端发起

    // 司机状态
    public static final String DRIVER_STATUS_ONLINE = "0";
    /**
     * A second online code; two distinct values, "0" and "6", carry the online name.
     */
    public static final String DRIVER_STATUS_ONLINE2 = "6";
    public static final String DRIVER_STATUS_BUSY = "1";
    public static final String DRIVER_STATUS_OFFLINE = "4";
    public static final String DRIVER_STATUS_OFFLINE_FORCE = "5";


    public static final String CURRENT_PRICE_EXPIRED = "0";
    public static final String CURRENT_PRICE_NOW = "1";
    /**
     * The reference is final, but the map is mutable and starts empty, so its entries come only
     * from runtime code.
     */
    public static final Map<String, String> IS_SHARE_ORDER_MAP = new HashMap<String, String>();

    /**
     * Interface fields are implicitly public static final, so this is a constant group for
     * handled-order states, separate from the codes above.
     */
    public interface HandleOrderState {


        String NEW_ORDER = "1";
        String ORDER_CONFIRM = "2";
        String ORDER_CANCEL_DISTRIBUTION = "3";
        String ORDER_CANCEL_USER = "4";
        String ORDER_CANCEL_CUSTOMER = "5";
        String ALL_REJECT = "0";
        String ORDER_START = "6";

        String ORDER_FINISH = "8";
        String ORDER_COMPLETE = "10";
    }


}
