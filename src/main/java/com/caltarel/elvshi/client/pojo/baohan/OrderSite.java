package com.caltarel.elvshi.client.pojo.baohan;

/**
 * 您还未下单，请开始您的下单吧！
 * 待接案，请等待分配
 * 待领取，请等待确认
 * 待指派、已指派，请等待工人上门收件
 * 已起程、已上门、已下物流，遗体暂存
 * 已收货(物流）、已收回、已交货、已启程，遗体转运中
 * 已完成，遗体转运完成
 * 已销户，因投诉、纠纷等原因，账户被锁定
 */
public class OrderSite {
    public int Stat;
    public String Title;
    public int Count;

    public OrderSite() {
    }

    /**
     * Count is not set here and stays 0 until assigned.
     */
    public OrderSite(int stat, String title) {
        Stat = stat;
        Title = title;
    }
}
