package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

/**
 * 支付宝订单的商品信息
 */
public final class ProductInfo {
    /** 商品名称 */
    public String title;

    /** 商品描述 */
    public String body;

    /** 金额（元，两位小数） */
    public String totalFee;
}
