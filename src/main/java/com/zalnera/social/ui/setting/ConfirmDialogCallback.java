/*
 * Handles the photo confirm dialog's buttons. Confirm only closes the dialog, while retry closes
 * it and asks the owning activity to pick a photo again for the same card side.
 */
package com.zalnera.social.ui.setting;

import unnamed.ConfirmDialog;

class ConfirmDialogCallback implements ConfirmDialog.Callback {
    final CertificationPhotoClickListener listener;
    final ConfirmDialog dialog;

    ConfirmDialogCallback(CertificationPhotoClickListener listener, ConfirmDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(String imagePath) {
        dialog.dismiss();
    }

    @Override
    public void onRetry() {
        dialog.dismiss();
        listener.activity.requestPermissionAndPick(listener.requestCode);
    }
}
