/*
 * Builds a two-column option picker shown as a dialog at the bottom of the screen. The first
 * column holds today and tomorrow, and the second holds a TimeUtils time list for each day. On
 * confirm, the listener receives the start-now label if that entry is selected. Otherwise it
 * receives the day's picker text, a space and the chosen time. All setup happens in the
 * constructor, so show and dismiss only toggle the built picker.
 */
package com.vellalor.knight.view.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.vellalor.knight.R;
import com.vellalor.knight.tools.TimeUtils;

import java.util.ArrayList;

public class TimePickerView {

    /**
     * The selected time string is compared with this label by equals. A match returns only the
     * label, with no day text in front of it.
     */
    private static String nowStart = "立即出发";
    private Context context;
    private OptionsPickerView pvOptions;
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    public interface DateSelectListener {
        void dateSelectResult(String date);
    }

    public TimePickerView(Context context, DateSelectListener l) {
        this.context = context;
        // Order matters here. options2Items.get(i) must be the time list for options1Items.get(i),
        // because the callback indexes both lists with the same options1.
        options1Items.add(new ProvinceBean(0, "今天", TimeUtils.getNowDate()));
        options1Items.add(new ProvinceBean(1, "明天", TimeUtils.getTomorrowDate()));
        options2Items.add(TimeUtils.getFitTime());
        options2Items.add(TimeUtils.getAllFitTime());
        initOptionPicker(l);
    }

    /**
     * pvOptions is always set by the constructor and never cleared, so show and dismiss need no
     * null check.
     */
    public void show() {
        pvOptions.show();
    }

    public void dismiss() {
        pvOptions.dismiss();
    }

    private void initOptionPicker(DateSelectListener dateSelectListener) {
        // The builder opens on the first day and its second time entry (setSelectOptions(0, 1)).
        // It shows as a dialog and restores items when the selection changes.
        pvOptions = new OptionsPickerBuilder(context, (options1, options2, options3, v) -> {
            if (dateSelectListener != null) {
                // Example: picking tomorrow and a time of 14:30 yields tomorrow's picker text, a
                // space and 14:30. Picking the start-now entry yields just the label.
                if (nowStart.equals(options2Items.get(options1).get(options2))) {
                    dateSelectListener.dateSelectResult(nowStart);
                } else {
                    String tx = options1Items.get(options1).getPickerViewText()
                            + " " + options2Items.get(options1).get(options2);
                    dateSelectListener.dateSelectResult(tx);
                }
            }

        })

                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(context.getResources().getColor(R.color.orange))
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .isDialog(true)
                .setBackgroundId(0x33999999)
                .build();

        // Passing a list of lists links each day to its own time list, so the second column
        // follows the first.
        pvOptions.setPicker(options1Items, options2Items);

        /*
         * dialog模式下设置dialog的布局，宽度铺满并底部显示
         */
        Dialog mDialog = pvOptions.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            // These params go on the picker's container view. The window gravity set below
            // positions the dialog window itself.
            pvOptions.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();

            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//添加动画
                dialogWindow.setGravity(Gravity.BOTTOM);//底部显示
            }

        }
    }
}
