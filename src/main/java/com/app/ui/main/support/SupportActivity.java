/*
 * Lets a logged-in user send a free-text support message. Submit validates that the trimmed
 * comment is not empty, then, if online, sends it with the user's id. The reply shows a toast and
 * closes the screen on success, or shows the server message on error.
 */
package com.app.ui.main.support;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.AddSupportRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.uitilites.EmojiExcludeFilter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class SupportActivity extends AppBaseActivity {

    private EditText et_comments;
    private TextView tv_submit;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_comments = findViewById(R.id.et_comments);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // The filter is applied to every keystroke, so emoji can never reach the request.
        et_comments.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_support;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (isValidation()) {
                    addSupportApiFire();
                }
                break;

        }
    }

    /*checking validations*/
    private boolean isValidation() {
        // Trimming makes a comment of only spaces count as empty; for example "   " shows the
        // error and sends nothing.
        if (et_comments.getText().toString().trim().isEmpty()) {
            et_comments.setError(getString(R.string.entermessage));
            return false;
        }
        return true;
    }

    private void addSupportApiFire() {
        if (!isOnline(this)) {
            return;
        }
        // Requires a logged-in user; the id comes from stored preferences, not from the screen.
        String userId = getUserPrefs().getLoggedInUser().getId();
        String comment = et_comments.getText().toString().trim();
        AddSupportRequestModel requestModel = new AddSupportRequestModel();
        requestModel.user_id = userId;
        requestModel.comment = comment;
        // The progress bar stays until `onWebRequestResponse` dismisses it.
        displayProgressBar(false);
        getWebRequestHelper().sendSupport(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest response) {
        // The progress bar is dismissed for every reply id, including ones not handled below.
        dismissProgressBar();
        switch (response.getWebRequestId()) {
            // ID_ADD_SUPPORT is the only one handled.
            case WebRequestConstants.ID_ADD_SUPPORT:
                handleResponse(response);
                break;
        }
    }

    private void handleResponse(WebRequest response) {
        LoginResponseModel responseModel = response
                .getResponsePojo(LoginResponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            try {
                Toast.makeText(getApplicationContext(), responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                // After a successful send, the screen closes as if the user pressed Back.
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showErrorMsg(responseModel.getMessage());
        }
    }
}
