package unnamed;

/**
 * An order created by the server, as handed to a payment SDK.
 */
public abstract class PaymentOrder {

    public String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * What the payment SDK is given for this order.
     */
    public abstract String getOrderInfo();
}
