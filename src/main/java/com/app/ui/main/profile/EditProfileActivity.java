/*
 * Lets the user edit their full name and change their profile picture. The current user arrives as
 * JSON in the "DATA" extra and fills the form at startup. Submitting validates the name and sends
 * an edit-profile request. Picking a picture resizes it, stores the file paths as tags on the
 * image view and uploads it at once. Both replies come back through onWebRequestResponse. On
 * success they store the returned user in preferences and close the screen.
 */
package com.app.ui.main.profile;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.EditProfileRequestModel;
import com.app.model.webrequestmodel.UpdateAvataarModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.uitilites.EmojiExcludeFilter;
import com.google.gson.Gson;
import com.imagePicker.FileInformation;
import com.imagePicker.ProfilePicDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.io.File;

public class EditProfileActivity extends AppBaseActivity {

    private ImageView iv_user_iamge, iv_camera;
    private EditText et_user_name, et_email_address, et_mobile_number, et_location, et_password;
    private TextView tv_login;

    /**
     * Routing keys passed to handleResponse to tell the profile reply from the avatar reply.
     */
    private final String TYPE_PROFILE = "profile";
    private final String TYPE_AVATAAR = "image";
    /**
     * Holds the large-image path last read from the image view tag by avtarUpdateFire.
     */
    private String imagepath = "";

