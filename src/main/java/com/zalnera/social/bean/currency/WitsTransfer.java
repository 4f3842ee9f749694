/*
 * Groups the data for a transfer request. Transfer holds the amount and account type, and
 * TransferCompany holds the business bank, tax, contact and invoice details that go with it.
 */
package com.zalnera.social.bean.currency;

public class WitsTransfer {

    public static class Transfer {
        public int amount;
        public String account_type;
        public TransferCompany business_bank_info;
    }

    public static class TransferCompany {
        public String company_name;
        public String tax_id;
        public String business_license_uri;
        public String bank_account_no;
        public String bank_account_name;
        public String contact_person;
        public String contact_phone;
        public String e_invoice_uri;
    }
}
