/*
 * Holds the server endpoint addresses the app calls. Each one is built by appending a path to the
 * single base address in APP_SERVER_URL. All of them are static final String constants grouped by
 * screen or feature, except get_knight_price, which builds its address at call time because it
 * adds query parameters. Each constant is a compile-time constant, so the Java compiler copies its
 * value into every class that uses it; after changing the base address or a path, those classes
 * must be recompiled as well.
 */
package com.vellalor.knight.tools;

public class URLSelf {


    /**
     * Ends in a slash, and every path below starts without one, so plain concatenation gives
     * exactly one separator; dropping this trailing slash would run host and path together.
     */
    private final static String APP_SERVER_URL = "https://api.example/";

    //登录页面
    public static final String login = APP_SERVER_URL + "knightv1/KnightLogin";
    //获取密码
    public static final String resendpassword = APP_SERVER_URL + "knightv1/KnightResendPiecePassword";
    //验证密码
    public static final String verifypassword3 = APP_SERVER_URL + "knightv1/KnightVerifyPassword";

    /**
     * Two user-data endpoints on different path prefixes, customersv2 and knightv1; the 4 in the
     * second name only tells the constants apart and does not appear in its path.
     */
    public static final String getUserdata = APP_SERVER_URL + "customersv2/getUserdata";
    public static final String getUserdata4 = APP_SERVER_URL + "knightv1/KnightGetData";
    /**
     * The same driver_charge path under customersv2 and customersv3, so the server version is
     * chosen by which constant a caller uses; the 3 suffix matches the customersv3 path.
     */
    public static final String driver_charge = APP_SERVER_URL + "customersv2/driver_charge";
    public static final String driver_charge3 = APP_SERVER_URL + "customersv3/driver_charge";

    //获取订单推送池
    public static final String getOrderPool = APP_SERVER_URL + "knightv1/KnightGetHandleOrders";
    //订单接受或拒绝
    public static final String orderaccept = APP_SERVER_URL + "knightv1/KnightAcceptOrder";
    /**
     * Pairs with orderaccept above: accepting and refusing use separate paths rather than one path
     * with a parameter.
     */
    public static final String orderrefused = APP_SERVER_URL + "knightv1/KnightRefusedOrder";

    //获取版本
    public static final String get_version = APP_SERVER_URL + "customersv2/knight_check_update";

    //获取配送价格
    public static final String get_price = APP_SERVER_URL + "knights/knight_get_price";

    //关于订单接单
    public static final String captureOrder = APP_SERVER_URL + "knightv1/KnightAcceptHandleOrder";
    /**
     * Start and end of handling an order, both under knightv1; the end step has further variants
     * just below, split by order type.
     */
    public static final String startHandleOrder = APP_SERVER_URL + "knightv1/KnightStartHandleOrder";
    public static final String endHandleOrder = APP_SERVER_URL + "knightv1/KnightEndHandleOrder";
    public static final String endlistorder = APP_SERVER_URL + "knightv1/KnightEndListOrder";
    /**
     * These two sit under the knight_orders prefix with snake_case path names, unlike the knightv1
     * paths around them.
     */
    public static final String endsendorder = APP_SERVER_URL + "knight_orders/end_order_new";
    public static final String endbuyorder = APP_SERVER_URL + "knight_orders/end_order_buy";
    //修改货物费用
    public static final String updategoodcharge = APP_SERVER_URL + "knightv1/KnightUpdateGoodCharge";