    /**
     * Re-parses the "DATA" JSON on every call and returns null when the bundle or extra is missing
     * or fails isValidString; setUserData therefore parses it several times.
     */
    @Override
    public UserModel getUserModel() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String data = bundle.getString("DATA");
            if (isValidString(data)) {
                return new Gson().fromJson(data, UserModel.class);
            }
        }
        return null;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        iv_user_iamge = findViewById(R.id.iv_user_iamge);
        iv_camera = findViewById(R.id.iv_camera);
        et_user_name = findViewById(R.id.et_user_name);
        et_email_address = findViewById(R.id.et_email_address);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        et_location = findViewById(R.id.et_location);
        et_password = findViewById(R.id.et_password);
        tv_login = findViewById(R.id.tv_login);

        iv_camera.setOnClickListener(this);
        tv_login.setOnClickListener(this);

        // Emoji filtering is applied to name, email and mobile only, not to location or password.
        et_user_name.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        et_email_address.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        et_mobile_number.setFilters(new InputFilter[]{new EmojiExcludeFilter()});

        setUserData();


    }

    private void setUserData() {

        // Without a "DATA" extra, the fields keep whatever the layout defines.
        if (getUserModel() != null) {

            et_user_name.setText(getUserModel().getFull_name());
            et_email_address.setText(getUserModel().getEmail());
            et_mobile_number.setText(getUserModel().getPhone());

            //set cursor in edittext
            et_user_name.setSelection(et_user_name.getText().length());
            et_email_address.setSelection(et_email_address.getText().length());
            et_mobile_number.setSelection(et_mobile_number.getText().length());

            // set the profile pic
            if (getUserModel().getProfile_image() != null && !getUserModel().getProfile_image().isEmpty()) {
                loadImage(this, iv_user_iamge, null, getUserModel().getProfile_image(), R.drawable.no_image);
            }
        }


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_camera:
                showImagePickerDialog();
                break;
            case R.id.tv_login:
                submit();

                break;

        }

    }

    /**
     * Checks run in order: a null getValidate result, then an empty name, then a name shorter than
     * 2 characters ("A" is rejected, "Al" passes), then connectivity.
     */
    private void submit() {
        if (getValidate() == null)
            return;


        String fullname = et_user_name.getText().toString().trim();

        if (TextUtils.isEmpty(fullname)) {
            showErrorMsg("Please enter your full name.");
            return;
        }


        if (fullname.length() < 2) {
            showErrorMsg(getString(R.string.fullnamelength));
            return;
        }

        if (!isOnline(this)) return;
        if (getWebRequestHelper() == null) return;
        displayProgressBar(false);

        String userID = getUserPrefs().getLoggedInUser().getId();
        EditProfileRequestModel requestModel = new EditProfileRequestModel();

        requestModel.user_id = userID;

        // Only the full name is sent; current_location goes as an empty string, and the email and
        // mobile fields are not read.
        requestModel.full_name = fullname;
        requestModel.current_location = "";

        displayProgressBar(false);
        getWebRequestHelper().editUseprifleUrl(requestModel, this);


    }


    private void showImagePickerDialog() {
        // Passing false to getNewInstance is the only option set here; the remove callback below
        // does nothing.
        final ProfilePicDialog dialog = ProfilePicDialog.getNewInstance(false);
        dialog.setProfilePicDialogListner(new ProfilePicDialog.ProfilePicDialogListner() {
            @Override
            public void onProfilePicSelected(FileInformation fileInfo) {
                dialog.dismiss();
                // The file name joins the user id and the current time in milliseconds, e.g.
                // "42_profile_pic_1700000000000", under "large/" and "thumb/" folders.
                String imageName = getUserPrefs().getLoggedInUser().getId() + "_profile_pic_" + System.currentTimeMillis();
                // Two resized copies are produced, at most 1024 by 1024 for upload and 500 by 500
                // for the preview.
                String uploadPath = fileInfo.getBitmapPathForUpload(EditProfileActivity.this, 1024, 1024, "large/" + imageName);
                String uploadPathThumb = fileInfo.getBitmapPathForUpload(EditProfileActivity.this, 500, 500, "thumb/" + imageName);
                // The tags are how avtarUpdateFire later finds the chosen files.
                iv_user_iamge.setTag(R.id.image_path_tag, uploadPath);
                iv_user_iamge.setTag(R.id.image_path_thumb_tag, uploadPathThumb);

                loadImage(EditProfileActivity.this, iv_user_iamge, null, uploadPathThumb, R.drawable.no_image);
                // The upload starts as soon as the preview is shown; no separate save tap is
                // needed.
                avtarUpdateFire();

            }

            @Override
            public void onProfilePicRemoved() {
                // removing the profile pic is not supported
            }
        });
        dialog.showDialog(EditProfileActivity.this, getFm());
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_EDIT_PROFILE:
                handleResponse(webRequest, TYPE_PROFILE);
                break;
            case WebRequestConstants.UPDATE_USER_AVATAR:
                handleResponse(webRequest, TYPE_AVATAAR);
                break;
        }
    }

    /**
     * Both branches parse a LoginResponseModel, save the returned user and close the screen. They
     * differ in the toast text, and the avatar branch also clears the path tag.
     */
    private void handleResponse(WebRequest webRequest, String type) {

        if (type.equals(TYPE_PROFILE)) {
            LoginResponseModel responseModel = webRequest.getResponsePojo(LoginResponseModel.class);
            if (responseModel == null) return;
            if (!responseModel.isError() && responseModel.getData() != null) {

                showCustomToast(getString(R.string.profileupdatedsuucees));
                getUserPrefs().updateLoggedInUser(responseModel.getData());
                onBackPressed();
            } else {
                showErrorMsg(responseModel.getMessage());
            }
        } else {
            LoginResponseModel responseModel = webRequest.getResponsePojo(LoginResponseModel.class);
            if (responseModel == null) return;
            if (!responseModel.isError() && responseModel.getData() != null) {
                showCustomToast(getString(R.string.profileupdated));
                getUserPrefs().updateLoggedInUser(responseModel.getData());
                // After clearing, calling avtarUpdateFire again without a new pick shows the
                // image-not-found toast.
                iv_user_iamge.setTag(R.id.image_path_tag, "");
                onBackPressed();
            } else {
                showErrorMsg(responseModel.getMessage());
            }


        }
    }

    /**
     * Reads the large-image path from the view tag and sends it as a File with the user id; the
     * thumbnail path is only used for the preview.
     */
    private void avtarUpdateFire() {

        imagepath = (String) iv_user_iamge.getTag(R.id.image_path_tag);
        // TextUtils.isEmpty covers both null and "", so a missing tag stops the upload here.
        if (TextUtils.isEmpty(imagepath)) {
            showCustomToast(getString(R.string.imagenotfound));
            return;
        }
        if (!isOnline(this)) return;

        if (getWebRequestHelper() == null) return;
        displayProgressBar(false);

        String userID = getUserPrefs().getLoggedInUser().getId();
        UpdateAvataarModel updateAvtaarRequest = new UpdateAvataarModel();

        updateAvtaarRequest.user_id = userID;
        updateAvtaarRequest.image = new File(imagepath);

        displayProgressBar(false);
        getWebRequestHelper().updateAvtaar(updateAvtaarRequest, this);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_edit_profile;
    }
}
