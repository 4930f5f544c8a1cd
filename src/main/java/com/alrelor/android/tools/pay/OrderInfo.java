package com.alrelor.android.tools.pay;

/**
 * 支付宝订单信息
 */
public final class OrderInfo {

	private OrderInfo() {
	}

	/**
	 * 生成订单字符串：key="value" 以 &amp; 连接，签名由调用者追加
	 *
	 * @param subject 商品标题
	 * @param body 商品描述
	 * @param outTradeNo 商户订单号
	 * @param price 订单总金额
	 */
	public static String build(String subject, String body, String outTradeNo, int price) {
		StringBuilder sb = new StringBuilder();
		sb.append("out_trade_no=\"").append(outTradeNo).append('"');
		sb.append("&subject=\"").append(subject).append('"');
		sb.append("&body=\"").append(body).append('"');
		sb.append("&total_fee=\"").append(price).append('"');
		return sb.toString();
	}
}
