/*
 * Runs as a started service that watches one realtime-database value holding the knight's current
 * order. When a new order id appears, it shows a notification, fetches the order over HTTP and may
 * open NewOrderActivity. onStartCommand copies the knight, order and status extras into fields,
 * then adds or removes the listener depending on is_offline. The listener, the list of seen ids in
 * lastOrderIds and orderId are shared state between these steps. Destroying the service removes
 * the listener and records status value 4 for the knight, both locally and remotely.
 */
package com.vellalor.knight.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.knight.R;
import com.vellalor.knight.activity.MainActivity;
import com.vellalor.knight.activity.NewOrderActivity;
import com.vellalor.knight.entity.OrderInfo;
import com.vellalor.knight.presenter.MyHttpCycleContext;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.TimeUtils;
import com.vellalor.knight.tools.UpDriverLocOnWilddog;
import com.vellalor.knight.tools.WilddogController;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取订单信息的小任务服务
 */

public class GetOrderService extends Service   implements MyHttpCycleContext {

    private String TAG = "GetOrderService";
    /**
     * Comma-terminated list of order ids already handled, such as 12,15,; each accepted order
     * appends its id and a comma.
     */
    private String lastOrderIds;
    /**
     * Last accepted order id; a callback that repeats it is ignored.
     */
    private String orderId;
    private String knightId;
    /**
     * Only the value 0 makes freshOrderListener attach the listener.
     */
    private String isOffline;
    private UpDriverLocOnWilddog upDriverLocOnWilddog;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is driven only by start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removecurrentlistener();
        // The listener is removed before the status is written, so no order callback runs during
        // shutdown; a remote failure is only printed.
        FutileUtils.saveValue(getApplicationContext(),"is_offline","4");
        try {
            WilddogController.getInstance().updatastatusandisoffline(knightId,"4");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            LogUtil.showELog("pid","serviceProcess id is " + android.os.Process.myPid());
            // Each start overwrites every field from the new intent, so lastOrderIds restarts from
            // the passed string.
            lastOrderIds = intent.getStringExtra("lastorderIds");
            orderId = intent.getStringExtra("order_id");
            knightId = intent.getStringExtra("knight_id");
            isOffline = intent.getStringExtra("is_offline");
            upDriverLocOnWilddog  = (UpDriverLocOnWilddog) intent.getSerializableExtra("upDriverLocOnWilddog");
            freshOrderListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_REDELIVER_INTENT makes the system deliver the last intent again if the process is
        // killed, so these fields are restored and the listener is added again.
        return START_REDELIVER_INTENT;
    }

//==========================================基本的网络请求================================================================

    /**
     * HttpTask标识
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();

    /**
     * The key includes this instance's hashCode, so each service instance has its own key;
     * get_order_by_id builds RequestParams with this service as its cycle context.
     */
    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    public Context getContext() {
        return this;
    }
//======================================关于野狗的一些监听======================================================================

