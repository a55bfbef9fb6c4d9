package com.caltarel.elvshi.client.pojo.event;

/**
 * 通知订单操作（接单、分配等）
 */
public class OrderOperationEvent {
}
