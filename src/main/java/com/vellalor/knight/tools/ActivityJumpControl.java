/*
 * Centralises screen navigation and a static registry of live activities. One shared instance
 * remembers the activity that last called getInstance. Each goto method builds an explicit Intent
 * from that activity to one target screen, attaches extras under string keys, sets
 * FLAG_ACTIVITY_CLEAR_TOP and starts it. The registry is a class-keyed static map that addActivity
 * fills and getActivity and isActivityExist read. removeActivity drops one entry, and
 * removeAllActivity finishes every registered activity and empties the map. The registry does not
 * depend on the instance, so it works even if getInstance is never called.
 */
package com.vellalor.knight.tools;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.vellalor.knight.activity.AnnouncementActivity;
import com.vellalor.knight.activity.AnnouncementDetailActivity;
import com.vellalor.knight.activity.CityLineActivity;
import com.vellalor.knight.activity.ComfirmGoodsActivity;
import com.vellalor.knight.activity.CreatOrderActivity;
import com.vellalor.knight.activity.DoOrdersActivity;
import com.vellalor.knight.activity.FeedBackActivity;
import com.vellalor.knight.activity.FillinCityOrdActivity;
import com.vellalor.knight.activity.GotoOrdersActivity;
import com.vellalor.knight.activity.HistoryOrderDetActivity;
import com.vellalor.knight.activity.LoginActivity;
import com.vellalor.knight.activity.MainActivity;
import com.vellalor.knight.activity.MyBillActivity;
import com.vellalor.knight.activity.MyOrderActivity;
import com.vellalor.knight.activity.NaviShowActivity;
import com.vellalor.knight.activity.NearDriverActivity;
import com.vellalor.knight.activity.NearOrderActivity;
import com.vellalor.knight.activity.OrderDetailActivity;
import com.vellalor.knight.activity.PriceListActivity;
import com.vellalor.knight.activity.ReOrDrawalsActivity;
import com.vellalor.knight.activity.ReceivedHandleOrderActivity;
import com.vellalor.knight.activity.RechargeActivity;
import com.vellalor.knight.activity.RechargeDetActivity;
import com.vellalor.knight.activity.SettingActivity;
import com.vellalor.knight.activity.SplashActivity;
import com.vellalor.knight.activity.SubmitOrderActivity;
import com.vellalor.knight.activity.UndoneOrderActivity;
import com.vellalor.knight.activity.UpPhotoActivity;
import com.vellalor.knight.geomap.SearchLocationActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ActivityJumpControl {

	/**
	 * Created on the first getInstance call; later calls reuse this object and only swap its
	 * owner.
	 */
	@SuppressLint("StaticFieldLeak")
	private static ActivityJumpControl mInstance = null;
	
	/**
	 * Context and launcher for every goto method. It is whichever activity most recently passed
	 * through getInstance, so a caller should fetch the instance from its own activity right
	 * before navigating.
	 */
	private Activity mOwner = null;
	
	/**
	 * Holds at most one activity per key class, and registering another under the same key
	 * replaces it. The LinkedHashMap keeps first-insertion order, which is the order in which
	 * removeAllActivity finishes the activities.
	 */
	private static HashMap<Class<?>, Activity> activities  = new LinkedHashMap<>();

	private ActivityJumpControl(Activity activity){
		this.mOwner = activity;
	}
	
	
	/**
	 * Example: A calls getInstance(A) and the instance is created; B then calls getInstance(B),
	 * and the same object now has mOwner B, so A's earlier reference also navigates from B.
	 */
	public static ActivityJumpControl getInstance(Activity activity){
		if(mInstance==null){
			mInstance = new ActivityJumpControl(activity);
		}else{
			mInstance.mOwner = activity;
		}
		
		return mInstance;
	}

	
	/************************打开充值明细*************************************/
	public void gotoRechargeDetActivity(int mytype){
		Intent intent = new Intent(mOwner, RechargeDetActivity.class);
		// If the target is already in the task, the activities above it are finished and it comes
		// forward instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", mytype);
		mOwner.startActivity(intent);
	}
	
	/************************打开历史订单信息*************************************/
	public void gotoHistoryOrdDetActivity(String orders,String actiontype){
		Intent intent = new Intent(mOwner, HistoryOrderDetActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("orders", orders);
		intent.putExtra("actiontype", actiontype);
		mOwner.startActivity(intent);
	}


	/**
	 * The key need not be the activity's own class; getActivity and isActivityExist find the entry
	 * only by this same key.
	 */
	public static void addActivity(Activity activity, Class<?> clz){
		activities.put(clz, activity);
	}

	/**
	 * True only when an entry exists and the activity is neither finishing nor destroyed, so an
	 * entry left after the activity died yields false. Activity.isDestroyed needs API 17, hence
	 * TargetApi.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static <T extends Activity> boolean isActivityExist(Class<T> clz) {
		boolean res;
		Activity activity = getActivity(clz);
		if (activity == null) {
			res = false;
		} else {
			if (activity.isFinishing() || activity.isDestroyed()) {
				res = false;
			} else {
				res = true;
			}
		}
		return res;
	}

	/**
	 * Returns null when nothing is registered. The cast is erased inside this method, so a value
	 * that is not a clazz instance fails with ClassCastException where the caller uses it as T.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T getActivity(Class<T> clazz) {
		return (T) activities.get(clazz);
	}

	/**
	 * Removal is keyed by the runtime class, so this removes the entry only if the activity was
	 * registered under its own class.
	 */
	public static void removeActivity(Activity activity){
		if(activities.containsValue(activity)){
			activities.remove(activity.getClass());
		}
	}
	/**
	 * Finishes every activity that is not already finishing, in insertion order, then clears all
	 * entries, including those of activities that were already finishing.
	 */
	public static void removeAllActivity(){
		if(activities != null && activities.size() > 0){
			Set<Map.Entry<Class<?>, Activity>> sets = activities.entrySet();
			for (Map.Entry<Class<?>, Activity> s : sets) {
				if(!s.getValue().isFinishing()){
					s.getValue().finish();

				}
			}
			activities.clear();
		}
	}
	
	/**
	 * pagetype is always sent. Any argument that gets compared must be non-null: order_id always,
	 * price when order_id is non-empty, and the voucher pair when price is empty. Example:
	 * ("p","12","","v1","5") sends pagetype, order_id, voucher_id and voucher_credit;
	 * ("p","12","9","v1","5") sends pagetype, order_id and price; ("p","",...) sends only
	 * pagetype.
	 */
	public void gotoMainActivity(String pagetype,String order_id,String price,String voucher_id,String voucher_credit){
		Intent intent = new Intent(mOwner, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("pagetype", pagetype);
		if(!order_id.equals("")){
			intent.putExtra("order_id", order_id);
			if(!price.equals("")){
				intent.putExtra("price", price);
			}else if(!voucher_id.equals("")&&!voucher_credit.equals("")){
				intent.putExtra("voucher_id",voucher_id);
				intent.putExtra("voucher_credit",voucher_credit);
			}
		}
		mOwner.startActivity(intent);
	}
	
	/*******************************************启动页******************************************************************/
	public void gotoSplashActivity(){
		Intent intent = new Intent(mOwner, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}
	
	public void gotoLoginActivity(){
		Intent intent = new Intent(mOwner, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}
	
	public void gotoGotoOrdersActivity(String order_id){
		Intent intent = new Intent(mOwner, GotoOrdersActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("order_id", order_id);
		mOwner.startActivity(intent);
	}
	
	public void gotoDoOrdersActivity(String order_id){
		Intent intent = new Intent(mOwner, DoOrdersActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("order_id", order_id);
		mOwner.startActivity(intent);
	}
	
	public void gotoSubmitOrderActivity(String order_id){
		Intent intent = new Intent(mOwner, SubmitOrderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("order_id", order_id);
		mOwner.startActivity(intent);
	}

	/**
	 * Constants.ORDER_ID is "order_id", the same key the other order screens receive as a literal.
	 */
	public void gotoOrderDetailActivity(String orderId){
		Intent intent = new Intent(mOwner, OrderDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(Constants.ORDER_ID, orderId);
		mOwner.startActivity(intent);
	}
	
	
	public void gotoConfirmGoodsActivity(String order_id){
		Intent intent = new Intent(mOwner, ComfirmGoodsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("order_id", order_id);
		mOwner.startActivity(intent);
	}
	
	/*******************************************上传图片******************************************************************/
	public void gotoUpPhotoActivity(String actiontype,String orderid,int requestcode){
		Intent intent = new Intent(mOwner, UpPhotoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("actiontype", actiontype);
		intent.putExtra("orderid", orderid);
		mOwner.startActivityForResult(intent, requestcode);
	}
	
	public void gotoUndoneOrderActivity(){
		Intent intent = new Intent(mOwner, UndoneOrderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}
	
	public void gotoCreatOrderActivity(){
		Intent intent = new Intent(mOwner, CreatOrderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}
	
	/**
	 * Sends no type extra, so CityLineActivity gets whatever default it uses for a missing type;
	 * the Integer overload below does send one.
	 */
	public void gotoCityLineActivity(){
		Intent intent = new Intent(mOwner, CityLineActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}
	
	public void gotoFillinCityOrdActivity(String linemess){
		Intent intent = new Intent(mOwner, FillinCityOrdActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("linemess", linemess);
		mOwner.startActivity(intent);
	}
	
	/**
	 * Boxed Double arguments bind to the Serializable overload of putExtra, so a null coordinate
	 * is stored as a null extra instead of failing here.
	 */
	public void gotoNearDriverActivity(Double lat,Double lng){
		Intent intent = new Intent(mOwner, NearDriverActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		mOwner.startActivity(intent);
	}
	
	public void gotoAnnouncementActivity(){
		Intent intent = new Intent(mOwner, AnnouncementActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}
	
	public void gotoAnnouncementDetailActivity(String announcementstr){
		Intent intent = new Intent(mOwner, AnnouncementDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("announcement", announcementstr);
		mOwner.startActivity(intent);
	}
	
	public void gotoRechargeActivity(String actiontype,String wechat_pay,String alipay,String mini_charge){
		Intent intent = new Intent(mOwner, RechargeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("actiontype", actiontype);
		intent.putExtra("wechat_pay", wechat_pay);
		intent.putExtra("alipay", alipay);
		intent.putExtra("mini_charge", mini_charge);
		mOwner.startActivity(intent);
	}
	
	public void gotoMyOrderActivity(){
		Intent intent = new Intent(mOwner, MyOrderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}
	
	public void gotoMyBillActivity(){
		Intent intent = new Intent(mOwner, MyBillActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}
	
	public void gotoFeedBackActivity(){
		Intent intent = new Intent(mOwner, FeedBackActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}
	
	
	 /**
	  * The chosen location returns through the owner's onActivityResult under code; no extras are
	  * sent.
	  */
	 public void gotoSearchLocationActivity(int code) {
		 Intent intent = new Intent(mOwner, SearchLocationActivity.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 mOwner.startActivityForResult(intent,code);
	 }

	/**
	 * The four coordinates travel in one Bundle that is merged into the intent's extras, under
	 * keys prefixed with m.
	 */
	public void gotoNaviShowActivity(double startPointLat, double startPointLng,double endPointLat, double endPointLng){
		Intent intent = new Intent(mOwner, NaviShowActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putDouble("mStartPointLat", startPointLat);
		bundle.putDouble("mStartPointLng", startPointLng);
		bundle.putDouble("mEndPointLat", endPointLat);
		bundle.putDouble("mEndPointLng", endPointLng);
		intent.putExtras(bundle);
		mOwner.startActivity(intent);
	}

	public void gotoReordrawalActivity(String wechat_pay,String alipay, String mini_charge,String knight_withdraw_status,String knight_withdraw_model) {
		Intent intent = new Intent(mOwner, ReOrDrawalsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("wechat_pay", wechat_pay);
		intent.putExtra("alipay", alipay);
		intent.putExtra("mini_charge", mini_charge);
		intent.putExtra("knight_withdraw_status", knight_withdraw_status);
		intent.putExtra("knight_withdraw_model", knight_withdraw_model);
		mOwner.startActivity(intent);
	}

	/**
	 * Integer binds to the Serializable overload, so a null type is passed on as a null extra.
	 */
	public void gotoCityLineActivity(Integer type){
		Intent intent = new Intent(mOwner, CityLineActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", type);
		mOwner.startActivity(intent);
	}


	public void gotoFillinCityOrdActivity(String linemess, Integer type){
		Intent intent = new Intent(mOwner, FillinCityOrdActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("linemess", linemess);
		intent.putExtra("type", type);
		mOwner.startActivity(intent);
	}

	public void gotoNearOrderActivity(){
		Intent intent = new Intent(mOwner, NearOrderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	public void gotoSettingActivity(){
		Intent intent = new Intent(mOwner, SettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * The receiver must read these Constants keys. The flag is added after the extras, which
	 * changes nothing, because the intent is only used at startActivity.
	 */
	public void gotoReceivedHandleOrder(String orderId,String orderType){
		Intent intent = new Intent(mOwner, ReceivedHandleOrderActivity.class);
		intent.putExtra(Constants.ORDER_ID,orderId);
		intent.putExtra(Constants.HANDLE_ORDER_TYPE,orderType);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	public void gotoPriceListActivity(){
		Intent intent = new Intent(mOwner, PriceListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}
	
	
	
}
