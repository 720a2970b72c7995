package com.vellalor.knight.entity;

/**
 * The handle order as a grab, start, end or report answer returns it; callers read its new status.
 */
public class CaptureOrderBean extends HandleOrderBean.OrderBean {
}
