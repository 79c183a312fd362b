/*
 * Dialog fragment that shows a message with two buttons that are always visible, configured
 * through the Bundle given to getInstance under "message", "pos_btn" and "neg_btn". Missing labels
 * fall back to string resources. A click on a button reaches the optional listener as
 * BUTTON_POSITIVE or BUTTON_NEGATIVE; with no listener, the click only dismisses.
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

public class ConfirmationDialog extends AppBaseDialogFragment {
    TextView tv_message;
    TextView tv_cancel;
    TextView tv_ok;
    /**
     * Once a listener is set, clicks no longer dismiss the dialog, so the listener must do so.
     */
    DialogInterface.OnClickListener onClickListener;

    public static ConfirmationDialog getInstance(Bundle bundle) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener){
        onClickListener=listener;

    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        mParams.dimAmount = 0.8f;
        mParams.gravity = Gravity.CENTER;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private String getMessage() {
        String msg = null;
        if (getArguments() != null) {
            msg = getArguments().getString("message");
        }
        // A missing bundle or a missing "message" key both give an empty message, not null.
        return msg == null ? "" : msg;
    }

    private String getPositiveBtnText() {
        String posBtn = null;
        if (getArguments() != null) {
            posBtn = getArguments().getString("pos_btn");
        }
        // A null label means the key was absent; an empty string passed in is kept as is.
        return posBtn == null ? getString(R.string.yes) : posBtn;
    }

    private String getNegativeBtnText() {
        String negBtn = null;
        if (getArguments() != null) {
            negBtn = getArguments().getString("neg_btn");
        }
        return negBtn == null ? getString(R.string.cancel) : negBtn;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirmation;
    }

    @Override
    public void initializeComponent() {
        // Views can only be looked up here, after the base class has inflated the layout from
        // getLayoutResourceId.
        super.initializeComponent();

        tv_message = getView().findViewById(R.id.tv_message);
        tv_message.setText(getMessage());
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_cancel.setText(getNegativeBtnText());
        tv_cancel.setOnClickListener(this);
        tv_ok = getView().findViewById(R.id.tv_ok);
        tv_ok.setText(getPositiveBtnText());
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            // tv_ok maps to BUTTON_POSITIVE; cancel, and any other view, maps to BUTTON_NEGATIVE.
            onClickListener.onClick(getDialog(), v.getId() == R.id.tv_ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        } else {
            dismiss();
        }
    }
}
