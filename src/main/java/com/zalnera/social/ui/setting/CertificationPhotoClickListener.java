/*
 * Opens a confirm dialog showing a picked ID-card photo when its preview is tapped. The dialog's
 * callback can rerun the permission-and-pick flow for the same card side.
 */
package com.zalnera.social.ui.setting;

import android.view.View;

import unnamed.ConfirmDialog;

class CertificationPhotoClickListener implements View.OnClickListener {
    final NameCertificationActivity activity;
    final String imagePath;
    final int requestCode;
    CertificationPhotoClickListener(NameCertificationActivity activity, String imagePath, int requestCode) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setContent(imagePath);
        // The callback reads activity and requestCode back from this listener, so a retry picks
        // again for the same side.
        confirmDialog.setCallback(new ConfirmDialogCallback(this, confirmDialog));
        confirmDialog.show(activity.getSupportFragmentManager(), ConfirmDialog.class.getName());
    }
}
