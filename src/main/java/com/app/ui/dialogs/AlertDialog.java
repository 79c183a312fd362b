/*
 * Dialog fragment that shows a title, a message and up to two buttons, all read from the Bundle
 * handed to getInstance under the keys "title", "message", "pos_btn", "neg_btn" and
 * "neg_btn_visible". A missing title or message becomes empty text, and missing button labels fall
 * back to string resources. A click on either button goes to the optional DialogInterface listener
 * as BUTTON_POSITIVE or BUTTON_NEGATIVE. Without a listener, any click just dismisses the dialog.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class AlertDialog extends AppBaseDialogFragment {
    TextView tv_title;
    TextView tv_message;
    TextView tv_cancel;
    TextView tv_ok;
    /**
     * When this is set, clicks do not dismiss the dialog, so the listener must call dismiss
     * itself.
     */
    DialogInterface.OnClickListener onClickListener;
    View view_line;

    public static AlertDialog getInstance(Bundle bundle) {
        AlertDialog alertDialog = new AlertDialog();
        // The bundle is only read later, by the getters called from initializeComponent.
        alertDialog.setArguments(bundle);
        return alertDialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        onClickListener = listener;

    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Changes the window's own attributes: 0.8 dim behind the dialog, centered, sized to its
        // content.
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        mParams.dimAmount = 0.8f;
        mParams.gravity = Gravity.CENTER;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private String getTitle() {
        String title = null;
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
        return title == null ? "" : title;
    }

    private String getMessage() {
        String msg = null;
        if (getArguments() != null) {
            msg = getArguments().getString("message");
        }
        return msg == null ? "" : msg;
    }

    private String getPositiveBtnText() {
        String posBtn = null;
        if (getArguments() != null) {
            posBtn = getArguments().getString("pos_btn");
        }
        return posBtn == null ? getString(R.string.yes) : posBtn;
    }

    private String getNegativeBtnText() {
        String negBtn = null;
        if (getArguments() != null) {
            negBtn = getArguments().getString("neg_btn");
        }
        return negBtn == null ? getString(R.string.cancel) : negBtn;
    }

    private boolean isNegativeBtnVisible() {
        // getBoolean returns false for a missing key, so when arguments exist the negative button
        // shows only if "neg_btn_visible" is true; it is shown by default only when there are no
        // arguments at all.
        boolean isNegativeBtnVisible = true;
        if (getArguments() != null) {
            isNegativeBtnVisible = getArguments().getBoolean("neg_btn_visible");
        }
        return isNegativeBtnVisible;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_alert;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_title = getView().findViewById(R.id.tv_title);
        tv_message = getView().findViewById(R.id.tv_message);
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        view_line = getView().findViewById(R.id.view_line);
        tv_ok = getView().findViewById(R.id.tv_ok);

        tv_title.setText(getTitle());
        tv_message.setText(getMessage());
        tv_cancel.setText(getNegativeBtnText());
        tv_ok.setText(getPositiveBtnText());
        if (!isNegativeBtnVisible()) {
            // The divider is hidden together with cancel, so no stray line is left beside the lone
            // OK button.
            updateViewVisibitity(tv_cancel, View.GONE);
            updateViewVisibitity(view_line, View.GONE);
        }

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            // Any view other than tv_ok is reported as BUTTON_NEGATIVE.
            onClickListener.onClick(getDialog(), v.getId() == R.id.tv_ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        } else {
            dismiss();
        }
    }
}
