/*
 * Filters a stream of driver GPS fixes and publishes only some of them through WilddogController,
 * keeping the filter's state in fields across calls. updateLocation compares each fix with both
 * the last published point and the previous fix. It skips small moves and holds back fixes far
 * from the published point until five in a row have been seen. It picks between the busy and the
 * online publishing calls from AppInfo's mOrderNumber. clearlocationdata resets that state so the
 * next fix is published as if it were the first.
 */
package com.vellalor.knight.tools;

import com.vellalor.knight.geomap.GeoMapUtil;

import java.io.Serializable;

/**
 * 更新骑手位置到野狗
 */

public class UpDriverLocOnWilddog implements Serializable {


    private String TAG = "UpDriverLocOnWilddog";


    /**
     * A value of zero means no point has been published yet, which is what sends a call into the
     * first-fix branch.
     */
    private double lastLatitudeUpdate = 0, lastLongitudeUpdate = 0; // 上次更新位置的经纬度
    /**
     * The last fix passed in, whether published or not; lac_one measures how far the new fix has
     * jumped from it.
     */
    private double preLatitudeUpdate = 0, preLongitudeUpdate = 0;
    /**
     * Counts consecutive far fixes and scales the far threshold as count * 200; it is reset to 1
     * by a publish through the direct or first-fix branch and by a small move.
     */
    private int count = 1; //累计多少次


    public UpDriverLocOnWilddog() {
    }



    /**
     * 清除数据
     */

    public void clearlocationdata() {
        // Zeroing the published point makes the next updateLocation call take the first-fix branch
        // and publish at once.
        lastLatitudeUpdate = 0; lastLongitudeUpdate = 0; // 上次更新位置的经纬度
        preLatitudeUpdate = 0; preLongitudeUpdate = 0;
        count = 1;
    }

    /**
     * 传入当前的经纬度
     */


