package com.caltarel.elvshi.client.pojo.event;

/**
 * Marker event with no fields; only its type carries meaning.
 */
public class PrivacyAuthorizationEvent { //隐私权限授权，通过子线程初始化
}
