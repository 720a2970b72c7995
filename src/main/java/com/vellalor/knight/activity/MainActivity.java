/*
 * Runs the home screen of the courier app: it tracks location, shows the account figures and
 * today's counts, and switches the courier's order-taking status. initDatas reads the cached id
 * and login JSON, then starts location and registers the sync-store listeners in setUIlistener.
 * Each onResume re-posts for announcements and user data, and every path ends in refreshUidate,
 * which fills the views and registers the is_offline listener once. That listener keeps the
 * is_offline field and the work label in step, and starts GetOrderService when the value is "0".
 * The fields userInfo, knight_id, is_offline and gdlocation are shared by all callbacks, and
 * onDestroy detaches the sync listeners.
 */
package com.vellalor.knight.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.Announcement;
import com.vellalor.knight.entity.MyAnnouncement;
import com.vellalor.knight.entity.UserInfo;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.LocationChangeListener;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.service.GetOrderService;
import com.vellalor.knight.tools.APPUtil;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.AppInfo;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.MediaPlayUtils;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.TimeUtils;
import com.vellalor.knight.tools.WilddogController;
import com.vellalor.knight.view.CircleImageView;
import com.belvirel.daemon.VellaLorDaemon;
import com.squareup.picasso.Picasso;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    @BindView(R.id.dlMenu)
    DrawerLayout dlMenu;
    @BindView(R.id.llMenu)
    View llMenu;
    @BindView(R.id.index_current_num)
    TextView indexCurrentNum;
    @BindView(R.id.index_todayorder)
    TextView indexTodayorder;
    @BindView(R.id.index_recomemoney)
    TextView indexRecomemoney;
    @BindView(R.id.ll_currentorder)
    LinearLayout llCurrentorder;
    @BindView(R.id.index_creat_order)
    RelativeLayout rl_create_order;
    @BindView(R.id.ll_near_order)
    LinearLayout mLlNearOrder;
    @BindView(R.id.index_address)
    TextView indexAddress;
    @BindView(R.id.index_gowork)
    TextView indexGowork;
    @BindView(R.id.index_roundgowork)
    ImageView indexRoundgowork;
    @BindView(R.id.myown_head)
    CircleImageView myownHead;
    @BindView(R.id.myown_name)
    TextView myownName;
    @BindView(R.id.myown_count)
    TextView myownCount;
    /**
     * Unread-announcement badge; getannoucements hides it at the start of every reload, and
     * refreshAnnouncementsNumber shows it only if some item is unread.
     */
    @BindView(R.id.myown_messagenum)
    TextView noticeNumtv;
    @BindView(R.id.tv_price)

    TextView mTvPrice;

    @BindView(R.id.index_saving)
    TextView indexSaving;
    /**
     * Holds the dialog last built by showdialog, so its content callback can dismiss it; each
     * click replaces it.
     */
    private AlertDialog dialog;
    /**
     * Read from preferences in initDatas and then overwritten by every non-null UserInfo in
     * refreshUidate; every HTTP post and sync call sends whatever value it holds at that moment.
     */
    private String knight_id = "";
    /**
     * Cached raw user-data response; it is parsed in setUIlistener, on the first location fix and
     * in the getUserData fallback, and getUserData rewrites the stored copy on a "pass" result.
     */
    private String loginjson = "";
    private String order_id = "";
    /**
     * Stays false through the first onResume, because initDatas has just started location; set
     * true at the end of every onResume.
     */
    private boolean locstartoninit = false;

    private UserInfo userInfo = null;

    /**
     * On the first resume it only re-attaches the location listener. On later resumes it restarts
     * location if MyApplication reports it stopped, and otherwise re-attaches the listener. Every
     * resume reloads announcements and user data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.showDLog(TAG, "MainActivity-----onResume");
        if (locstartoninit) {
            if (!((MyApplication) getApplicationContext()).LocisStarted()) {
                startloc("onResume");
            } else {
                ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "onResume");
            }
        } else {
            ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "onResume");
        }
        // Set after the branch, so only the very first resume takes the outer else path.
        locstartoninit = true;
        getannoucements();
        getUserData();
        // gdlocation stays null until the first fix with error code 0 arrives.
        if (gdlocation != null) {
            updateDriverOnline();
        }
    }

    private SyncReference pay_pushsyn = null;
    private SyncReference offline_syn = null;
    /**
     * Status code shared across the screen: "0" starts GetOrderService and lets gotowork switch
     * off, "5" blocks gotowork and is left alone by exitact, and "4" is the default and is also
     * written on exit or low balance.
     */
    private String is_offline = "4";
    /**
     * Stops location and detaches each sync listener that was registered, so none fires into a
     * destroyed activity. The null checks cover registrations that failed or never ran;
     * offline_syn, for example, is set only once refreshUidate sees a non-null userInfo.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        stoploc();
        if (pay_pushsyn != null) {
            pay_pushsyn.removeEventListener(pay_pushsynlistener);
        }
        if (offline_syn != null) {
            offline_syn.removeEventListener(is_offlinelistener);
        }
        if (notifisyncreference != null) {
            notifisyncreference.removeEventListener(notifivalueEventListener);
        }
    }

    /**
     * One-shot flag: only the first successful fix pushes user info with coordinates. It is
     * cleared before parsing, so a failed parse is not retried on later fixes.
     */
    private boolean upuserdata = true;
    private String alipay = "";
    private String wechat_pay = "";
    /**
     * Overwritten by userInfo.getDriver_mini_charge in refreshUidate and passed on to the recharge
     * and withdrawal screens.
     */
    private String mini_charge = "1";
    /**
     * Set by refreshUidate from the balance check; gotowork refuses to switch on while it is
     * false.
     */
    private boolean hasmoney = false;
    private String knight_withdraw_model = "";
    private String knight_withdraw_status = "";
    /**
     * Keeps its previous value when the undone-order count fails to parse.
     */
    int undnum = 0;
    /**
     * Sent as the appname form field in every post this screen makes.
     */
    private static final String providename = "\u9e92\u9e9f\u51fa\u884c";
    /**
     * Receives this courier's is_offline value from the sync store. An empty value becomes "4",
     * and "5" is written back locally and remotely. "0" starts the order service and spins the
     * round icon; any other value stops the spin and picks a label.
     */
    private ValueEventListener is_offlinelistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Logs the value held before this update.
            LogUtil.showELog("islonnnnnnne", is_offline);
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                is_offline = dataSnapshot.getValue().toString();
                if (TextUtils.isEmpty(is_offline)) {
                    is_offline = "4";
                }

                // Pushes "5" to MyApplication and the sync store so both sides hold the same
                // status as the server.
                if (is_offline.equals("5")) {
                    upIs_offline(is_offline);
                }

                if (is_offline.equals("0")) {
                    // The service receives the order id, the day's lastorder_ids preference, the
                    // courier id and the new status.
                    Intent intentService = new Intent(MainActivity.this, GetOrderService.class);
                    intentService.putExtra("order_id", order_id);
                    intentService.putExtra("lastorderIds", FutileUtils.getValue(context, "lastorder_ids"));
                    intentService.putExtra("knight_id", knight_id);
                    intentService.putExtra("is_offline", is_offline);
                    startService(intentService);

                    indexGowork.setText("\u63A5\u5355\u4E2D");
                    // The linear interpolator keeps the rotation speed constant for each turn of
                    // the icon.
                    Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotate.setInterpolator(lin);
                    indexRoundgowork.setAnimation(rotate);
                    indexRoundgowork.startAnimation(rotate);
                } else {
                    // Stops the rotation that the "0" branch started, if one is running.
                    indexRoundgowork.clearAnimation();
                    switch (is_offline) {
                        case "4":
                            indexGowork.setText("\u4F11\u606F\u4E2D");
                            break;
                        case "5":
                            indexGowork.setText("\u5DF2\u4E0B\u7EBF");
                            break;
                        default:
                            indexGowork.setText("\u5FD9\u788C\u4E2D");
                            break;
                    }
                }
            }
            // Runs outside the if, so the views refresh even on an empty snapshot; refreshUidate
            // ignores a null userInfo.
            refreshUidate(userInfo);
        }

        @Override
        public void onCancelled(SyncError syncError) {

        }
    };
    /**
     * Any value other than empty or the literal "null" under order_pay_push triggers getUserData,
     * which reloads the balance and counts.
     */
    private ValueEventListener pay_pushsynlistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                String order_push = dataSnapshot.getValue().toString();
                if (!order_push.equals("") && !order_push.equals("null")) {
                    getUserData();
                }
            }
        }

        @Override
        public void onCancelled(SyncError syncError) {

        }
    };

    /**
     * Latest good fix. A failed fix does not replace it, so once set it never goes back to null.
     */
    private AMapLocation gdlocation = null;
    /**
     * POI name currently shown; the fade plays only when a fix brings a different name.
     */
    private String locaddress = "";
    /**
     * Registered with MyApplication by startloc and onResume. Null fixes and fixes with a non-zero
     * error code are dropped, so they leave gdlocation and the address unchanged.
     */
    private LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation amapLocation) {
            if (amapLocation == null) {
                return;
            }
            if (amapLocation.getErrorCode() == 0) {

                gdlocation = amapLocation;
                // Only on the first fix, the cached login JSON is parsed and sent together with
                // the stored is_offline and the coordinates. A JSONException from the cache skips
                // the push; other exceptions from the controller are caught in the inner try.
                if (upuserdata) {
                    upuserdata = false;
                    JSONObject obj1 = null;
                    try {
                        obj1 = new JSONObject(loginjson);
                        userInfo = JSON.parseObject(obj1.toString(), UserInfo.class);
                        try {
                            String is_offline = FutileUtils.getValue(context, "is_offline");
                            WilddogController.getInstance().updatauser(userInfo, is_offline, gdlocation.getLatitude(), gdlocation.getLongitude());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                updateDriverOnline();
                // On a new name it fades the address text from alpha 1 to 0 over 500 ms, with the
                // new text set before the animation starts.
                if (!locaddress.equals(gdlocation.getPoiName())) {
                    AnimationSet animationSet = new AnimationSet(true);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                    alphaAnimation.setDuration(500);
                    animationSet.addAnimation(alphaAnimation);
                    locaddress = gdlocation.getPoiName();
                    indexAddress.setText("\u5F53\u524D\u4F4D\u7F6E:" + locaddress);
                    indexAddress.setAnimation(animationSet);
                    indexAddress.startAnimation(animationSet);
                }
            }
        }
    };
    /**
     * Replaced by the parsed list whenever getannoucements gets result "1".
     */
    private List<MyAnnouncement> announcelist = new ArrayList<>();
    /**
     * Kept in step by the drawer listener; onBackPressed uses it to close the drawer instead of
     * exiting.
     */
    private boolean dlMenuisopen = false;

    /**
     * Time of the last back press that showed the exit hint. Example: a hint at 10000 ms followed
     * by a press at 11500 ms gives a gap of 1500, which is at most 2000, so the exit proceeds; a
     * press at 12500 ms gives 2500 and shows the hint again.
     */
    private long mExitTime;
    /**
     * Order of handling: close an open drawer first, then require a second press within two
     * seconds, then exit according to the status.
     */
    @Override
    public void onBackPressed() {
        if (dlMenuisopen) {
            dlMenu.closeDrawers();
            dlMenuisopen = false;
        } else {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                // 给出一个提示，再按一次退出程序
                showMessage("\u518D\u6309\u4E00\u6B21\u9000\u51FA\u7A0B\u5E8F");
                mExitTime = System.currentTimeMillis();
                return;
            }

            // While status is "0", a confirm dialog appears. Its positive action only finishes
            // this activity without calling exitact, so the status and the process are left as
            // they are; the negative action passes a null listener.
            if (is_offline.equals("0")) {
                String name = APPUtil.getAppName(this);
                dialogdefault("\u662F\u5426\u9000\u51FA"+name+"\uFF1F","\u60A8\u5F53\u524D\u8FD8\u5728\u63A5\u5355\u4E2D\uFF0C\u7EE7\u7EED\u9000\u51FA\u7A0B\u5E8F\u5C06\u4F1A\u5728\u540E\u53F0\u8FD0\u884C", "\u9000\u51FA", "\u53D6\u6D88", view -> {
                    showMessage("\u5DF2\u8FDB\u5165\u540E\u53F0\u8FD0\u884C");
                    finish();
                }, null);
            } else {
                // For any other status, location is stopped before exitact tears everything down.
                stoploc();
                exitact();
            }
        }
    }

    /**
     * Unless the status is "5", it writes "4" to preferences and the sync store, then removes the
     * courier from the online list. Exceptions there are swallowed so teardown continues. It then
     * cancels notification 65533, closes all activities, stops the daemon and kills the process.
     */
    public void exitact() {
        try {
            if (!is_offline.equals("5")) {
                FutileUtils.saveValue(context, "is_offline", "4");
                WilddogController.getInstance().updatastatusandisoffline(knight_id, "4");
            }
            // Runs for every status, "5" included.
            WilddogController.getInstance().removeFromOnline(knight_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationManager manger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manger.cancel(65533);
        // 退出所有的activity,
        ActivityJumpControl.removeAllActivity();
        // 停止守护的后台service
        VellaLorDaemon.getInstance().stopDaemon();
        // 杀死当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
        // finish and System.exit come after killProcess in this sequence.
        finish();
        System.exit(0);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_main;
    }

    /**
     * The order matters: the preferences must be read before setUIlistener, which uses knight_id
     * and loginjson, and location starts last, after its listener field and the drawer are ready.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        initState();
        VellaLorDaemon.getInstance().startDaemon(this);//开启相互守护
        knight_id = FutileUtils.getValue(context, "knight_id");
        loginjson = FutileUtils.getValue(context, "json");
        // Reset so that the first onResume does not start location a second time.
        locstartoninit = false;
        if (providename.equals("\u5e2e\u5b9d")) {
            rl_create_order.setVisibility(View.INVISIBLE);
        }

        setUIlistener();
        startloc("initDatas");
    }

    private SyncReference notifisyncreference = null;
    /**
     * The snapshot is turned into JSON and then an Announcement, and is handled only once userInfo
     * is loaded. Seen ids are kept per courier as a comma-wrapped list: with an empty store and id
     * 12 the list becomes ",12,", and id 7 then makes ",12,7,". Matching ",7," keeps 1 from
     * matching inside 12.
     */
    private ValueEventListener notifivalueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                String noti = JSON.toJSONString(dataSnapshot.getValue());
                Announcement announcement = JSON.parseObject(noti, Announcement.class);
                if (announcement != null) {
                    if (userInfo != null) {
                        String pushnoti_ds = FutileUtils.getValue(context, "pushnoti_ds" + knight_id);
                        String announcementid = announcement.getId();
                        if (!pushnoti_ds.contains("," + announcementid + ",")) {
                            String titlecon = announcement.getTitle();
                            String saveid = pushnoti_ds + announcementid + ",";
                            if (pushnoti_ds.equals("")) {
                                saveid = "," + saveid;
                            }
                            FutileUtils.saveValue(context, "pushnoti_ds" + knight_id, saveid);
                            // The same id list is also stored under readmessageids.
                            FutileUtils.saveValue(context, "readmessageids", saveid);
                            getnoti(titlecon, announcementid);
                        }
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError syncError) {

        }
    };

    /**
     * Registers the online and busy disconnect hooks under knight_id, tracks the drawer and adds
     * the notice listener. It also resets the day's order ids and attaches the payment-push
     * listener. Finally it fills the UI from the cached login JSON. Exceptions from the sync
     * controller are logged and swallowed.
     */
    private void setUIlistener() {
        try {
            WilddogController.getInstance().addOnlineDisconnect(knight_id);
            WilddogController.getInstance().addBusyDisconnect(knight_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dlMenu.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                dlMenuisopen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                dlMenuisopen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        addclientnotifilistener();
        // Daily reset: when the stored date for this courier differs from today's yyyy-MM-dd
        // string, lastorder_ids is cleared and today is stored. The list therefore never carries
        // ids from an earlier day, and a first run with no stored date also clears it.
        String data = FutileUtils.getValue(context, "data" + knight_id);
        String nowdata = TimeUtils.getdata("yyyy-MM-dd");
        if (!nowdata.equals(data)) {
            FutileUtils.saveValue(context, "lastorder_ids", "");
            FutileUtils.saveValue(context, "data" + knight_id, nowdata);
        }
        try {
            pay_pushsyn = WilddogController.getInstance().adddriverlisvalue(knight_id, "order_pay_push", pay_pushsynlistener);
            // pay_pushsyn is registered before the parse, so a parse exception leaves the listener
            // attached but skips this initial refresh.
            userInfo = JSON.parseObject(loginjson, UserInfo.class);
            refreshUidate(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Single click handler for the bound ids; most branches open another screen through
     * ActivityJumpControl with the current fields.
     */
    @OnClick({R.id.index_personal, R.id.index_creat_order, R.id.index_gowork, R.id.index_gorecharge, R.id.message_ico, R.id.index_nearby_driver
            , R.id.myown_mybill, R.id.myown_account, R.id.myown_myorder, R.id.myown_feedback, R.id.tv_setting, R.id.index_refush, R.id.ll_near_order, R.id.ll_currentorder
            , R.id.index_refreshStatus,R.id.tv_price})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.index_personal:
                dlMenu.openDrawer(llMenu);
                break;
            case R.id.index_creat_order:
                ActivityJumpControl.getInstance(activity).gotoCreatOrderActivity();
                break;
            case R.id.index_gowork:
                gotowork();
                break;
            case R.id.index_gorecharge:
                ActivityJumpControl.getInstance(activity).gotoRechargeActivity("recharge", wechat_pay, alipay, mini_charge);
                break;
            case R.id.message_ico:
                ActivityJumpControl.getInstance(activity).gotoAnnouncementActivity();
                break;
            case R.id.index_nearby_driver:
                // The nearby-drivers screen needs a fix. Without one, the address label is reset
                // and location is requested again.
                if (gdlocation != null) {
                    ActivityJumpControl.getInstance(activity).gotoNearDriverActivity(gdlocation.getLatitude(), gdlocation.getLongitude());
                } else {
                    showMessage("\u5B9A\u4F4D\u5931\u8D25!");
                    locaddress = "\u6B63\u5728\u5B9A\u4F4D\u4E2D...";
                    indexAddress.setText("\u5F53\u524D\u4F4D\u7F6E:" + locaddress);
                    startloc("\u9644\u8FD1\u7684\u53F8\u673A\u6309\u94AE");
                }
                break;
            case R.id.tv_price:
                ActivityJumpControl.getInstance(activity).gotoPriceListActivity();
                break;
            case R.id.myown_mybill:
                ActivityJumpControl.getInstance(activity).gotoMyBillActivity();
                break;
            case R.id.myown_myorder:
                ActivityJumpControl.getInstance(activity).gotoMyOrderActivity();
                break;
            case R.id.myown_account:
                ActivityJumpControl.getInstance(activity).gotoReordrawalActivity(wechat_pay, alipay, mini_charge, knight_withdraw_status, knight_withdraw_model);
                break;
            case R.id.myown_feedback:
                ActivityJumpControl.getInstance(activity).gotoFeedBackActivity();
                break;
            case R.id.tv_setting:
                ActivityJumpControl.getInstance(activity).gotoSettingActivity();
                break;
            // Manual address refresh: the label is reset and location restarted, and the next fix
            // with a new POI name replaces the text.
            case R.id.index_refush:
                locaddress = "\u6B63\u5728\u5B9A\u4F4D\u4E2D...";
                indexAddress.setText("\u5F53\u524D\u4F4D\u7F6E:" + locaddress);
                startloc("\u5237\u65B0\u5730\u5740\u6309\u94AE");
                break;
            case R.id.ll_near_order:
                ActivityJumpControl.getInstance(activity).gotoNearOrderActivity();
                break;
            case R.id.index_refreshStatus:
                showdialog();
                break;
            case R.id.ll_currentorder:
                notstartorders();
                break;
            default:
        }
    }

    /**
     * Public accessor that restarts location at the 8000 ms interval when location is not started,
     * has no option, or its interval is below 5000 ms; for example, an interval of 3000 ms
     * triggers the restart. It returns the current fix at once, which may be null or stale,
     * because startloc completes asynchronously after the permission check.
     */
    public AMapLocation getGeolocation() {
        AMapLocationClientOption locationOption = ((MyApplication) getApplicationContext()).getLocationOption();
        if (!((MyApplication) getApplicationContext()).LocisStarted() || locationOption == null
                || locationOption.getInterval() < 5000L) {
            startloc("\u5176\u4ed6\u9875\u9762\u83b7\u53d6\u5b9a\u4f4d\u65f6,\u5f53\u5b9a\u4f4d\u9891\u7387<5000\u65f6\u91cd\u7f6e\u5b9a\u4f4d\u53c2\u6570");
        }
        return this.gdlocation;
    }

    /**
     * Toggles order taking. It needs a fix, refuses status "5", and refuses while hasmoney is
     * false. Switching on also requires network and then GPS; switching off writes "4". The label
     * is not changed here; is_offlinelistener updates it when the value changes.
     */
    private void gotowork() {
        if (gdlocation == null) {
            showMessage("\u65E0\u6CD5\u5B9A\u4F4D...");
            startloc("gotowork");
        } else {
            if (is_offline.equals("5")) {
                showMessage("\u60A8\u5DF2\u88AB\u7BA1\u7406\u5458\u5F3A\u5236\u4E0B\u7EBF");
                return;
            }

            if (!hasmoney) {
                dialogdefault("\u6E29\u99A8\u63D0\u793A", "\u60A8\u7684\u4FE1\u606F\u8D39\u4E0D\u8DB3 \uFF0C\u8BF7\u53CA\u65F6\u5145\u503C\uFF01", "\u77E5\u9053\u4E86", "", null, null);
            } else if (!is_offline.equals("0")) {

                if (!NetworkUtil.isNetAvailable(context)) {
                    dialogdefault("\u6E29\u99A8\u63D0\u793A", "\u60A8\u6CA1\u6709\u5F00\u542F\u7F51\u7EDC\u8FDE\u63A5", "\u5F00\u542F", "", v -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                        // FLAG_ACTIVITY_NEW_TASK lets the settings screen open in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivity(intent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }, null);
                    return;
                }
                if (!NetworkUtil.isGPSEnabled(context)) {
                    dialogdefault("\u6E29\u99A8\u63D0\u793A", "\u60A8\u7684GPS\u6CA1\u6709\u5F00\u542F\uFF0C\u4E3A\u4E86\u4E0D\u5F71\u54CD\u60A8\u6B63\u5E38\u5DE5\u4F5C\uFF0C\u8BF7\u5C06GPS\u6253\u5F00", "\u5F00\u542F", "", v -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivity(intent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }, null);
                    return;
                }
                upIs_offline("0");
                MediaPlayUtils.getInstance().playRing(R.raw.start_order, false);

            } else {
                upIs_offline("4");
                MediaPlayUtils.getInstance().playRing(R.raw.stop_order, false);

            }
        }
    }

    /**
     * Central view refresh; a null userInfo does nothing. The balance check parses saving and
     * mini_saving as doubles: saving "3.5" against a minimum of "5" forces status "4", sets
     * hasmoney false and shows a toast, while a balance equal to the minimum counts as enough. A
     * value parseDouble rejects throws and ends the refresh at that point.
     */
    private void refreshUidate(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            this.knight_id = userInfo.getKnight_id();
            // The id is copied to AppInfo, preferences and MyApplication so that other components
            // read the same courier id.
            AppInfo.getInstance().knight_id = knight_id;
            FutileUtils.saveValue(context, "knight_id", knight_id);
            ((MyApplication) getApplicationContext()).upDriverid(knight_id);
            String undoneordernum = userInfo.getTotal_undone_orders_number();
            mini_charge = userInfo.getDriver_mini_charge();
            saving = userInfo.getSaving();
            String mimis = userInfo.getMini_saving();
            double mimid = Double.parseDouble(mimis);
            if (Double.parseDouble(saving) < mimid) {
                upIs_offline("4");
                hasmoney = false;
                showMessage("\u60A8\u7684\u4F59\u989D\u4E0D\u8DB3\uFF0C\u8BF7\u53CA\u65F6\u5145\u503C\uFF01");
            } else {
                hasmoney = true;
            }
            knight_withdraw_model = userInfo.getKnight_withdraw_model();
            knight_withdraw_status = userInfo.getKnight_withdraw_status();
            String incomestoday = userInfo.getIncomes_count_today();
            String orderstoday = userInfo.getOrders_count_today();
            userInfo.getCompleted_orders_number();
            try {
                // A count that is not an integer keeps the previous undnum.
                undnum = Integer.parseInt(undoneordernum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String undonenum = "";
            // Cleared first; the current-order row is selected again only when the busy flag is
            // set and undone orders exist.
            llCurrentorder.setSelected(false);
            // knight_wilddog_busy comes from getUserData; an empty value skips all busy or online
            // sync. Each branch compares the work label with the texts is_offlinelistener sets, so
            // the action follows the last status that listener applied.
            if (!TextUtils.isEmpty(AppInfo.getInstance().knight_wilddog_busy)) {
                if ("0".equals(AppInfo.getInstance().knight_wilddog_busy)) {
                    if (indexGowork.getText().toString().equals("\u63A5\u5355\u4E2D")) {
                        ((MyApplication) getApplicationContext()).removeFromBusy();
                        ((MyApplication) getApplicationContext()).addOnline();
                    }else if (indexGowork.getText().toString().equals("\u4F11\u606F\u4E2D")) {
                        ((MyApplication) getApplicationContext()).removeFromBusy();
                        ((MyApplication) getApplicationContext()).removeFromOnline();
                    }
                } else {
                    // With undone orders, the count plus a suffix is shown and stored in AppInfo.
                    // MyApplication gets "1" if the label shows status 0, or "4" if it shows
                    // status 4.
                    if (undnum != 0) {
                        undonenum = undnum + "\u5355";
                        llCurrentorder.setSelected(true);
                        AppInfo.getInstance().mOrderNumber = undnum;
                        if (indexGowork.getText().toString().equals("\u63A5\u5355\u4E2D")) {
                            ((MyApplication) getApplicationContext()).upDriverisoffline("1");
                        }else if (indexGowork.getText().toString().equals("\u4F11\u606F\u4E2D")) {
                            ((MyApplication) getApplicationContext()).upDriverisoffline("4");
                        }
                    } else {
                        // With no undone orders, the shown status 0 leads to leaving busy and
                        // joining online, and the shown status 4 sets "4".
                        AppInfo.getInstance().mOrderNumber = 0;
                        if (indexGowork.getText().toString().equals("\u63A5\u5355\u4E2D")) {
                            ((MyApplication) getApplicationContext()).removeFromBusy();
                            ((MyApplication) getApplicationContext()).addOnline();
                        }else if (indexGowork.getText().toString().equals("\u4F11\u606F\u4E2D")) {
                            ((MyApplication) getApplicationContext()).upDriverisoffline("4");
                        }
                    }
                }
            }
            // undonenum stays empty unless the busy branch found orders, so the counter text is
            // cleared in every other case.
            indexCurrentNum.setText(undonenum);
            indexRecomemoney.setText(incomestoday);
            indexTodayorder.setText(orderstoday);
            indexSaving.setText("\u4FE1\u606F\u8D39\u4F59\u989D\uFF1A" + saving);
            String completed_number = userInfo.getCompleted_orders_number();
            String account = userInfo.getAccount();
            String head = userInfo.getKnight_portrait_url();
            // Picasso loads the portrait URL asynchronously into the circular view.
            Picasso.with(context).load(head).into(myownHead);
            myownName.setText("\u5DE5\u53F7:" + account);
            myownCount.setText("\u8DD1\u817F" + completed_number + "\u6B21");
            try {
                // Registered only once; later refreshes reuse the reference, and onDestroy removes
                // its listener.
                if (offline_syn == null) {
                    offline_syn = WilddogController.getInstance().adddriverlisvalue(knight_id, "is_offline", is_offlinelistener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Balance string taken from UserInfo and parsed again on every refresh.
     */
    private String saving;


    private void updateDriverOnline() {
    }

    /**
     * Writes the status to MyApplication and the sync store. Both calls sit in the same try, so an
     * exception from the first skips the second.
     */
    private void upIs_offline(String offline) {
        try {
            ((MyApplication) getApplicationContext()).upDriverisoffline(offline);
            WilddogController.getInstance().updatastatusandisoffline(knight_id, offline);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The who argument is only logged. After a coarse-location grant, MyApplication starts updates
     * at 8000 ms and the screen listener is attached; a denial only shows a toast. The result
     * arrives through the callback, not on return.
     */
    private void startloc(String who) {
        LogUtil.showELog("哪里调用的start", "who:" + who);
        permissionRequests(Manifest.permission.ACCESS_COARSE_LOCATION, passRequestPermiss -> {
            if (passRequestPermiss) {
                ((MyApplication) getApplicationContext()).startloc(8000L);
                ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "onwho");
            } else {
                showMessage("\u7F51\u7EDC\u5B9A\u4F4D\u6743\u9650\u88AB\u62D2\u7EDD");
            }
        });
    }

    private void stoploc() {
        ((MyApplication) getApplicationContext()).stoploc();
    }

    /**
     * Hides the badge, clears the list and dismisses any default dialog, so one from an earlier
     * reload does not stay open, before posting. Only result "1" parses the list; any other result
     * leaves the badge hidden.
     */
    private void getannoucements() {
        noticeNumtv.setVisibility(View.GONE);
        announcelist.clear();
        dismissdefaultdialog();
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("appname", providename);
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://api.example/customersv2/list_all_mobile", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String jsons) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(jsons);
                    LogUtil.showELog(TAG, "\u83B7\u53D6\u516C\u544A\u6761\u6570" + obj.toString());
                    // A missing result or annoucements key throws JSONException, which is caught
                    // and logged without a toast.
                    if (obj.getString("result").equals("1")) {

                        announcelist = JSON.parseArray(obj.getString("annoucements"), MyAnnouncement.class);
                        refreshAnnouncementsNumber(announcelist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
            }


        });
    }

    /**
     * On "pass", the raw response is cached as the json preference, the two AppInfo fields are
     * copied, and the UI is refreshed. Any other result re-reads the cached JSON instead. An
     * exception shows a toast and refreshes with the current userInfo.
     */
    private void getUserData() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("appname", providename);
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://api.example/customersv4/getUserdata", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String jsons) {
                try {
                    JSONObject obj = new JSONObject(jsons);
                    LogUtil.showELog(TAG, "\u83B7\u53D6\u7528\u6237\u6570\u636E" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        // The raw string is stored, so every later reader of the json preference
                        // parses the same shape.
                        FutileUtils.saveValue(context, "json", jsons);
                        userInfo = JSON.parseObject(obj.toString(), UserInfo.class);
                        AppInfo.getInstance().ss_sms_temp_id_reciever = userInfo.getSs_sms_temp_id_reciever();
                        AppInfo.getInstance().knight_wilddog_busy = userInfo.getKnight_wilddog_busy();
                        refreshUidate(userInfo);
                    } else {
                        // The fallback also reloads loginjson, so the field matches what was just
                        // parsed.
                        loginjson = FutileUtils.getValue(context, "json");

                        JSONObject obj1 = new JSONObject(loginjson);
                        userInfo = JSON.parseObject(obj1.toString(), UserInfo.class);
                        refreshUidate(userInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr));
                    if (userInfo != null) {
                        refreshUidate(userInfo);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showMessage(getResources().getString(R.string.httperr));
                if (userInfo != null) {
                    refreshUidate(userInfo);
                }
            }

            @Override
            public void onFinish() {
                // Refreshes once more with whatever userInfo holds at this point; refreshUidate
                // ignores null.
                refreshUidate(userInfo);
            }
        });

    }

    /**
     * For each item whose is_readed is "0", it shows the badge with the unread count from
     * userInfo, not the list size, and opens a dialog that links to the announcement screen.
     */
    private void refreshAnnouncementsNumber(List<MyAnnouncement> announcelist) {
        for (int i = 0; i < announcelist.size(); i++) {
            String readed = announcelist.get(i).getIs_readed();
            if (readed.equals("0")) {
                noticeNumtv.setVisibility(View.VISIBLE);
                noticeNumtv.setText(userInfo.getUnread_annoucement_count() + "");
                dialogdefault("\u6e29\u99a8\u63d0\u793a", "\u60a8\u6709\u672a\u8bfb\u7684\u516c\u544a\u8bf7\u67e5\u770b!", "\u67e5\u770b", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityJumpControl.getInstance(activity).gotoAnnouncementActivity();
                    }
                }, null);
            }
        }
    }

    /**
     * Each call builds a new styled dialog whose content view comes from FutileUtils.getJiance;
     * the view's callback dismisses the dialog.
     */
    private void showdialog() {
        this.dialog = new AlertDialog.Builder(this.context, R.style.myDialog_style).create();
        View view = FutileUtils.getJiance(context, knight_id, view1 -> {
            dialog.dismiss();
        });
        dialog.setView(view);
        dialog.show();
    }

    // 沉浸式状态栏：用占位视图撑出状态栏高度
    private void initState() {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on; on older versions the placeholder keeps
        // its layout default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout linear_bar = findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.VISIBLE);
            // Returns 0 when the lookup fails, which collapses the placeholder.
            int statusHeight = getStatusBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    /**
     * Reads the status_bar_height field of the internal com.android.internal.R$dimen class by
     * reflection, which gives a resource id, and resolves that id to pixels. Any exception leaves
     * the result at 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void addclientnotifilistener() {
        // Registered only once per activity; onDestroy removes it.
        if (notifisyncreference == null) {
            try {
                notifisyncreference = WilddogController.getInstance().addUsernotifilisvalue(notifivalueEventListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Only numeric ids are used. The id becomes the notification id, so each announcement gets its
     * own entry and a repeat of the same id replaces it. Notification.Builder.build needs Jelly
     * Bean or later, and tapping opens AnnouncementActivity.
     */
    private void getnoti(String title, String announ_id) {

        if (FutileUtils.contentisintegerNumer(announ_id)) {
            int notifyid = Integer.parseInt(announ_id);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Intent intent = new Intent(context, AnnouncementActivity.class);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every notice share one
                // PendingIntent; this works because the intent carries no extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notifation = new Notification.Builder(this)
                        .setContentTitle("\u60A8\u6709\u4E00\u6761\u65B0\u516C\u544A!")
                        .setContentText(title)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setContentIntent(pendingIntent)
                        .build();
                NotificationManager manger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manger.notify(notifyid, notifation);
            }
        }
    }

    /**
     * Checks the network before posting. Result "pass" opens the undone-order screen; any other
     * result shows a toast.
     */
    private void notstartorders() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("appname", providename);
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://api.example/customersv5/my_not_start_orders_new", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsons) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(jsons);
                        LogUtil.showELog(TAG, "\u83B7\u53D6\u5F53\u524D\u8BA2\u5355>>" + obj.toString());
                        if (!obj.getString("result").equals("pass")) {
                            showMessage("\u6CA1\u6709\u6B63\u5728\u8FDB\u884C\u4E2D\u7684\u8BA2\u5355");
                        } else {
                            ActivityJumpControl.getInstance(activity).gotoUndoneOrderActivity();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {

                }

            });
        }
    }
}
