/*
 * Shows one booking's details from a parcelable list passed in the intent extras, with a
 * horizontal strip of its images and, for completed bookings, buttons that open the status screen
 * and a bottom-sheet feedback form. onStart reads the extras, fills the views found in
 * initializeComponent and stores the booking and cleaner ids that the feedback request needs.
 * Submitting the form posts through the web request helper. The reply comes back in
 * onWebRequestResponse, which passes feedback replies to handleResponse, and that method closes
 * the sheet on success. Tapping an image opens ZoomImageViewActivity with that image's address.
 */
package com.app.ui.main.order_detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.OrderHistoryModel;
import com.app.model.webrequestmodel.SendFeedBackRequestURL;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.ui.main.order_detail.adapter.OrderDetailAdapter;
import com.app.ui.main.order_status.OrderStatusActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends AppBaseActivity {

    private ImageView iv_user_iamge;
    private TextView tv_user_name, tv_order_status, tv_phone_number, tv_color, tv_service_type, tv_car_make, tv_car_model, tv_parking_spot_no,
            tv_license_plate_no, tvPaymentTime, tvDateTime, tv_status, tvFeedBack;
    private RecyclerView recycler_view;
    private OrderDetailAdapter adapter;
    private ArrayList<OrderHistoryModel> data;
    private Dialog dialog;
    private TextView dSubmit, dCancel;
    private Spinner dSubject;
    private RatingBar dRating;
    private EditText dDescription;
    /**
     * bookingId and cleanerId are set in onStart from the last entry of data and go into every
     * feedback request.
     */
    private String bookingId, cleanerId, selectedRating = "0.0";
    /**
     * The adapter holds this same list object, so the changes setData makes here decide what the
     * strip shows; each setData that passes its image check leaves exactly one entry.
     */
    ArrayList<String> imageList = new ArrayList<>();

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_user_iamge = findViewById(R.id.iv_user_iamge);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_phone_number = findViewById(R.id.tv_phone_number);
        tv_color = findViewById(R.id.tv_color);
        tv_service_type = findViewById(R.id.tv_service_type);
        tv_car_make = findViewById(R.id.tv_car_make);
        tv_car_model = findViewById(R.id.tv_car_model);
        tv_parking_spot_no = findViewById(R.id.tv_parking_spot_no);
        tv_license_plate_no = findViewById(R.id.tv_license_plate_no);
        tvPaymentTime = findViewById(R.id.tvPaymentTime);
        tvDateTime = findViewById(R.id.tvDateTime);
        recycler_view = findViewById(R.id.recycler_view);
        tv_status = findViewById(R.id.tv_status);
        tv_order_status = findViewById(R.id.tv_order_status);
        tvFeedBack = findViewById(R.id.tvFeedBack);
        tv_order_status.setOnClickListener(this);
        tvFeedBack.setOnClickListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_status:
                Bundle extras = new Bundle();
                // Forwards the same list this screen received, so the status screen gets the same
                // bookings.
                extras.putParcelableArrayList("data", data);
                goToOrderStatusActivity(extras);
                break;
            case R.id.tvFeedBack:
                dialogFeedBack();
                break;
        }
    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        // Because the adapter is given imageList itself, the position passed to the click listener
        // indexes the same list used to build the zoom bundle.
        adapter = new OrderDetailAdapter(this, imageList);
        recycler_view.setLayoutManager(getHorizontalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Only clicks whose view id is llTop open the zoom screen; other views in the row
                // do nothing.
                if (v.getId() == R.id.llTop) {
                    Bundle bundle = new Bundle();
                    bundle.putString("img", imageList.get(position));
                    goToZoomActivity(bundle);
                }
            }
        });
    }

    private void goToOrderStatusActivity(Bundle b) {
        Intent intent = new Intent(this, OrderStatusActivity.class);
        if (null != b) {
            intent.putExtras(b);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToZoomActivity(Bundle b) {
        Intent intent = new Intent(this, ZoomImageViewActivity.class);
        if (null != b) {
            intent.putExtras(b);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Returns without showing progress or any message when offline; the reply to the request
     * arrives later in onWebRequestResponse under ID_FEED_BACK.
     */
    private void apiFeedBackApiFire(String subject, String description, String rating) {
        if (!isOnline(this))
            return;
        String userId = getUserPrefs().getLoggedInUser().getId();
        SendFeedBackRequestURL requestURL = new SendFeedBackRequestURL();
        requestURL.user_id = userId;
        requestURL.booking_id = bookingId;
        requestURL.cleaner_id = cleanerId;
        requestURL.rating = rating;
        requestURL.subject = subject;
        requestURL.description = description;
        displayProgressBar(false);
        getWebRequestHelper().sendFeedBack(requestURL, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for any request id, not only feedback.
        dismissProgressBar();
        // 21: send feedback request
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_FEED_BACK) {
            handleResponse(webRequest);
        }

    }

    /**
     * The reply is parsed as LoginResponseModel and only its error flag and message are used; a
     * null parse ends silently, and on error the sheet stays open so the user can submit again.
     */
    private void handleResponse(WebRequest webRequest) {
        LoginResponseModel responsePojo = webRequest.getResponsePojo(LoginResponseModel.class);
        if (responsePojo == null)
            return;

        if (!responsePojo.isError()) {
            try {
                showCustomToast(responsePojo.getMessage());
                // dialog is the sheet built by the latest dialogFeedBack call; an exception from
                // the toast or dismiss is only printed.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * Each call builds a new sheet and replaces dialog and the d* fields. Because
     * setCancelable(false) is set, back and outside taps do nothing, and only Cancel or a
     * successful reply closes the sheet.
     */
    private void dialogFeedBack() {
        View view = getLayoutInflater().inflate(R.layout.dialog_feedback, null);
        dialog = new BottomSheetDialog(OrderDetailActivity.this);
        dialog.setCancelable(false);
        dSubject = view.findViewById(R.id.spinner_complain);
        dDescription = view.findViewById(R.id.etDescription);
        dRating = view.findViewById(R.id.service_RatingBar);
        dSubmit = view.findViewById(R.id.tvSubmit);
        dCancel = view.findViewById(R.id.tvCancel);
        initializeSpinner();
        // Submit reads the bar again, so selectedRating does not reach the request. A rating of
        // 3.5 is sent as "3.5".
        dRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                selectedRating = "" + ratingBar.getRating();
                Log.e("getRating", "" + selectedRating);
            }
        });
        dSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidation()) {
                    // An untouched bar sends "0.0".
                    apiFeedBackApiFire(dSubject.getSelectedItem().toString(), dDescription.getText().toString().trim(), "" + dRating.getRating());
                }
            }
        });
        dCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The subject is checked before the description. The selected spinner view is cast to
     * TextView, which matches the simple_spinner_item layout, so the error shows on it.
     * Description is trimmed, so whitespace alone fails.
     */
    private boolean isValidation() {
        if (dSubject.getSelectedItem().toString().isEmpty()) {
            TextView errorText = (TextView) dSubject.getSelectedView();
            errorText.setError(getString(R.string.enterfeedback));
            dSubject.requestFocus();
            return false;
        } else if (dDescription.getText().toString().trim().isEmpty()) {
            dDescription.setError(getString(R.string.enterdescription));
            return false;
        }
        return true;
    }

    /**
     * This runs on every start, including the return from the status or zoom screen, so the views,
     * ids and adapter are rebuilt each time. With entries A then B, the screen and the ids end up
     * showing B. Nothing happens when there are no extras.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            data = b.getParcelableArrayList("data");
            for (int i = 0; i < data.size(); i++) {
                bookingId = "" + data.get(i).getBooking_id();
                cleanerId = "" + data.get(i).getCleaner_id();
                setData(i);
            }
            initializeRecyclerView();
        }
    }

    /**
     * Status text "pending" in any case gets the blue background, and anything else gets the
     * completed one. The two buttons appear only for the exact text "COMPLETED", so "completed"
     * hides them.
     */
    @SuppressLint("SetTextI18n")
    private void setData(int i) {
        loadImage(this, iv_user_iamge, null, data.get(i).getMall_image(), R.drawable.no_image);
        tv_user_name.setText(data.get(i).getUser_name());
        tv_phone_number.setText(data.get(i).getUser_phone());
        tv_color.setText(data.get(i).getColor());
        tv_service_type.setText(data.get(i).getCategory_name());
        tvPaymentTime.setText(data.get(i).getPayment_type());
        // Preferred date wins when present and non-empty; otherwise the booking date is shown.
        if (data.get(i).getPreferred_date_time() != null && !data.get(i).getPreferred_date_time().isEmpty())
            tvDateTime.setText("" + data.get(i).getPreferred_date_time());
        else
            tvDateTime.setText("" + data.get(i).getBooking_date());
        tv_car_make.setText(data.get(i).getModel_number());
        tv_car_model.setText(data.get(i).getModel_number());
        tv_parking_spot_no.setText(data.get(i).getParking_number());
        tv_license_plate_no.setText(data.get(i).getPlate_number());
        tv_status.setText(data.get(i).getStatus());
        if (data.get(i).getStatus().equalsIgnoreCase("PENDING")) {
            tv_status.setBackground(getResources().getDrawable(R.drawable.bg_status_blue));
        } else {
            tv_status.setBackground(getResources().getDrawable(R.drawable.bg_status_completed));
        }

        // The list is replaced when either the car or the plate image is non-empty, but only the
        // plate image is added.
        if (!data.get(i).getCar_image().isEmpty() || !data.get(i).getPlate_image().isEmpty()) {
            imageList.clear();
            imageList.add(data.get(i).getPlate_image());
        }
        if (data.get(i).getStatus().equals("COMPLETED")) {
            tv_order_status.setVisibility(View.VISIBLE);
            tvFeedBack.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the buttons' space in the layout, unlike GONE.
            tv_order_status.setVisibility(View.INVISIBLE);
            tvFeedBack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Order fixes the spinner positions: complaint first, suggestion second. The label text is
     * what is sent as the subject.
     */
    private List<String> getList() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.complain));
        list.add(getString(R.string.suggestion));
        return list;
    }

    private void initializeSpinner() {
        List<String> dataList = getList();
        ArrayAdapter<CharSequence> dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, dataList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dSubject.setAdapter(dataAdapter);
    }
}
