package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import java.lang.reflect.Field;

public class DialogShareHandler extends ShareHandler {

    private final String dialogTag;
    private ShareDialogFragment dialogFragment;

    public DialogShareHandler(FragmentActivity fragmentActivity, ShareHandler.Callback callback, AdapterView.OnItemClickListener listener) {
        super(fragmentActivity, callback, listener);
        // The tag includes the host activity's short class name, so each activity looks up only
        // its own restored dialog fragment.
        dialogTag = "com.zalnera.android.third.share.dialog" + fragmentActivity.getComponentName().getShortClassName();
    }

    @Override
    public void dismissDialog() {
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void clearDialog() {
        // A fragment detached from its activity is left alone: the reference is kept and
        // super.clearDialog is skipped.
        if (dialogFragment != null && dialogFragment.getActivity() == null) {
            return;
        }
        dismissDialog();
        dialogFragment = null;
        super.clearDialog();
    }

    @Override
    public void showDialog() {
        FragmentActivity activity = getActivity();
        // After recreation the fragment manager may already hold the dialog, so it is reused by
        // tag instead of adding a second instance.
        dialogFragment = null == dialogFragment ? (ShareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialogTag) : dialogFragment;
        if (null == dialogFragment) {
            dialogFragment = new ShareDialogFragment();
        }
        // Listeners live in plain fields that are not saved with the fragment, so they are set
        // again on every show.
        dialogFragment.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != DialogShareHandler.this.getCallback()) {
                    DialogShareHandler.this.getCallback().onDismiss();
                }
            }
        });
        dialogFragment.setItemClickListener(getItemClickListener());
        dialogFragment.show(activity.getSupportFragmentManager(), dialogTag);
    }


    public static class ShareDialogFragment extends DialogFragment {

        private AdapterView.OnItemClickListener itemClickListener;

        public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        private DialogInterface.OnDismissListener dismissListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TypedValue value = new TypedValue();
            Activity activity = getActivity();
            Resources.Theme theme = activity.getTheme();
            // The dialog takes the activity's alertDialogTheme so it matches the host's alert
            // styling.
            theme.resolveAttribute(android.R.attr.alertDialogTheme, value, true);
            setStyle(STYLE_NORMAL, value.resourceId);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dismiss listener is read only here, so it must be set before the dialog is
            // created to take effect.
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            GridView gridView = ShareHandler.createGridView(inflater.getContext(), itemClickListener);
            gridView.setBackgroundColor(Color.WHITE);
            return gridView;
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            // Skip showing again if the fragment is already shown.
            try {
                // Reads the DialogFragment private field mShownByMe to skip a second show; if the
                // lookup fails, the exception is ignored and show proceeds.
                Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
                if (null != shownByMe) {
                    shownByMe.setAccessible(true);
                    Boolean shown = shownByMe.getBoolean(this);
                    if (null != shown && shown) {
                        return;
                    }
                }
            } catch (Exception e) {
                //oh well
            }
            super.show(manager, tag);
        }

        public void setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
        }
    }
}
