/*
 * Selection dialog for ComplainTypeModel items that sets its title from resources and sizes its
 * window to wrap height, 0.9 of screen width through DeviceScreenUtil, and 0.8 dim.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.view.WindowManager;

import com.R;
import com.app.model.ComplainTypeModel;
import com.app.ui.dialogs.selection.DataDialog;
import com.utilities.DeviceScreenUtil;

public class ComplainTypeDialog extends DataDialog<ComplainTypeModel> {

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The title's string needs the attached context, which a constructor does not have yet.
        setTitle(getString(R.string.selecttype));
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = DeviceScreenUtil.getInstance().getWidth(0.9f);
        mParams.dimAmount = 0.8f;
    }
}