    public String updateLocation(String wilddogurl, double curLatitude, double curLongitude, String knight_id)  {
        // Set only by the first-fix branch and the fifth-far-fix branch; the direct-update branch
        // publishes but still returns an empty string.
        String writemess = "";
        LogUtil.showELog(TAG, "updateLocation>>>当前坐标 lat" + curLatitude + ", lng" + curLongitude);

        // A zero latitude or longitude counts as no fix: nothing is published, no state changes,
        // and the empty string is returned.
        if (curLatitude != 0 && curLongitude != 0) {
            try {


                if (lastLatitudeUpdate != 0 && lastLongitudeUpdate != 0) {

                    // lac is the distance from the last published point, lac_one the distance from
                    // the previous fix, both from GeoMapUtil.getDaistance; the thresholds below
                    // treat these as meters.
                    double lac = GeoMapUtil.getDaistance(lastLatitudeUpdate, lastLongitudeUpdate, curLatitude, curLongitude);

                    double lac_one = GeoMapUtil.getDaistance(preLatitudeUpdate, preLongitudeUpdate, curLatitude, curLongitude);
                    int wildlac = 20;//判断静止参考范围 20米
                    int locationInter = 200;

                    // A fix 200 or more from the previous fix, or equal to the published point, is
                    // dropped here. preLatitudeUpdate still moves to it afterwards, so the next
                    // fix is measured from the dropped point.
                    if ((lastLatitudeUpdate != curLatitude || lastLongitudeUpdate != curLongitude) && lac_one < locationInter) {
                        //位置有变化 且与上次定位相距200米以内才处理

                        if (lac < wildlac) {
                            //与上次更新的位置相差小于20米 不更新
                            count = 1;
                            LogUtil.showELog(TAG, "更新位置>>>小于20米不更新 lat" + curLatitude + ", lng" + curLongitude);
                        } else if (lac > count * 200 && count < 6) {
                            //距离超过 count*200 米 视为疑似异常点 累计到第5次才更新
                            if (count == 5) {
                                // The fifth consecutive far fix is accepted as the new published
                                // point even though it exceeded the threshold.
                                lastLatitudeUpdate = curLatitude; // 上次更新位置的经纬度
                                lastLongitudeUpdate = curLongitude;
                                LogUtil.showELog(TAG, "更新位置 连续5次未更新坐标>>>当前坐标 lat" + curLatitude + ", lng" + curLongitude);
                                // A nonzero mOrderNumber selects removeFromOnline then
                                // uponbusyLocation; zero selects removebusyOnline then
                                // updriverLocation with wilddogurl. Every publish point in this
                                // method repeats the same choice.
                                if (AppInfo.getInstance().mOrderNumber != 0) {
                                    WilddogController.getInstance().removeFromOnline(knight_id);
                                    WilddogController.getInstance().uponbusyLocation(knight_id, curLatitude, curLongitude);
                                } else {
                                    WilddogController.getInstance().removebusyOnline(knight_id);
                                    WilddogController.getInstance().updriverLocation(wilddogurl, knight_id, curLatitude, curLongitude);
                                }
                                writemess = " 当前坐标 lat" + curLatitude + ", lng" + curLongitude + "\n";
                                addoflineDisconnect(knight_id, curLatitude, curLongitude);
                            }
                            // Example: published at A with count 1, a fix 250 from A exceeds 1 *
                            // 200, so nothing is published and count becomes 2. If the next fix is
                            // 300 from A, 300 does not exceed 2 * 200, so the else branch
                            // publishes it and resets count. After the fifth far fix publishes,
                            // count is 6, which fails count < 6.
                            count += 1;
                        } else {
                            //大于20米小于200米 直接更新
                            LogUtil.showELog(TAG, "更新位置>>>大于20米小于200米 lat" + curLatitude + ", lng" + curLongitude);
                            // Reached by moves of at least 20 that are not far under the count
                            // rule, or when count has reached 6; publishing here also ends any run
                            // of far fixes.
                            count = 1;
                            lastLatitudeUpdate = curLatitude; // 上次更新位置的经纬度
                            lastLongitudeUpdate = curLongitude;
                            if (AppInfo.getInstance().mOrderNumber != 0) {
                                WilddogController.getInstance().removeFromOnline(knight_id);
                                WilddogController.getInstance().uponbusyLocation(knight_id, curLatitude, curLongitude);
                            } else {
                                WilddogController.getInstance().removebusyOnline(knight_id);
                                WilddogController.getInstance().updriverLocation(wilddogurl, knight_id, curLatitude, curLongitude);
                            }
                            addoflineDisconnect(knight_id, curLatitude, curLongitude);
                        }




                    }
                } else {
                    // Taken on the first fix, or the first after clearlocationdata: the fix is
                    // published without filtering and stored as both the published and the
                    // previous point.
                    lastLatitudeUpdate = curLatitude; // 上次更新位置的经纬度
                    lastLongitudeUpdate = curLongitude;
                    preLatitudeUpdate = curLatitude;
                    preLongitudeUpdate = curLongitude;
                    if (AppInfo.getInstance().mOrderNumber != 0) {
                        WilddogController.getInstance().removeFromOnline(knight_id);
                        WilddogController.getInstance().uponbusyLocation(knight_id, curLatitude, curLongitude);
                    } else {
                        WilddogController.getInstance().removebusyOnline(knight_id);
                        WilddogController.getInstance().updriverLocation(wilddogurl, knight_id, curLatitude, curLongitude);
                    }

                    writemess = " first 当前坐标 lat" + curLatitude + ", lng" + curLongitude + "\n";
                    count = 1;
                    addoflineDisconnect(knight_id, curLatitude, curLongitude);

                }
                // Runs for every nonzero fix whose try block finishes, published or not, so
                // lac_one compares each fix with the one before it.
                preLatitudeUpdate = curLatitude;
                preLongitudeUpdate = curLongitude;
            } catch (Exception e) {
                // On an exception the fix is published without filtering, and preLatitudeUpdate is
                // not moved to it.
                e.printStackTrace();
                try {
                    if (AppInfo.getInstance().mOrderNumber != 0) {
                        WilddogController.getInstance().removeFromOnline(knight_id);
                        WilddogController.getInstance().uponbusyLocation(knight_id, curLatitude, curLongitude);
                    } else {
                        WilddogController.getInstance().removebusyOnline(knight_id);
                        WilddogController.getInstance().updriverLocation(wilddogurl, knight_id, curLatitude, curLongitude);
                    }
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
        }
        return writemess;
    }

    private void addoflineDisconnect(String knight_id, double curLatitude, double curLongitude) {
    }


}
