/*
 * A single-line numeric EditText for one-time codes, capped at LENGTH characters by an input
 * filter; getOTP and setOTP read and write the code as plain text.
 */
package com.customviews;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A 6-digit one-time-code entry.
 */
public class OtpView extends AppCompatEditText {
    public static final int LENGTH = 6;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setMaxLines(1);
    }

    public String getOTP() {
        return getText() == null ? "" : getText().toString();
    }

    public void setOTP(String otp) {
        setText(otp);
        // Moves the cursor after the last character, so further typing appends.
        setSelection(getText() == null ? 0 : getText().length());
    }
}
