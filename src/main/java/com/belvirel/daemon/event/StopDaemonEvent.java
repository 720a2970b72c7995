package com.belvirel.daemon.event;

/**
 * 停止保活时发送的事件
 */
public class StopDaemonEvent {
}
