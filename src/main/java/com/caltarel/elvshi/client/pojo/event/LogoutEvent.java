package com.caltarel.elvshi.client.pojo.event;

/**
 * 通知注销
 */
public class LogoutEvent {
}
