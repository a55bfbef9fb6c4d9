package com.caltarel.elvshi.client.pojo.event;

/**
 * 通知注销完成
 */
public class LogoutedEvent {
}
