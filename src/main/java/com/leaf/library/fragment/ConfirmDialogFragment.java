/*
 * Shows a two-button confirm dialog titled either by a string resource id or by literal text, each
 * carried in the arguments bundle under its own key. Each button passes the fragment to an
 * optional listener. The listener must handle the positive button, while the negative one
 * dismisses the fragment unless the listener overrides it.
 */
package com.leaf.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment {
    public static final String ARG_TITLE = "title";
    public static final String ARG_TITLE_STRING = "title_string";
    ConfirmDialogClickListener dialogClickListener;

    public static ConfirmDialogFragment newInstance(int title, ConfirmDialogClickListener dialogClickListener) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setDialogClickListener(dialogClickListener);
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the literal text under ARG_TITLE_STRING only, so ARG_TITLE is absent and
     * onCreateDialog falls through to the string branch.
     */
    public static ConfirmDialogFragment newInstance(String title, ConfirmDialogClickListener dialogClickListener) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setDialogClickListener(dialogClickListener);
        Bundle args = new Bundle();
        args.putString(ARG_TITLE_STRING, title);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogClickListener(ConfirmDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogClickListener != null) {
                            dialogClickListener.doPositiveClick(ConfirmDialogFragment.this);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogClickListener != null) {
                            dialogClickListener.doNegativeClick(ConfirmDialogFragment.this);
                        }
                    }
                });
        // The title id takes priority. getInt returns -1 when ARG_TITLE is missing, so the string
        // title is used only then, and a dialog with neither key gets no title. An id passed as -1
        // is treated the same as a missing one.
        Bundle args = getArguments();
        int title = args.getInt(ARG_TITLE, -1);
        if (title != -1) {
            builder.setTitle(title);
        } else {
            if (args.containsKey(ARG_TITLE_STRING)) {
                builder.setTitle(args.getString(ARG_TITLE_STRING));
            }
        }
        return builder.create();
    }

    /**
     * An abstract class rather than an interface, so doNegativeClick can have a default body.
     */
    public static abstract class ConfirmDialogClickListener {
        public abstract void doPositiveClick(ConfirmDialogFragment dialog);

        /**
         * Default negative action; subclasses may override it to act before dismissing or instead
         * of dismissing.
         */
        public void doNegativeClick(ConfirmDialogFragment dialog){
            dialog.dismiss();
        }
    }
}
