/*
 * Dialog fragment that shows a service value and an amount with OK and cancel buttons, built from
 * the same bundle keys as the alert dialog but placed differently. "title" fills the service value
 * and "message" fills the amount. "neg_btn_visible" does not hide any view here; it only chooses
 * the label text beside the service value. A click on a button goes to the optional listener as
 * BUTTON_POSITIVE or BUTTON_NEGATIVE, or dismisses the dialog when no listener is set.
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

public class ServiceChargeDialog extends AppBaseDialogFragment {
    TextView tv_service_text;
    TextView tv_service;
    TextView tv_amount_text;
    TextView tv_amount;
    TextView tv_cancel;
    TextView tv_ok;
    /**
     * When set, clicks no longer dismiss the dialog, so the listener must call dismiss.
     */
    DialogInterface.OnClickListener onClickListener;
    View view_line;

    public static ServiceChargeDialog getInstance(Bundle bundle) {
        ServiceChargeDialog dialog = new ServiceChargeDialog();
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
        // The default labels are fixed English strings rather than string resources, so they do
        // not follow the app locale.
        return posBtn == null ? "YES" : posBtn;
    }

    private String getNegativeBtnText() {
        String negBtn = null;
        if (getArguments() != null) {
            negBtn = getArguments().getString("neg_btn");
        }
        return negBtn == null ? "CANCEL" : negBtn;
    }

    private boolean isNegativeBtnVisible() {
        // As with getBoolean, a missing key reads as false when arguments exist; true is the
        // default only without arguments.
        boolean isNegativeBtnVisible = true;
        if (getArguments() != null) {
            isNegativeBtnVisible = getArguments().getBoolean("neg_btn_visible");
        }
        return isNegativeBtnVisible;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_service_charge;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_service_text=getView().findViewById(R.id.tv_service_text);
        tv_service = getView().findViewById(R.id.tv_service);
        tv_amount_text=getView().findViewById(R.id.tv_amount_text);
        tv_amount=getView().findViewById(R.id.tv_amount);
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        view_line = getView().findViewById(R.id.view_line);
        tv_ok = getView().findViewById(R.id.tv_ok);

        // The "title" argument fills the service value and "message" fills the amount, not a
        // header and body.
        tv_service.setText(getTitle());
        tv_amount.setText(getMessage());
        tv_cancel.setText(getNegativeBtnText());
        tv_ok.setText(getPositiveBtnText());
        // For example, a bundle with neg_btn_visible true gives the R.string.times label;
        // otherwise it gives R.string.service. The cancel button stays visible in both cases.
        if (isNegativeBtnVisible()) {
            tv_service_text.setText(R.string.times);
        } else {
            tv_service_text.setText(R.string.service);
        }
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            // tv_ok reports BUTTON_POSITIVE; every other clicked view reports BUTTON_NEGATIVE.
            onClickListener.onClick(getDialog(), v.getId() == R.id.tv_ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        } else {
            dismiss();
        }
    }
}
