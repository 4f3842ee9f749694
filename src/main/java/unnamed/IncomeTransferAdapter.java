/*
 * Extends BaseAdapter with one row type, inflated from item_income_transfer, and an overload that
 * either replaces the records or adds a page of them. RecordHolder looks up its four TextViews
 * once and fills them on each bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.social.R;
import com.zalnera.social.bean.currency.IncomeOrTransfer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Income or withdrawal records of the wallet: title, time, amount (cents shown as yuan) and status.
 */
public class IncomeTransferAdapter extends BaseAdapter<IncomeOrTransfer> {

    public IncomeTransferAdapter(Context context) {
        super(context);
    }

    /** The page replaces the rows (replace) or follows them. */
    public void setData(List<IncomeOrTransfer> data, boolean replace) {
        if (replace) {
            setData(data);
        } else {
            addData(data);
        }
    }

    @Override
    public BaseViewHolder<?> onCreateDataHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout params.
        return new RecordHolder(LayoutInflater.from(mContext).inflate(R.layout.item_income_transfer, parent, false));
    }

    static class RecordHolder extends BaseViewHolder<IncomeOrTransfer> {
        private final TextView title;
        private final TextView time;
        private final TextView amount;
        private final TextView status;

        RecordHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_record_title);
            time = itemView.findViewById(R.id.tv_record_time);
            amount = itemView.findViewById(R.id.tv_record_amount);
            status = itemView.findViewById(R.id.tv_record_status);
        }

        @Override
        public void setData(IncomeOrTransfer data) {
            super.setData(data);
            title.setText(data.title);
            // created_at is in seconds
            time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(data.created_at * 1000)));
            // The time above is shown to the minute in the device time zone, after the seconds
            // become milliseconds. The amount is in cents, so 12345 shows as "123.45", and
            // Locale.CHINA keeps "." as the separator whatever the device locale.
            amount.setText(String.format(Locale.CHINA, "%.2f", data.amount / 100f));
            status.setText(data.status);
        }
    }
}
