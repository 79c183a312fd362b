/*
 * Plain dialog with two gender radio buttons and a Done button, where a selection is set and read
 * through the buttons' label text. Views are bound in onCreate, which Android runs on the first
 * show or create. setOnDoneButton and setPreSelectedValue therefore only work after that point,
 * and before it their views are still null. Done only calls the supplied callback, which has to
 * read getVelue and dismiss the dialog itself.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.R;

public class GenderDilog extends Dialog implements RadioGroup.OnCheckedChangeListener{
    TextView txtDone;
    RadioGroup radioGroup;
    RadioButton radio_male, radio_female;

    public GenderDilog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; requesting one
        // after content is added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_gender_dilog);
        // The transparent window background leaves only the layout's own background visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        radioGroup = findViewById(R.id.radioGroup);
        radio_male = findViewById(R.id.radio_male);
        radio_female = findViewById(R.id.radio_female);
        txtDone = findViewById(R.id.txtDone);

        radioGroup.setOnCheckedChangeListener(this);
    }

    public void setOnDoneButton(final GenderCallback callback) {
        // Each call replaces the previous Done listener; the dialog does not dismiss itself on
        // Done.
        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onclick();
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {


    }

    public void setPreSelectedValue(String value) {
        // Matches labels ignoring case, so "MALE" checks a button labelled "Male"; an unmatched
        // value leaves the selection as it was, and the value must be non-null.
        if (value.equalsIgnoreCase(radio_female.getText().toString())) {
            radio_female.setChecked(true);
        } else if (value.equalsIgnoreCase(radio_male.getText().toString())) {
            radio_male.setChecked(true);
        }

    }

    public String getVelue() {
        String value = "";
        // Returns the checked button's label, or "" when neither button is checked.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_female:
                value = radio_female.getText().toString();
                break;
            case R.id.radio_male:
                value = radio_male.getText().toString();
                break;
        }
        return value;
    }

    public interface GenderCallback {
        void onclick();
    }
}
