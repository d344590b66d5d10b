/*
 * Shows a one-button alert whose title comes from a string resource id stored in the fragment
 * arguments. Tapping the positive button passes the fragment itself to an optional click listener,
 * which decides what happens next.
 */
package com.leaf.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AlertDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = "title";
    AlertDialogClickListener dialogClickListener;

    /**
     * Sets the listener directly on the instance and puts the title id in the arguments bundle,
     * where onCreateDialog reads it back.
     */
    public static AlertDialogFragment newInstance(int title, AlertDialogClickListener dialogClickListener) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setDialogClickListener(dialogClickListener);
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogClickListener(AlertDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt(ARG_TITLE);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener, the button does nothing beyond the dialog's own
                        // dismissal.
                        if (dialogClickListener != null) {
                            dialogClickListener.doPositiveClick(AlertDialogFragment.this);
                        }
                    }
                })
                .create();
    }

    public static abstract class AlertDialogClickListener {
        public abstract void doPositiveClick(AlertDialogFragment dialog);
    }
}
