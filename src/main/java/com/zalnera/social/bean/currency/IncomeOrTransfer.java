/*
 * Describes one income or transfer record as plain fields: amounts, channel fee, personal tax,
 * balance change and status. ExtendedInfo adds order fee figures.
 */
package com.zalnera.social.bean.currency;

public class IncomeOrTransfer {

    public String transfer_no;
    public String order_no;
    public String title;
    public int amount;
    public int channel_fee_rate;
    public int channel_fee_amount;
    public int personal_tax_amount;
    public ExtendedInfo extended_info;
    public String account_type;
    public int balance_changed;
    public String status;
    public long created_at;

    public static class ExtendedInfo {
        public int order_percentage_fee;
        public int order_fee;
    }
}
