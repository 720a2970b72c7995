/*
 * Builds small label views for screens. Each method inflates a layout, fills a TextView with a tip
 * and a content string coloured through Html.fromHtml, and returns the view for the caller to add.
 * getInstance keeps one shared instance and swaps in the latest Context on each call, so inflation
 * and resource lookups use whichever Context was passed last. The public constructor also allows
 * separate instances. The short overloads supply a light grey tip colour, a darker content colour
 * and no icon.
 */
package com.vellalor.knight.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vellalor.knight.R;

public class UtilsforView {


    private Context context;
    /**
     * Keeps a reference to the last Context passed to getInstance for as long as the class stays
     * loaded.
     */
    private static UtilsforView utilsforView = null;


    public UtilsforView(Context context) {
        this.context = context;
    }

    public static UtilsforView getInstance(Context context) {
        if (utilsforView == null) {
            utilsforView = new UtilsforView(context);
        } else {
            utilsforView.context = context;
        }
        return utilsforView;

    }


    /**
     * 显示一行提示和内容
     */

    public View upitemtvforhtml_onetv(String tip, String content) {
        // A drawable id of 0 means no icon; the full overload checks for it before loading any
        // resource.
        return upitemtvforhtml_onetv(tip, content, "#b2b2b2", "#4a4a4a", 0);
    }


    public View upitemtvforhtml_onetv(String tip, String content, @DrawableRes int drawableLeft) {
        return upitemtvforhtml_onetv(tip, content, "#b2b2b2", "#4a4a4a", drawableLeft);
    }

    public View upitemtvforhtml_onetv_right(String tip, String content, @DrawableRes int drawableRight) {
        return upitemtvforhtml_onetv_right(tip, content, "#b2b2b2", "#4a4a4a", drawableRight);
    }

    public View upitemtvforhtml_twotv(String tip1, String content1, String tip2, String content2) {
        return upitemtvforhtml_twotv(tip1, content1, tip2, content2, "#b2b2b2", "#4a4a4a");
    }


    public View upitemtvforhtml_onetv(String tip, String content, String tipcolor, String contentcolor, int drawableLeft) {

        // Inflated with a null parent, so the returned view is unattached and the caller must add
        // it to a container.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_onetv, null);

        TextView tvcontent = view.findViewById(R.id.item_view_onetv);

        if (drawableLeft != 0) {
            Drawable drawable = context.getResources().getDrawable(drawableLeft);
            // setCompoundDrawables draws using the bounds already set on the drawable, so they are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvcontent.setCompoundDrawablePadding(SizeUtil.dp2px(10));
            tvcontent.setCompoundDrawables(drawable, null, null, null);
        }

        tvcontent.setGravity(Gravity.CENTER_VERTICAL);

        // tip and content go into the markup unescaped, so characters such as < or & in them are
        // parsed as HTML. The colour strings must fit the font tag, for example #b2b2b2, and
        // &nbsp; keeps one space between the two parts.
        tvcontent.setText(Html.fromHtml("<font color='" + tipcolor + "'>" + tip + "</font>&nbsp;<font color='" + contentcolor + "'>" + content + "</font>"));

        return view;

    }


    public View upitemtvforhtml_twotv(String tip1, String content1, String tip2, String content2, String tipcolor, String contentcolor) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_twotv, null);

        TextView tvtip = view.findViewById(R.id.item_view_tvtip);
        TextView tvcontent = view.findViewById(R.id.item_view_tvcontent);
        // Both TextViews use the same pair of colours: tip1 with content1 in the first, tip2 with
        // content2 in the second.
        tvtip.setText(Html.fromHtml("<font color='" + tipcolor + "'>" + tip1 + "</font>&nbsp;<font color='" + contentcolor + "'>" + content1 + "</font>"));
        tvcontent.setText(Html.fromHtml("<font color='" + tipcolor + "'>" + tip2 + "</font>&nbsp;<font color='" + contentcolor + "'>" + content2 + "</font>"));

        return view;
    }


    public View upitemtvforhtml_onetv_right(String tip, String content, String tipcolor, String contentcolor, @DrawableRes int drawableRight) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_view_onetv, null);

        TextView tvcontent = view.findViewById(R.id.item_view_onetv);

        if (drawableRight != 0) {
            Drawable drawable = context.getResources().getDrawable(drawableRight);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvcontent.setCompoundDrawablePadding(SizeUtil.dp2px(10));
            // Same as the left-icon builder except the drawable goes in the right slot of
            // setCompoundDrawables.
            tvcontent.setCompoundDrawables(null, null, drawable, null);
        }

        tvcontent.setGravity(Gravity.CENTER_VERTICAL);

        tvcontent.setText(Html.fromHtml("<font color='" + tipcolor + "'>" + tip + "</font>&nbsp;<font color='" + contentcolor + "'>" + content + "</font>"));

        return view;

    }


    public View upLine() {
        // Inflated with a null parent like the other builders, so the caller attaches it.
        return LayoutInflater.from(context).inflate(R.layout.item_view_line, null);
    }

}
