/*
 * Names the two ways an order can be paid; PaymentSelectActivity picks the payment screen by this
 * value.
 */
package cn.ixnora.payment;

public class Payment {
    public enum PaymentType {
        Alipay, WeixinPay
    }
}
