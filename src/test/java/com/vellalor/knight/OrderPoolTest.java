package com.vellalor.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.vellalor.knight.activity.MainActivity;
import com.vellalor.knight.activity.NearOrderActivity;
import com.vellalor.knight.activity.ReceivedHandleOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrderPoolTest extends KnightTestBase {

    /** Taps the row at position as a finger would (down and up on its centre). */
    private static void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Answers the confirm dialog showing text with its positive button. */
    private void confirm(String text) {
        waitFor("dialog " + text, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(text));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private String status(String order) {
        return String.valueOf(server.tree("beta/knight_orders/" + order + "/status"));
    }

    private NearOrderActivity openPool() {
        MainActivity main = startLoggedIn(MainActivity.class);
        main.findViewById(R.id.ll_near_order).performClick();
        NearOrderActivity pool = next(main, NearOrderActivity.class);
        feedLocation(43.8868, 125.3245);
        return pool;
    }

    @Test
    public void poolListsErrandsNearbyAndOpensOne() {
        NearOrderActivity pool = openPool();
        RecyclerView list = pool.findViewById(R.id.rv_pool);
        waitFor("the pool", () -> list.getChildCount() == 2);
        String shown = texts(pool);
        assertTrue(shown, shown.contains("办:代取证件") && shown.contains("地:市政务大厅") && shown.contains("¥15"));
        tapRow(list, 0);
        ReceivedHandleOrderActivity errand = next(pool, ReceivedHandleOrderActivity.class);
        waitFor("the errand", () -> texts(errand).contains("订单编号：2001"));
        assertTrue(texts(errand), texts(errand).contains("抢单"));
    }

    @Test
    public void errandIsGrabbedStartedEndedAndReported() {
        NearOrderActivity pool = openPool();
        RecyclerView list = pool.findViewById(R.id.rv_pool);
        waitFor("the pool", () -> list.getChildCount() == 2);
        tapRow(list, 0);
        ReceivedHandleOrderActivity errand = next(pool, ReceivedHandleOrderActivity.class);
        waitFor("the errand", () -> texts(errand).contains("订单编号：2001"));
        feedLocation(43.8868, 125.3245);
        String[][] steps = {{"抢单", "2", "开始服务"}, {"开始服务", "6", "结束服务"}, {"结束服务", "8", "上报订单"}, {"上报订单", "10", null}};
        for (String[] step : steps) {
            errand.findViewById(R.id.tv_func).performClick();
            confirm("是否" + step[0]);
            waitFor("status " + step[1], () -> step[1].equals(status("2001")));
            if (step[2] != null) {
                waitFor(step[2], () -> ((android.widget.TextView) errand.findViewById(R.id.tv_func)).getText().toString().equals(step[2]));
            }
        }
        waitFor("the screen to close", errand::isFinishing);
    }
}
