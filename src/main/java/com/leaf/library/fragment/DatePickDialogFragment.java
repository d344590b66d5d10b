/*
 * Shows a date picker preset from a date string and hands the chosen date back as a string in the
 * same format. The format is read from the arguments in onCreateDialog and kept in a field, so
 * onDateSet relies on the dialog having been created first. The result goes to an optional
 * OnDatePicked listener together with this fragment's tag, which lets one listener serve several
 * pickers.
 */
package com.leaf.library.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.leaf.library.util.CommonUtil;

import java.util.Calendar;

public class DatePickDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public static final String DATE = "DATE";
    public static final String FORMATE = "FORMATE";

    private OnDatePicked onDatePicked = null;

    private String format;

    public DatePickDialogFragment newInstance(String date, String formate) {
        DatePickDialogFragment fragment = new DatePickDialogFragment();
        Bundle args = new Bundle();
        args.putString(DATE, date);
        args.putString(FORMATE, formate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String date = getArguments().getString(DATE);
        format = getArguments().getString(FORMATE);

        Calendar cal = null;
        // An empty or missing date opens the picker on today; otherwise the string is parsed with
        // the same format that is used for the result.
        if (!TextUtils.isEmpty(date)) {
            cal = CommonUtil.toCalendar(date, format);
        } else {
            cal = Calendar.getInstance();
        }
        return new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Starts from the current time, so fields other than year, month and day keep today's
        // values. monthOfYear is zero-based, which matches Calendar.MONTH.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String dateString = CommonUtil.formateDateToString(c, format);

        if (onDatePicked != null) {
            onDatePicked.onDatePicked(getTag(), dateString);
        }
    }

    public OnDatePicked getOnDatePicked() {
        return onDatePicked;
    }

    public void setOnDatePicked(OnDatePicked onDatePicked) {
        this.onDatePicked = onDatePicked;
    }

    public static interface OnDatePicked {
        public void onDatePicked(String tag, String date);
    }
}
