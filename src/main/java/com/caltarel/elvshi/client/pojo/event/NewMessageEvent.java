package com.caltarel.elvshi.client.pojo.event;

/**
 * 有新消息
 */
public class NewMessageEvent {

    /**
     * 未读消息总数
     */
    public int badger;
}
