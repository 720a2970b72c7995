package com.amap.api.services.help;

/** Stand-in for AMap's input-tips query: keyword and city. */
public class InputtipsQuery {
    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    /** The stand-in searches no area, so the limit changes nothing. */
    public void setCityLimit(boolean cityLimit) {
    }
}
