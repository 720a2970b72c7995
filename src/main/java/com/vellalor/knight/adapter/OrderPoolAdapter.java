/*
 * Binds each OrderPoolBean to one row of the adapter_order_pool layout, writing its fields as
 * label-prefixed text; BaseQuickAdapter calls convert once for each item it displays.
 */
package com.vellalor.knight.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.OrderPoolBean;

import java.text.DecimalFormat;

public class OrderPoolAdapter extends BaseQuickAdapter<OrderPoolBean, BaseViewHolder> {
    /**
     * Formats to one decimal place: a distance of 2.36 shows as "2.4" and 0.04 as "0.0".
     */
    private DecimalFormat df = new DecimalFormat("0.0");

    public OrderPoolAdapter() {
        super(R.layout.adapter_order_pool);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderPoolBean item) {
        // Each setText returns the same helper, so the calls chain; string concatenation turns a
        // null remark, address, start time or subtotal into the text "null" instead of failing.
        helper.setText(R.id.tv_order_time, item.getCreatedAt())
                .setText(R.id.tv_order_type, item.getKnightGoodName())
                .setText(R.id.tv_service_tag, "办:" + item.getRemark())
                .setText(R.id.tv_address, "地:" + item.getHandelAddress())
                .setText(R.id.tv_target_time, "时:" + item.getStartTime())
                .setText(R.id.tv_distance, "距您" + df.format(item.getHandleDistance()) + "km")
                .setText(R.id.tv_money, "¥"+item.getSubtotal())
        ;

    }
}
