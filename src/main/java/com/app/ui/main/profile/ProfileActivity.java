/*
 * Displays the logged-in user's profile as read-only text and photo, fetched from the server on
 * every resume. A successful reply is kept in userModel, written to user preferences and shown on
 * screen. The edit button passes that model as JSON under "DATA" to EditProfileActivity. Returning
 * from there triggers a fresh fetch through onResume.
 */
package com.app.ui.main.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.GetProfileRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class ProfileActivity extends AppBaseActivity {

    private static final String TAG = "ProfileActivity";


    private LinearLayout ll_data_lay;
    private ImageView iv_user_iamge, iv_camera;
    private TextView tv_user_name, tv_mobile_no, tv_email_address, tv_location, tv_user_names, tv_password;
    private TextView tv_edit_profile;
    /**
     * Stays null until the first successful profile reply; onClick and updateView read it.
     */
    private UserModel userModel;


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        ll_data_lay = findViewById(R.id.ll_data_lay);
        iv_user_iamge = findViewById(R.id.iv_user_iamge);
        iv_camera = findViewById(R.id.iv_camera);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_mobile_no = findViewById(R.id.tv_mobile_no);
        tv_email_address = findViewById(R.id.tv_email_address);
        tv_location = findViewById(R.id.tv_location);
        tv_password = findViewById(R.id.tv_password);
        tv_edit_profile = findViewById(R.id.tv_edit_profile);

        // The camera icon is hidden because photo changes are done from EditProfileActivity.
        updateViewVisibility(iv_camera, View.GONE);

        tv_edit_profile.setOnClickListener(this);
    }


    /**
     * Returns silently when offline or when there is no request helper; otherwise the reply
     * arrives through onWebRequestResponse.
     */
    private void getprofileData() {
        if (!isOnline(this)) return;

        if (getWebRequestHelper() == null) return;
        displayProgressBar(false);

        String userID = getUserPrefs().getLoggedInUser().getId();
        GetProfileRequestModel getProfile = new GetProfileRequestModel();

        getProfile.user_id = userID;

        displayProgressBar(false);
        getWebRequestHelper().getuseprifle(getProfile, this);

    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_profile;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit_profile) {
            Bundle bundle = new Bundle();

            // If the profile has not loaded yet, an empty bundle is sent and EditProfileActivity's
            // getUserModel returns null, so its form starts empty.
            if (userModel != null) {
                bundle.putString("DATA", new Gson().toJson(userModel));
            }
            goToEditProfileActivity(bundle);
        }
    }


    private void goToEditProfileActivity(Bundle bundle) {

        Intent intent = new Intent(ProfileActivity.this, EditProfileActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_PROFILE:
                handleprofileresponse(webRequest);
                break;
        }
    }

    private void handleprofileresponse(WebRequest webRequest) {


        LoginResponseModel responseModel = webRequest.getResponsePojo(LoginResponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError() && responseModel.getData() != null) {
            userModel = responseModel.getData();
            // Saving to preferences keeps the stored logged-in user in step with what the server
            // just returned.
            getUserPrefs().updateLoggedInUser(userModel);
            updateView();
        } else {
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void updateView() {
        // Only name, phone, email and photo are filled; the location and password views keep their
        // layout text.
        tv_user_name.setText(userModel.getFull_name());
        tv_mobile_no.setText(userModel.getPhone());
        tv_email_address.setText(userModel.getEmail());

        loadImage(this, iv_user_iamge, null, userModel.getProfile_image(), R.drawable.no_image);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching after super.onResume means edits saved in EditProfileActivity show up as soon
        // as this screen returns.
        getprofileData();
    }
}