    private SyncReference orderIdCurrent = null;
    /**
     * Listener on the knight's current-order value; it is attached and removed only through
     * addcurrentlistener and removecurrentlistener.
     */
    private ValueEventListener currentOrderListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A missing value goes to clearwilddog; a present value is handled only when it is
            // neither empty nor the text null.
            if (dataSnapshot!=null&&dataSnapshot.getValue()!=null) {
                String currentOrderId = dataSnapshot.getValue().toString();
                LogUtil.showDLog("order_id_current","监听订单回调"+currentOrderId);
                if (currentOrderId != null && !currentOrderId.equals("") && !currentOrderId.equals("null") ) {
                    if(!currentOrderId.equals(orderId)){
                        // An empty list falls back to the value stored under lastorder_ids.
                        if (lastOrderIds.equals("")) {
                            lastOrderIds = FutileUtils.getValue(getApplicationContext(),"lastorder_ids");
                        }
                        // The check looks for the id followed by a comma. Example: with 12,15, an
                        // update of 15 is skipped, while 17 is handled and appended, giving
                        // 12,15,17,.
                        if (!lastOrderIds.contains(currentOrderId + ",")) {
                            notifyNewOrder(currentOrderId);
                            // The listener is removed once a new order is accepted, and it is
                            // attached again only when addcurrentlistener runs, such as on the
                            // next start with is_offline 0.
                            removecurrentlistener();
                            LogUtil.showDLog(TAG, "orderId>>>>" + orderId + ">>>>" + currentOrderId);
                            if (upDriverLocOnWilddog!= null) {
                                upDriverLocOnWilddog.clearlocationdata();
                            }
                            lastOrderIds = lastOrderIds + currentOrderId + ",";
                            orderId = currentOrderId;
                            get_order_by_id(currentOrderId);
                        }
                    }
                }
            } else {
                // Asks WilddogController to remove the current order for this knight; any
                // exception is only printed.
                clearwilddog();
            }
        }
        @Override
        public void onCancelled(SyncError wilddogError) {
            removecurrentlistener();
        }
    };



    private void clearwilddog() {
        try {
            WilddogController.getInstance().removecurrentorder(knightId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void addcurrentlistener() {
        try {
            // The null check keeps repeated starts from attaching the listener twice;
            // orderIdCurrent holds the reference the listener was added to.
            if (orderIdCurrent == null) {
                LogUtil.showELog(TAG,"添加订单监听");
                orderIdCurrent = WilddogController.getInstance().queryfreshOrder(knightId,currentOrderListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void removecurrentlistener() {
        if (orderIdCurrent != null) {
            if (currentOrderListener != null) {
                LogUtil.showELog(TAG,"移除订单监听");
                orderIdCurrent.removeEventListener(currentOrderListener);
                // Clearing the reference lets addcurrentlistener attach again later.
                orderIdCurrent = null;
            }
        }
    }

    public void freshOrderListener(){
        // Any value other than 0, including null, removes the listener.
        if("0".equals(isOffline)){ //订单变化监听
            addcurrentlistener();
        }else{
            removecurrentlistener();
        }
    }


    /**
     * 获得新订单后，在通知栏显示
     */
    private void notifyNewOrder(String orderid) {
        // Notification.Builder.build needs API 16, so older devices get no notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String timedata = TimeUtils.getdata("MM-dd HH:mm:ss");
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent that opens
            // MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(this)
                    .setContentTitle("您有新订单!")
                    .setContentText(timedata+"您有一个新订单("+orderid+")")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntent)
                    .build();
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // A fixed id means each new-order notification replaces the previous one.
            manager.notify(65533, notification);
        }

    }

    /**
     * 通过订单号 获取订单信息并启动activity
     */
    private void get_order_by_id(String order_id) {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("appname", "麒麟出行");
        params.addFormDataPart("company",Constants.ComPany);
        HttpRequest.post("https://api.example/customersv5/get_order_by_id_new", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }
            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG,"订单详情>>"+obj.toString());
                    // Only a result of pass goes further; other results and JSON errors end here,
                    // with nothing shown.
                    if (obj.getString("result").equals("pass")) {
                        String order = obj.getString("order");
                        OrderInfo orderInfo = JSON.parseObject(order,OrderInfo.class);
                        boolean isShareFlag = true;
                        // Share orders open only if no entry in IS_SHARE_ORDER_MAP has the value
                        // 0, and are then recorded as 1. Other orders open only if the map is
                        // empty, and are recorded as 0. Example: with one share order stored as 1,
                        // another share order opens but a normal one does not.
                        if(orderInfo.getIs_share_order().equals("1")){
                            for(Map.Entry<String,String> entry : Constants.IS_SHARE_ORDER_MAP.entrySet()){
                                if(entry.getValue().equals("0")){
                                    isShareFlag = false;
                                }
                            }
                            if(isShareFlag){
                                Constants.IS_SHARE_ORDER_MAP.put(order_id,"1");
                                Intent intent = new Intent(getApplicationContext(), NewOrderActivity.class);
                                intent.putExtra(NewOrderActivity.ORDER_INFO, order);
                                // NEW_TASK is required to start an activity from a service
                                // context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }else{
                            if (Constants.IS_SHARE_ORDER_MAP.isEmpty()) {
                                Constants.IS_SHARE_ORDER_MAP.put(order_id,"0");
                                Intent intent = new Intent(getApplicationContext(), NewOrderActivity.class);
                                intent.putExtra(NewOrderActivity.ORDER_INFO, order);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Failures only log the code; the order was already marked as seen and the
                // listener removed, so this order is not fetched again here.
                LogUtil.showELog(TAG,"errorCode>>"+errorCode);
            }
            @Override
            public void onFinish() {
            }
        });
    }
}
