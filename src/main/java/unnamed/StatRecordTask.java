/*
 * Runnable that submits statistic records through StatRecordStore. It first fetches a value under
 * a fixed key with con.b. If that value is non-empty and submit returns non-null, it calls con.a
 * with the same key. It then submits recordText. On IOException it passes recordText to con.a
 * under that same key, and it swallows every other error.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.util.con;

import java.io.IOException;

final class StatRecordTask implements Runnable {
    final Context context;
    final String recordText;

    StatRecordTask(Context paramContext, String paramString) {
        this.context = paramContext;
        this.recordText = paramString;
    }

    @Override
    public final void run() {
        // One store instance serves both submits.
        StatRecordStore store = new StatRecordStore();
        try {
            String cacheRecord = con.b(this.context, "alipay_cashier_statistic_record", null);
            // A failure in this first step is swallowed, so the new record below is still
            // submitted.
            if (!TextUtils.isEmpty(cacheRecord)) {
                if (store.submit(this.context, cacheRecord) != null) {
                    con.a(this.context, "alipay_cashier_statistic_record");
                }
            }
        } catch (Throwable throwable) {
            //ignore
        }

        try {
            if (!TextUtils.isEmpty(this.recordText))
                store.submit(this.context, this.recordText);
        } catch (IOException e) {
            // Only an IOException from the second submit reaches this branch; an empty recordText
            // is never submitted, so it never gets here.
            con.a(this.context, "alipay_cashier_statistic_record", this.recordText);
            return;
        } catch (Throwable throwable) {
            //ignore
        }
    }
}
