package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for AMap's input tips, which need AMap's servers: answers from the keyword itself. A keyword
 * ending in "lat,lng" gives one tip (the text before the numbers, at that point); any other gives none.
 * The answer comes on the main looper.
 */
public class Inputtips {
    private static final Pattern PLACE = Pattern.compile("(.*?)\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)");

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        Matcher m = PLACE.matcher(query.keyword);
        if (m.matches()) {
            tips.add(new Tip(m.group(1).isEmpty() ? query.keyword : m.group(1), query.city,
                    new LatLonPoint(Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)))));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS));
    }
}
