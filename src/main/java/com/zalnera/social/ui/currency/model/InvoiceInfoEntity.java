/*
 * Holds invoice details (invoice title, category, taxpayer number, opening bank and bank account),
 * all null by default, and carries them between components through a Parcel.
 */
package com.zalnera.social.ui.currency.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceInfoEntity implements Parcelable{
    //发票抬头
    public String company_name = null;
    //发票类别
    public String invoice_description = null;
    //纳税人识别号
    public String taxpayer_identification_number = null;
    //开户行
    public String opening_bank = null;
    //开户行账号
    public String bank_account = null;

    public static final Creator<InvoiceInfoEntity> CREATOR = new Creator<InvoiceInfoEntity>() {
        @Override
        public InvoiceInfoEntity createFromParcel(Parcel in) {
            return new InvoiceInfoEntity(in);
        }

        @Override
        public InvoiceInfoEntity[] newArray(int size) {
            return new InvoiceInfoEntity[size];
        }
    };


    public InvoiceInfoEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in name order, not declaration order, and the Parcel constructor
        // reads them in the same order; a new field must go at the same position in both.
        dest.writeString(bank_account);
        dest.writeString(company_name);
        dest.writeString(invoice_description);
        dest.writeString(opening_bank);
        dest.writeString(taxpayer_identification_number);
    }

    protected InvoiceInfoEntity(Parcel in) {
        bank_account = in.readString();
        company_name = in.readString();
        invoice_description = in.readString();
        opening_bank = in.readString();
        taxpayer_identification_number = in.readString();
    }


}
