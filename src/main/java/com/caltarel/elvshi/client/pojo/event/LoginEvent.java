package com.caltarel.elvshi.client.pojo.event;

/**
 * 通知显示登录界面
 */
public class LoginEvent {
}
