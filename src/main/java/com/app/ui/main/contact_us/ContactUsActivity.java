/*
 * Lets a logged-in user send a complaint or suggestion to the server. initializeComponent wires
 * the views, blocks emoji in the comment box and fills the spinner with two localized categories.
 * Tapping submit runs isValidation, and when it passes, contactUsFire builds a request from the
 * stored user id, the selected category and the trimmed comment. onWebRequestResponse hands the
 * contact-us reply to handleResponse. That method shows the server's error message or a thank-you
 * sheet whose OK button closes it and leaves the screen.
 */
package com.app.ui.main.contact_us;

import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.ContactUsRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.uitilites.EmojiExcludeFilter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

public class ContactUsActivity extends AppBaseActivity {

    private TextView tv_contact_us, tv_submit;
    private Spinner spinner_complain;
    private EditText et_comments;


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_contact_us = findViewById(R.id.tv_contact_us);
        spinner_complain = findViewById(R.id.spinner_complain);
        et_comments = findViewById(R.id.et_comments);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // setFilters replaces the field's whole filter array, so only the emoji filter is active
        // afterwards.
        et_comments.setFilters(new InputFilter[]{new EmojiExcludeFilter()});

        initializeSpinner();

    }

    private void initializeSpinner() {
        List<String> complaintTypes = getList();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ContactUsActivity.this, android.R.layout.simple_spinner_item, complaintTypes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_complain.setAdapter(dataAdapter);
    }


    /**
     * The order fixes the spinner positions, with the complaint label at index 0 and the
     * suggestion label at index 1.
     */
    private List<String> getList() {
        List<String> complaintTypes = new ArrayList<>();
        complaintTypes.add(getString(R.string.complain));
        complaintTypes.add(getString(R.string.suggestion));
        return complaintTypes;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                if (isValidation()) {
                    contactUsFire();
                }
                break;
        }
    }

    private void thanksDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_contactus, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        // Not cancelable, so the sheet can only be closed with OK, which also leaves the activity
        // through onBackPressed.
        dialog.setCancelable(false);

        TextView ok_btn = view.findViewById(R.id.tv_ok_btn);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    private boolean isValidation() {
        // The category check runs first, so while it fails, any problem with the comment is not
        // reported.
        String selectedType = spinner_complain.getSelectedItem().toString();
        if (selectedType.equals("Pick One")) {
            TextView errorText = (TextView) spinner_complain.getSelectedView();
            errorText.setError("Please select your complain type.");
            return false;
        }
        // Text is trimmed before the check, so whitespace-only input such as "   " is rejected
        // like empty input.
        if (et_comments.getText().toString().trim().isEmpty()) {
            et_comments.setError("Please enter your comments.");
            return false;
        }

        return true;
    }

    private void contactUsFire() {
        // Depends on a logged-in user being stored in preferences; the id is read from there, not
        // from the screen.
        String user_id = getUserPrefs().getLoggedInUser().getId();
        // The displayed label text, in the current locale, becomes the request subject.
        String complain = spinner_complain.getSelectedItem().toString().trim();
        String comments = et_comments.getText().toString().trim();

        ContactUsRequestModel model = new ContactUsRequestModel();
        model.user_id = user_id;
        model.subject = complain;
        model.message = comments;

        // The progress bar shown here is dismissed in onWebRequestResponse whatever the reply id.
        displayProgressBar(false);
        getWebRequestHelper().contactUs(model,this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            // Only ID_CONTACT_US is handled; for other ids the progress bar is just dismissed.
            case WebRequestConstants.ID_CONTACT_US:
                handleResponse(webRequest);
                break;
        }
    }

    private void handleResponse(WebRequest webRequest) {
        // The reply is parsed as LoginResponseModel, and only its error flag and message are read.
        LoginResponseModel responseModel = webRequest.getResponsePojo(LoginResponseModel.class);
        if (responseModel == null) return;
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        thanksDialog();

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contact_us;
    }
}
