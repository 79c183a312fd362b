package com.app.ui.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Opens a date picker and writes the chosen date into an EditText as yyyy-MM-dd.
 */
public class SetDateFromCalendar implements DatePickerDialog.OnDateSetListener {
    private static final String FORMAT = "yyyy-MM-dd";
    private final Context context;
    private EditText target;

    public SetDateFromCalendar(Context context) {
        this.context = context;
    }

    /**
     * Starts at the date already in the field, else today. Mode 0 allows only past dates (a date
     * of birth); any other mode allows only today and later.
     */
    public void SetCalenderToTextbox(EditText editText, int mode) {
        target = editText;
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(editText.getText().toString()));
        } catch (ParseException e) {
            // empty or foreign text: start at today
        }
        DatePickerDialog dialog = new DatePickerDialog(context, this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (mode == 0) {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } else {
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        target.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
    }
}
