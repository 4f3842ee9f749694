/*
 * Callbacks for a report flow: a chosen report item, a typed reason with its button, and
 * dismissal.
 */
package com.zalnera.social.ui.report;

import android.view.View;

import com.zalnera.social.bean.chat.SusReport;

public interface ReportListener {
    void onReportItemSelected(View view, int itemId, SusReport.ItemsBean item);

    void onTextReasonEntered(View dialog, int buttonId, String reason);

    void onDismiss();
}
