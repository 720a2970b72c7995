/*
 * Holds the server endpoint addresses used by the app, each built once at class load by appending
 * a path to one shared base address. Callers read the public constants directly; only
 * get_knight_price takes arguments, because its company and app name go into the query string.
 * Paths fall under several prefixes such as customersv2 through customersv5, knights and
 * knight_orders, and some operations have one constant per prefix.
 */
package com.vellalor.knight.tools;

public class URLManager {
	/**
	 * Ends with a slash, so every path below is appended without a leading one; changing the host
	 * here moves every endpoint together.
	 */
	private static final String APP_SERVER_URL = "https://api.courier.example/";
	public static final String login = APP_SERVER_URL + "customersv2/login"; // 登陆
	public static final String my_recharges = APP_SERVER_URL + "knights/my_recharges"; //交押金订单 
	public static final String my_commissions = APP_SERVER_URL + "knights/my_commissions"; //抽成

	public static final String orderaccept = APP_SERVER_URL + "customersv2/accept"; // 所有都用接单
	public static final String orderrefused = APP_SERVER_URL + "customersv5/refused"; // 拒绝订单
	public static final String cancel_order = APP_SERVER_URL + "customersv5/driver_cancel_order"; // 取消订单
	public static final String resendpassword = APP_SERVER_URL + "knights/resend_piece_of_password"; // 获取短信验证码
	public static final String getannoucements = APP_SERVER_URL + "customersv2/list_all_mobile"; // 公告
	public static final String feedback = APP_SERVER_URL + "knights/feedback"; // 意见反馈
	public static final String updatefrontmoney = APP_SERVER_URL + "knights/update_front_money"; // 更新余额
	public static final String getUserdata = APP_SERVER_URL + "customersv2/getUserdata"; // 获取用户数据
	/**
	 * Same path as getUserdata but under a different prefix, so the two constants reach different
	 * server routes.
	 */
	public static final String getUserdata4 = APP_SERVER_URL + "customersv4/getUserdata"; // 获取用户数据
	public static final String get_price = APP_SERVER_URL + "knights/knight_get_price"; // 旧价格
	public static final String getpricenew = APP_SERVER_URL + "customersv5/get_price_new"; // 新的价格
	public static final String updategoodcharge = APP_SERVER_URL + "customersv2/update_good_charge"; // 确认支付
	public static final String getroutelines = APP_SERVER_URL + "customersv2/get_route_lines"; // 获取所有专线
	public static final String CREATORDER = APP_SERVER_URL + "customersv4/knight_create_new"; // 发货单 提交订单
	public static final String get_version = APP_SERVER_URL + "customersv2/knight_check_update"; // 获取版本信息
	
	public static final String submit_order_buy = APP_SERVER_URL + "customersv2/submit_order_buy"; // 买货单 提交
	public static final String CREATBWMORDER = APP_SERVER_URL + "customersv4/knight_create_buy"; // 买货单 提交
	public static final String CREATDPDORDER = APP_SERVER_URL + "customersv4/knight_create_list"; // 单批发列
	public static final String getorderbyid = APP_SERVER_URL + "customersv5/get_order_by_id_new"; // 获取订单信息
	public static final String getmyOrder = APP_SERVER_URL + "customersv5/my_order_new"; // 待接单
	public static final String my_not_start_orders = APP_SERVER_URL + "customersv5/my_not_start_orders_new"; // 代开始、配送中、待收款、完结、取消
	public static final String knightcreatecity = APP_SERVER_URL + "customersv2/knight_create_city"; // 城市新增
	/**
	 * Holds the same address as getorderbyid, so either name reaches the same route.
	 */
	public static final String getMyOrderDetail = APP_SERVER_URL + "customersv5/get_order_by_id_new";		//我的订单详情
	public static final String submit_order_list = APP_SERVER_URL + "customersv2/submit_order_list"; // 抢批发列
	public static final String submit_order_new = APP_SERVER_URL + "knight_orders/submit_order_new"; // 抢一般订单
	public static final String endlistorder = APP_SERVER_URL + "customersv2/end_order_list"; // 结束订单  发货
	/**
	 * Together with endbuyorder below, these end-order paths sit under knight_orders, while
	 * endlistorder uses customersv2.
	 */
	public static final String endsendorder = APP_SERVER_URL + "knight_orders/end_order_new";
	public static final String endbuyorder = APP_SERVER_URL + "knight_orders/end_order_buy";
	public static final String confirmgood = APP_SERVER_URL + "customersv5/confirm_good"; // 确认提货
	public static final String confirmgoodbuy3 = APP_SERVER_URL + "customersv4/confirm_good_buy"; // 买货单 确认提货
	public static final String get_withdraw_transactions = APP_SERVER_URL + "customersv3/get_withdraw_transactions"; // 提现记录 
	/**
	 * Differs from get_withdraw_transactions in both its prefix and its last path segment.
	 */
	public static final String get_withdraw_transactions2 = APP_SERVER_URL + "customersv4/get_charge_transactions"; // 充值，提现记录
	public static final String driver_withdraw = APP_SERVER_URL + "customersv3/knight_withdraw  "; // 骑士提现
	public static final String driver_charge = APP_SERVER_URL + "customersv2/driver_charge"; // 骑士充值
	/**
	 * Same path segment as driver_charge, but under customersv3.
	 */
	public static final String driver_charge3 = APP_SERVER_URL + "customersv3/driver_charge"; // 充值
	public static final String arrived_buyaddress = APP_SERVER_URL + "knights/arrived_buyaddress"; // 到达买货地
	public static final String arrivedlistaddress = APP_SERVER_URL + "knights/arrived_listaddress"; // 到达批发地
	public static final String arrivedsender = APP_SERVER_URL + "knights/arrived_sender"; // 到达发货地
	public static final String pay_cash3 = APP_SERVER_URL + "customersv5/pay_cash"; // 现金支付
	public static final String read_annoucement = APP_SERVER_URL + "customersv2/read_annoucement"; // 公告已阅读
	public static final String mycanceledorders = APP_SERVER_URL + "knight_orders/my_canceled_orders"; // 我取消的订单
	public static final String myrejectedorders = APP_SERVER_URL + "knight_orders/my_rejected_orders"; // 我拒绝的订单
	
	public static final String fresh_undone_order_new = APP_SERVER_URL + "knight_orders/fresh_undone_order_new"; // 抢订单
	public static final String startHandleOrder = APP_SERVER_URL + "customersv5/start_order_handle"; // 开始送货
	public static final String endHandleOrder = APP_SERVER_URL + "customersv5/end_order_handle"; // 结束送货
	public static final String verifypassword3 = APP_SERVER_URL + "customersv5/verify_password"; // 口令验证
	/**
	 * getOrderPool, captureOrder and submitOrderHandle all sit under customersv5, next to the
	 * start and end handle paths.
	 */
	public static final String getOrderPool = APP_SERVER_URL + "customersv5/get_handle_orders"; // 获取待抢订单
	public static final String captureOrder = APP_SERVER_URL + "customersv5/accept_handle"; // 抢单
	public static final String submitOrderHandle = APP_SERVER_URL + "customersv5/submit_order_handle"; // 送货完成
	public static final String getCreateWeight = APP_SERVER_URL + "customersv5/knight_get_real_weight"; // 下单时获取重量计费 
	public static String get_knight_price(String company, String appname) {
		// company and appname are inserted verbatim, with no encoding in this method, so the
		// caller must supply query-safe values.
		return APP_SERVER_URL + "customersv5/get_knight_price?company=" + company + "&appname=" + appname;
	}
}