    //代购款相关接口
    public static final String arrivedsender = APP_SERVER_URL + "knightv1/KnightArrivedSenderAddress";
    /**
     * This group mixes three prefixes, knightv1, knights and knight_orders, so the prefix cannot
     * be inferred from the group.
     */
    public static final String arrivedlistaddress = APP_SERVER_URL + "knightv1/KnightArrivedListAddress";
    public static final String confirmgood = APP_SERVER_URL + "knightv1/KnightConfirmGoodSender";
    public static final String confirmgoodbuy3 = APP_SERVER_URL + "knightv1/KnightConfirmGoodBuy";
    public static final String updatefrontmoney = APP_SERVER_URL + "knights/update_front_money";
    public static final String arrived_buyaddress = APP_SERVER_URL + "knights/arrived_buyaddress";
    public static final String cancel_order = APP_SERVER_URL + "knightv1/KnightCancelOrder";
    /**
     * Declared final static rather than static final; modifier order has no effect in Java, so
     * these are constants like the rest.
     */
    public final static String fresh_undone_order_new = APP_SERVER_URL + "knight_orders/fresh_undone_order_new";
    public final static String submit_order_new = APP_SERVER_URL + "knight_orders/submit_order_new";

    //获取线路
    public static final String getroutelines = APP_SERVER_URL + "clientv1/ClientGetRouteLines";

    //根据id 获取相对应的订单
    public static final String getorderbyid = APP_SERVER_URL + "clientv1/ClientGetOrderById";
    //根据id 获取相对应的订单信息
    public static final String getMyOrderDetail = APP_SERVER_URL + "customersv5/get_order_by_id_new";

    //提交订单
    public static final String CREATORDER = APP_SERVER_URL + "knightv1/KnightCreateSenderOrder";
    //提交订单
    public static final String CREATDPDORDER = APP_SERVER_URL + "knightv1/KnightCreateListOrder";
    //提交订单
    public static final String CREATBWMORDER = APP_SERVER_URL + "knightv1/KnightCreateBuyOrder";

    //获取价格
    public static final String getpricenew = APP_SERVER_URL + "clientv1/ClientGetPrice";
    //获取提现记录
    public static final String get_withdraw_transactions = APP_SERVER_URL + "knightv1/KnightGetWithdrawTransactions";
    //获取充值记录
    public static final String get_withdraw_transactions2 = APP_SERVER_URL + "knightv1/KnightGetChargeTransactions";

    //根据公司和应用名获取骑士价格
    public static String get_knight_price(String company, String appname) {
        // company and appname are appended as they are, without encoding, so callers must pass
        // values that are already valid in a query string.
        return   APP_SERVER_URL + "clientv1/ClientGetKnightPrice"+"?company="+company+"&appname="+appname;
    }


    //我的界面的接口
    //公告列表
    public static final String getannoucements = APP_SERVER_URL + "knightv1/KnightGetAllAnnoucement";
    //公告已读操作
    public static final String read_annoucement = APP_SERVER_URL + "knightv1/KnightReadAnnoucement";
    //意见反馈
    public static final String feedback = APP_SERVER_URL + "knightv1/KnightFeedbackInfo";
    //我的佣金
    public static final String my_commissions = APP_SERVER_URL + "knightv1/KnightGetMyCommissions";
    //我的未开始的订单
    public static final String my_not_start_orders = APP_SERVER_URL + "knightv1/KnightGetMyNotStartOrders";
    //我的充值记录
    public static final String my_recharges = APP_SERVER_URL + "knightv1/KnightGetMyRecharges";
    //我的被拒绝订单..
    public static final String myrejectedorders = APP_SERVER_URL + "knightv1/KnightGetMyRejectedOrders";
    //我的取消订单..
    public static final String mycanceledorders = APP_SERVER_URL + "knightv1/KnightGetMyCanceledOrders";
    //提现
    public static final String driver_withdraw = APP_SERVER_URL + "knightv1/KnightWithdraw";
    //代购款充值
    public static final String pay_cash3 = APP_SERVER_URL + "knightv1/KnightPayCash";
    /**
     * Creation endpoint for city orders, sitting apart from the three other KnightCreate paths
     * further up.
     */
    public static final String knightcreatecity = APP_SERVER_URL + "knightv1/KnightCreateCityOrder";
    //我的完成订单
    public static final String getmyOrder = APP_SERVER_URL + "knightv1/KnightGetMyFinishOrder";
}
