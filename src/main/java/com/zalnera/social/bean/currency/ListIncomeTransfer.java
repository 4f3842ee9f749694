/*
 * Wraps IncomeOrTransfer records in a ListResp and adds total income and total transfer amounts.
 */
package com.zalnera.social.bean.currency;

import com.zalnera.social.bean.listdata.ListResp;

public class ListIncomeTransfer extends ListResp<IncomeOrTransfer> {

    public int total_income;
    public int total_transfer_amount;
}
