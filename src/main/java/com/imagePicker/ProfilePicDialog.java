/*
 * Builds a title-less dialog of text options in code. It sends the user to the camera or gallery
 * and reports the outcome to ProfilePicDialogListner. A camera tap first checks the CAMERA
 * permission and, if needed, requests it through the fragment, so the grant returns to
 * onRequestPermissionsResult, which then opens the camera. Picker results come back to
 * onActivityResult, which prefers a returned Uri over a thumbnail bitmap and wraps either one in
 * FileInformation. The remove option exists only when the showRemove argument was set.
 */
package com.imagePicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Lets the user take a photo or pick one from the gallery and hands it to the listener as a
 * FileInformation. The dialog stays open while the camera or gallery runs; the listener dismisses
 * it, and a cancelled pick dismisses it here.
 */
public class ProfilePicDialog extends DialogFragment implements View.OnClickListener {
    private static final String KEY_SHOW_REMOVE = "show_remove";
    /**
     * Both codes also filter onActivityResult; REQUEST_CAMERA serves both the permission request
     * and the capture.
     */
    private static final int REQUEST_GALLERY = 301;
    private static final int REQUEST_CAMERA = 302;

    private ProfilePicDialogListner listener;
    /**
     * tv_remove stays null when the remove option is not shown, so onClick never matches it.
     */
    private TextView tv_camera, tv_gallery, tv_remove, tv_cancel;

    public interface ProfilePicDialogListner {
        void onProfilePicSelected(FileInformation fileInfo);

        void onProfilePicRemoved();
    }

    public static ProfilePicDialog getNewInstance(boolean showRemove) {
        ProfilePicDialog dialog = new ProfilePicDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_REMOVE, showRemove);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setProfilePicDialogListner(ProfilePicDialogListner listener) {
        this.listener = listener;
    }

    public void showDialog(Context context, FragmentManager fm) {
        // The tag is the class's simple name, which callers can use to find the shown dialog; the
        // context argument is not used.
        show(fm, ProfilePicDialog.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style applies before the dialog is created.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        tv_camera = addOption(layout, "Take Photo");
        tv_gallery = addOption(layout, "Choose from Gallery");
        if (getArguments() != null && getArguments().getBoolean(KEY_SHOW_REMOVE)) {
            tv_remove = addOption(layout, "Remove Photo");
        }
        tv_cancel = addOption(layout, "Cancel");
        return layout;
    }

    private TextView addOption(LinearLayout layout, String text) {
        TextView option = new TextView(getContext());
        // 16dp converted to pixels for the current density, for example 32px at density 2.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        option.setPadding(padding, padding, padding, padding);
        option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        option.setTextColor(Color.BLACK);
        option.setText(text);
        option.setOnClickListener(this);
        layout.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return option;
    }

    @Override
    public void onClick(View v) {
        if (v == tv_camera) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                // If the user denies the permission, onRequestPermissionsResult does nothing and
                // the dialog stays open.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else if (v == tv_gallery) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
        } else if (v == tv_remove) {
            dismiss();
            if (listener != null) listener.onProfilePicRemoved();
        } else if (v == tv_cancel) {
            dismiss();
        }
    }

    private void openCamera() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results for request codes this dialog did not start.
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) return;
        FileInformation fileInfo = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The camera gives its thumbnail as the "data" extra; some cameras and every gallery give a Uri.
            Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
            // A Uri wins when both are present; a result with neither leaves fileInfo null.
            if (data.getData() != null) fileInfo = new FileInformation(data.getData());
            else if (thumbnail instanceof Bitmap) fileInfo = new FileInformation((Bitmap) thumbnail);
        }
        if (fileInfo != null && listener != null) {
            listener.onProfilePicSelected(fileInfo);
        } else {
            // Uses dismissAllowingStateLoss because the result can arrive after the host's state
            // was saved, when a plain dismiss would throw. A cancelled pick, an empty result or a
            // missing listener all end here.
            dismissAllowingStateLoss();
        }
    }
}
