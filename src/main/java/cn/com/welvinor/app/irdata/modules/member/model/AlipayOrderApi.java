/*
 * Holds the relative server path for Alipay order generation.
 */
package cn.com.welvinor.app.irdata.modules.member.model;

import cn.com.welvinor.app.irdata.Base.RequestTracker;

// 支付宝相关的服务器请求。
public final class AlipayOrderApi extends RequestTracker {

    private final String orderPath = "alipay/order/generate";
}
