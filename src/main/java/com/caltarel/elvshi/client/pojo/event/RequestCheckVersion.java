package com.caltarel.elvshi.client.pojo.event;

/**
 * 请求检测新版本（通知App页面发起请求）
 */
public class RequestCheckVersion {
}
