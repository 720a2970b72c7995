package com.vellalor.knight.entity;

import com.vellalor.knight.tools.GsonUtil;

/**
 * Weight limits for an order the knight creates: code 200 means success, data.create_weight is
 * the heaviest goods weight allowed and data.real_weight is sent back with the order.
 */
public class CreateWeightBean {

    private int code;
    private DataBean data;

    /**
     * An empty bean (code 0) when json cannot be parsed.
     */
    public static CreateWeightBean objectFromData(String json) {
        CreateWeightBean bean = GsonUtil.fromJson(json, CreateWeightBean.class);
        return bean != null ? bean : new CreateWeightBean();
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int create_weight;
        private int real_weight;

        public int getCreate_weight() {
            return create_weight;
        }

        public int getReal_weight() {
            return real_weight;
        }
    }
}
