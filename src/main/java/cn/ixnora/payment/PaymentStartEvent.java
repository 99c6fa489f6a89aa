package cn.ixnora.payment;

/**
 * Posted by Order.sendOrder: whether the order was taken, and what became of its coupon.
 */
public class PaymentStartEvent {
    public enum CouponStatus {
        NO_COUPON, COUPON_APPLIED, COUPON_FAILED, SERVER_ERROR
    }

    public boolean sendOrderSuccess;
    public CouponStatus couponStatus;

    public PaymentStartEvent(boolean sendOrderSuccess, CouponStatus couponStatus) {
        this.sendOrderSuccess = sendOrderSuccess;
        this.couponStatus = couponStatus;
    }
}
