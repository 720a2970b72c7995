/*
 * Shows nearby knights on a map around a point that comes from the intent's "lat"/"lng" extras, or
 * from the first good location fix when either extra is zero. getDrivers starts two Wilddog geo
 * queries, one for online and one for busy knights. When a query is ready, it fetches details for
 * at most 11 keys and rebuilds that list's marker overlay as each record arrives. The two
 * listeners, getDrivers and the NearCar overlays share latitude/longitude and lastlat/lastlong.
 * Tapping a knight's marker offers to dial the knight's number, and onDestroy detaches both geo
 * listeners.
 */
package com.vellalor.knight.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.KnightsInfo;
import com.vellalor.knight.geomap.GeoMapUtil;
import com.vellalor.knight.geomap.PointForDriver;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.LocationChangeListener;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.WilddogController;
import com.vellalor.knight.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.ValueEventListener;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQuery;
import com.wilddog.wildgeo.GeoQueryEventListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearDriverActivity extends BaseActivity implements AMap.OnMarkerClickListener{

    /**
     * Registered with the application under TAG + "setUpMap". It fills the point only while either
     * coordinate is still zero, so a point from the intent is never replaced by a fix.
     */
    private LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation amapLocation) {
            if (amapLocation!=null){
                if (amapLocation.getErrorCode() == 0) {
                    // A zero coordinate means "no point yet". This branch therefore runs at most
                    // once per screen, and that single call is the only way a fix triggers a
                    // query.
                    if (latitude == 0.0|| longitude == 0.0){
                        latitude = amapLocation.getLatitude();
                        longitude = amapLocation.getLongitude();
                        getDrivers();
                    }

                    // initStatus limits the gps_point marker and the camera jump to the first good
                    // fix. The marker is placed at the held point, which may be the intent's point
                    // rather than the fix.
                    if (!initStatus){
                        LatLng latLng = new LatLng(latitude,longitude);
                        aMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory
                                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.gps_point)))
                                .draggable(true));
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                        initStatus =true;
                    }
                }
            }
        }
    };

    @BindView(R.id.daijia_loc)
    ImageView daijia_loc;

    private MapView mapView;
    private AMap aMap;
    /**
     * lastlat/lastlong hold the point of the last query that was started. They start at 0, so the
     * first getDrivers call measures from (0,0).
     */
    private double latitude=0,longitude=0,lastlat=0,lastlong=0;
    private boolean initStatus = false;

    @Override
    protected int bindLayout() {
        return R.layout.neardriver_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        Intent  dintent = getIntent();
        // getDrivers is called before the map exists. Results can only arrive later through the
        // listeners, so aMap is set by the time addmapmark needs it.
        latitude = dintent.getDoubleExtra("lat", 0);
        longitude = dintent.getDoubleExtra("lng", 0);
        getDrivers();

        mapView =  findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }

        // Centres the map on the knight's point again and re-registers the same listener under the
        // same tag as setUpMap.
        daijia_loc.setOnClickListener(v -> {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
            ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "setUpMap");
        });
    }

    @OnClick(R.id.daijia_return)
    public void onViewClicked() {
       this.finish();
    }

    private void setUpMap() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);// 设置地图是否可以倾斜
        uiSettings.setRotateGesturesEnabled(false);//旋转手势

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(0);
        myLocationStyle.strokeWidth(0f);

        myLocationStyle.showMyLocation(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);


        aMap.setOnMarkerClickListener(this);

        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude), 14));

        ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "setUpMap");
    }


    private GeoQuery geoQueryonline;
    private GeoQuery geoQuerybusy;
    /**
     * Each status has two collections: a key-to-position map filled by the geo query, and a list
     * of parsed KnightsInfo records that feeds that status's NearCar overlay.
     */
    private Map<String, GeoLocation> driveronline = new HashMap<>();
    private List<KnightsInfo> driverOnline= new ArrayList<>();
    private Map<String, GeoLocation> driverbusy = new HashMap<>();
    private List<KnightsInfo> driverBusy= new ArrayList<>();
    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation location) {
            // A key of "0" is skipped and never fetched.
            if (!key.equals("0")) {
                LogUtil.showDLog(TAG, "online表查询到司机>>" + key);
                driveronline.put(key, location);
            }
        }

        @Override
        public void onKeyExited(String key) {
            LogUtil.showDLog(TAG, "司机>>" + key + "退出了>>");
        }

        @Override
        public void onKeyMoved(String key, GeoLocation location) {
        }

        @Override
        public void onGeoQueryReady() {
            LogUtil.showDLog(TAG, "查询完毕");
            // The map is passed with the current point to GeoMapUtil.sortByValue. The loop below
            // takes keys in the returned map's iteration order.
            driveronline = GeoMapUtil.sortByValue(driveronline, latitude, longitude);

            int count = 0;
            for (String key : driveronline.keySet()) {
                // Only keys at positions 0 through 10 are fetched. For example, 15 keys found
                // gives 11 queryDriver calls, while count still runs up to 15.
                if (count < 11) {
                    //继续查询司机
                    final GeoLocation geoLocation = driveronline.get(key);

                    try {
                        WilddogController.getInstance().queryDriver(key, new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot){
                                if (dataSnapshot!=null && dataSnapshot.getValue()!=null){
                                    String drstr = JSON.toJSONString(dataSnapshot.getValue());
                                    KnightsInfo drivers = JSON.parseObject(drstr,KnightsInfo.class);
                                    // The record's position is overwritten with the geo query's
                                    // coordinates, stored as strings. NearCar later parses them
                                    // back with Double.parseDouble.
                                    drivers.setLatitude(""+geoLocation.latitude);
                                    drivers.setLongitude(""+geoLocation.longitude);
                                    // Status "0" marks an online knight. NearCar draws the busy
                                    // background for any other value.
                                    drivers.setStatus("0");
                                    driverOnline.add(drivers);
                                    // Each record that arrives rebuilds the whole online overlay
                                    // from the full list. Eleven arrivals therefore mean eleven
                                    // remove-and-add cycles.
                                    addmapmark(0);
                                }
                            }

                            @Override
                            public void onCancelled(SyncError wilddogError) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                count++;
            }
        }

        @Override
        public void onGeoQueryError(SyncError error) {
            LogUtil.showELog(TAG, error.getMessage());
        }
    };


    private GeoQueryEventListener busydriverListener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation location) {
            LogUtil.showDLog(TAG, "busy表查询到司机>>" + key);
            if (!key.equals("0")){
                driverbusy.put(key,location);
            }
        }

        @Override
        public void onKeyExited(String key) {
            LogUtil.showDLog(TAG, "司机>>" + key + "退出了>>");
        }

        @Override
        public void onKeyMoved(String key, GeoLocation location) {
        }

        @Override
        public void onGeoQueryReady() {
            LogUtil.showDLog(TAG, "查询完毕");

            driverbusy = GeoMapUtil.sortByValue(driverbusy, latitude, longitude);
            int count = 0;
            for (String key : driverbusy.keySet()) {
                if (count < 11) {
                    //继续查询司机
                    final GeoLocation geoLocation = driverbusy.get(key);

                    try {
                        WilddogController.getInstance().queryDriver(key, new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot){
                                if (dataSnapshot!=null && dataSnapshot.getValue()!=null){
                                    String drstr = JSON.toJSONString(dataSnapshot.getValue());
                                    KnightsInfo drivers = JSON.parseObject(drstr,KnightsInfo.class);
                                    drivers.setLatitude(""+geoLocation.latitude);
                                    drivers.setLongitude(""+geoLocation.longitude);
                                    // Status "1" makes NearCar draw this knight with the busy
                                    // background.
                                    drivers.setStatus("1");
                                    driverBusy.add(drivers);
                                    addmapmark(1);
                                }
                            }

                            @Override
                            public void onCancelled(SyncError error) {
                            }
                        });
                    } catch (Exception e) {
                     e.printStackTrace();
                    }
                }
                count++;
            }
        }

        @Override
        public void onGeoQueryError(SyncError error) {
            LogUtil.showELog(TAG, error.getMessage());
        }
    };


    private void getDrivers() {
        // A new pair of queries starts only with a nonzero point that GeoMapUtil.getDaistance puts
        // more than 500 from the last queried point. The references are kept so closeListener can
        // detach the listeners.
        if ((latitude!=0.0&&longitude!=0.0) && GeoMapUtil.getDaistance(lastlat,lastlong,latitude, longitude) > 500) {
            try {
                geoQueryonline = WilddogController.getInstance().queryOnlineDrivers(latitude, longitude, 100, onlinedriverListener);
                geoQuerybusy = WilddogController.getInstance().queryBusyDrivers(latitude, longitude, 100, busydriverListener);
            } catch (Exception e) {
               e.printStackTrace();
            }
            // Updated even when starting a query throws, so the same point is not retried.
            lastlat = latitude;
            lastlong = longitude;
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {

        // Only markers whose title is non-empty and not "null" are handled. The title is parsed as
        // KnightsInfo JSON, and the gps_point marker has no title.
        if(marker.getTitle()!=null && !marker.getTitle().equals("null") && !marker.getTitle().equals("")){
            final KnightsInfo driver = JSON.parseObject(marker.getTitle(), KnightsInfo.class);
            dialogdefault("温馨提示", "是否拨打：" + driver.getMobile(), "确定", "取消", v -> {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + driver.getMobile());
                intent.setData(data);
                startActivity(intent);
            }, null);
        }
        // Returns true for every marker, including untitled ones, so the click counts as handled
        // by this listener.
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Detaching the geo listeners here stops query callbacks from calling addmapmark on a
        // destroyed map.
        closeListener();
    }


    /**
     * Renders each knight in the overlay's list as a custom view showing portrait, name, distance
     * and account.
     */
    private class NearCar extends PointForDriver {
        NearCar(AMap aMap, List<KnightsInfo> mPois) {
            super(aMap, mPois);
        }

        @Override
        protected BitmapDescriptor getBitmapDescriptor(int i) {
            KnightsInfo kb = mPois.get(i);
            View markerView = View.inflate(NearDriverActivity.this, R.layout.mapoverlay_driver_view, null);
            CircleImageView driverview_head = markerView.findViewById(R.id.driverview_head);
            TextView driverview_name = markerView.findViewById(R.id.driverview_name);
            TextView driverview_account = markerView.findViewById(R.id.driverview_account);
            LinearLayout driverview_ll= markerView.findViewById(R.id.driverview_ll);

            if (!"0".equals(kb.getStatus())){
                driverview_ll.setBackgroundResource(R.mipmap.headportrait_busy);
            }

            // Distance is measured from lastlat/lastlong, the last queried point, to the knight's
            // stored position, in metres.
            double distance = AMapUtils.calculateLineDistance(
                    new LatLng(lastlat,lastlong),
                    new LatLng(Double.parseDouble(kb.getLatitude()),
                            Double.parseDouble(kb.getLongitude()))
            );

            // Metres are turned into kilometres rounded half-up to one decimal. For example,
            // 1234.5 m gives "1.2 km" and 1250 m gives 1.25, which becomes "1.3 km".
            BigDecimal b1 = new BigDecimal(distance/1000);
            String distanceToString = b1.setScale(1, BigDecimal.ROUND_HALF_UP).toString() + " km";

            String head = kb.getKnight_portrait_url();
            // An empty portrait URL loads the launcher icon. Otherwise the URL is loaded with the
            // launcher icon as placeholder and error image.
            if (!head.equals("")){
                Picasso.with(context).load(head).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(driverview_head);
            }else{
                Picasso.with(context).load(R.mipmap.ic_launcher).into(driverview_head);
            }

            driverview_name.setText(kb.getName() + "\t" + distanceToString);
            driverview_account.setText(kb.getAccount());
            return BitmapDescriptorFactory.fromView(markerView);
        }
    }


    public  String driverType;
    private NearCar nearOnlineCar, nearBusyCar;
    /**
     * Type 0 rebuilds the online overlay and any other value rebuilds the busy one. The previous
     * overlay is removed first so markers do not pile up. driverType keeps the last type as "0" or
     * "1".
     */
    private void addmapmark(int type){
        driverType =""+type;
        if (type == 0){
            if (nearOnlineCar != null) nearOnlineCar.removeFromMap();
            nearOnlineCar = new NearCar(aMap, driverOnline);
            nearOnlineCar.addToMap();
        }else{
            if (nearBusyCar != null) nearBusyCar.removeFromMap();
            nearBusyCar = new NearCar(aMap, driverBusy);
            nearBusyCar.addToMap();
        }
    }

    /**
     * The queries are nulled after detaching, so a repeat call does nothing.
     */
    private void closeListener() {
        if (geoQueryonline != null) {
            geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
            geoQueryonline = null;
        }
        if (geoQuerybusy != null) {
            geoQuerybusy.removeGeoQueryEventListener(busydriverListener);
            geoQuerybusy = null;
        }
    }
}
