package com.app.appbase;

import android.util.Patterns;
import android.widget.EditText;

import com.R;

/**
 * Form checks that mark the field itself when its content is invalid.
 */
public class Validate {

    /**
     * True when the trimmed text is an e-mail address; otherwise sets the field's error
     * (validemail) and focuses it.
     */
    public boolean validEmailAddress(EditText editText) {
        String email = editText.getText().toString().trim();
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return true;
        }
        editText.setError(editText.getContext().getString(R.string.validemail));
        editText.requestFocus();
        return false;
    }
}
