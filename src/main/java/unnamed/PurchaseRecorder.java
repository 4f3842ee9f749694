package unnamed;

import com.qualeno.taotie.AdditionalMap;
import com.qualeno.taotie.TaotieCore;

/**
 * Reports a paid order through the app's analytics (Taotie), courses under their own event.
 */
public class PurchaseRecorder {

    public void recordPurchase(String orderNo) {
        TaotieCore.trackEvent("purchase", new AdditionalMap().putParam("order_no", orderNo));
    }

    public void recordCoursePurchase(String orderNo) {
        TaotieCore.trackEvent("course_purchase", new AdditionalMap().putParam("order_no", orderNo));
    }
}
