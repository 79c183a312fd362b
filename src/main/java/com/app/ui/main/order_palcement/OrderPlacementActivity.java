/*
 * Collects and validates an order form, then drives three server calls whose replies all come back
 * through onWebRequestResponse and are dispatched by request id. The extras read in
 * initializeComponent fix the service data, the total and isDoor for the life of the screen, and
 * isDoor decides which block of fields is shown, which are required and which are sent. A prefill
 * call runs at start and fills only car fields that are still blank. Promo state moves in two
 * steps: the code is remembered when sent, and it becomes promoCode, with a new payAmount, only on
 * a successful reply. payAmount is what both the booking and the payment screen receive.
 */
package com.app.ui.main.order_palcement;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.BookOrderModel;
import com.app.model.webrequestmodel.BookOrderRequestModel;
import com.app.model.webrequestmodel.OrderPreFieldRequestModel;
import com.app.model.webrequestmodel.PromoCodeRequestModel;
import com.app.model.webresponsemodel.BookOrderPaymentResponseModel;
import com.app.model.webresponsemodel.BookingConfirmResponseModel;
import com.app.model.webresponsemodel.PromoCodeResponseModel;
import com.app.ui.dialogs.SetDateFromCalendar;
import com.app.ui.main.payment_wallet.PaymentActivity;
import com.imagePicker.FileInformation;
import com.imagePicker.ProfilePicDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * Order form for the services chosen in CategoryActivity: car details and photos, preferred date
 * and time, parking (mall path, mShow "false") or address (door path, mShow "true"), an optional
 * promo code. Book sends the order (id 16) and opens PaymentActivity with the booking id.
 */
public class OrderPlacementActivity extends AppBaseActivity {

    private TextView tv_service_type, tv_amount, tv_apply, tv_book;
    private EditText et_car_model, et_car_color, et_plate_number, et_date, et_time;
    private EditText et_parking_floor, et_parking_number, et_address, et_land_mark, et_promo_code;
    private ImageView iv_car_image, iv_plate_image;

    /**
     * Copied from the extras and sent unchanged; mId is used only on the mall path, and lat and
     * lng only on the door path.
     */
    private String mId, serviceIds, timeDuration, lat, lng, isShow;
    /** The service total from CategoryActivity; payAmount is what is left after a promo. */
    private String totalAmount, payAmount, promoCode, sentPromoCode;
    /**
     * Paths returned by the image picker. Both must be set before bookOrder will send, and a new
     * pick for the same slot replaces the old path.
     */
    private String carImagePath, plateImagePath;
    /**
     * Set once in initializeComponent; bookOrder reads it to choose the required fields and the
     * booking_type.
     */
    private boolean isDoor;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_order_placement;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_service_type = findViewById(R.id.tv_service_type);
        tv_amount = findViewById(R.id.tv_amount);
        et_car_model = findViewById(R.id.et_car_model);
        et_car_color = findViewById(R.id.et_car_color);
        et_plate_number = findViewById(R.id.et_plate_number);
        iv_car_image = findViewById(R.id.iv_car_image);
        iv_plate_image = findViewById(R.id.iv_plate_image);
        et_date = findViewById(R.id.et_date);
        et_time = findViewById(R.id.et_time);
        et_parking_floor = findViewById(R.id.et_parking_floor);
        et_parking_number = findViewById(R.id.et_parking_number);
        et_address = findViewById(R.id.et_address);
        et_land_mark = findViewById(R.id.et_land_mark);
        et_promo_code = findViewById(R.id.et_promo_code);
        tv_apply = findViewById(R.id.tv_apply);
        tv_book = findViewById(R.id.tv_book);
        LinearLayout ll_parking = findViewById(R.id.ll_parking);
        LinearLayout ll_address = findViewById(R.id.ll_address);

        iv_car_image.setOnClickListener(this);
        iv_plate_image.setOnClickListener(this);
        et_date.setOnClickListener(this);
        et_time.setOnClickListener(this);
        tv_apply.setOnClickListener(this);
        tv_book.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mId = bundle.getString("mId");
            serviceIds = bundle.getString("tId");
            timeDuration = bundle.getString("tTime");
            totalAmount = bundle.getString("tAmount");
            isShow = bundle.getString("mShow");
            lat = bundle.getString("lat");
            lng = bundle.getString("lng");
            // The "" default keeps services non-null when the key is absent or null, so the string
            // calls below cannot fail.
            String services = bundle.getString("getServiceType", "");
            // CategoryActivity leaves a trailing comma after the last title.
            if (services.endsWith(",")) {
                services = services.substring(0, services.length() - 1);
            }
            // Example: "Wash,Polish," loses its final comma above and is shown as "Wash, Polish".
            tv_service_type.setText(services.replace(",", ", "));
            et_address.setText(bundle.getString("add"));
            et_land_mark.setText(bundle.getString("land_mark"));
        }
        // payAmount starts at the full total, and only a successful promo reply lowers it.
        payAmount = totalAmount;
        tv_amount.setText("EGP" + payAmount);
        // equalsIgnoreCase on the literal means a null or unknown isShow gives false, so the mall
        // path is the fallback.
        isDoor = "true".equalsIgnoreCase(isShow);
        // The mall path shows the parking floor and number; the door path shows the address and
        // landmark prefilled from the extras.
        updateViewVisibility(ll_parking, isDoor ? View.GONE : View.VISIBLE);
        updateViewVisibility(ll_address, isDoor ? View.VISIBLE : View.GONE);

        // Prefills the car details from the user's earlier booking; the reply arrives later
        // through onWebRequestResponse.
        getLastOrderFields();
    }

    @Override
    public void onClick(View view) {
        // Each view given this listener above maps to one action; other ids are ignored.
        switch (view.getId()) {
            case R.id.iv_car_image:
                showImagePickerDialog(false);
                break;
            case R.id.iv_plate_image:
                showImagePickerDialog(true);
                break;
            case R.id.et_date:
                new SetDateFromCalendar(this).SetCalenderToTextbox(et_date, 1);
                break;
            case R.id.et_time:
                showTimePicker();
                break;
            case R.id.tv_apply:
                applyPromoCode();
                break;
            case R.id.tv_book:
                bookOrder();
                break;
        }
    }

    /**
     * Opens at the current time in 24-hour mode, so picking 9:05 writes "09:05". Locale.US keeps
     * ASCII digits whatever the app language is.
     */
    private void showTimePicker() {
        Calendar c = Calendar.getInstance();
        new TimePickerDialog(this, (view, hour, minute) ->
                et_time.setText(String.format(Locale.US, "%02d:%02d", hour, minute)),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    /**
     * isPlate selects both the path field that is stored and the ImageView that previews the pick.
     */
    private void showImagePickerDialog(boolean isPlate) {
        final ProfilePicDialog dialog = ProfilePicDialog.getNewInstance(false);
        dialog.setProfilePicDialogListner(new ProfilePicDialog.ProfilePicDialogListner() {
            @Override
            public void onProfilePicSelected(FileInformation fileInfo) {
                dialog.dismiss();
                // The name is the user id, a slot tag and the current millis, e.g. user 42 picking
                // a plate gives "42_plate_<millis>", so repeated picks get distinct names.
                String imageName = getUserModel().getId() + (isPlate ? "_plate_" : "_car_") + System.currentTimeMillis();
                String path = fileInfo.getBitmapPathForUpload(OrderPlacementActivity.this, 1024, 1024, "large/" + imageName);
                if (isPlate) {
                    plateImagePath = path;
                } else {
                    carImagePath = path;
                }
                loadImage(OrderPlacementActivity.this, isPlate ? iv_plate_image : iv_car_image, null, path, R.drawable.no_image);
            }

            @Override
            public void onProfilePicRemoved() {
                // removing a photo is not offered
            }
        });
        dialog.showDialog(OrderPlacementActivity.this, getFm());
    }

    private void getLastOrderFields() {
        // When offline or without a request helper, the prefill is skipped silently and the form
        // starts empty.
        if (!isOnline(this) || getWebRequestHelper() == null) {
            return;
        }
        OrderPreFieldRequestModel model = new OrderPreFieldRequestModel();
        model.user_id = getUserModel().getId();
        displayProgressBar(false);
        getWebRequestHelper().orderPreFields(model, this);
    }

    private void applyPromoCode() {
        String code = et_promo_code.getText().toString().trim();
        if (code.isEmpty()) {
            showErrorMsg(getString(R.string.op_enter_promo_code));
            return;
        }
        if (!isOnline(this) || getWebRequestHelper() == null) {
            return;
        }
        PromoCodeRequestModel model = new PromoCodeRequestModel();
        model.promocode = code;
        // The original totalAmount is sent, not payAmount, so a second code is computed from the
        // full price rather than stacking on an earlier discount.
        model.amount = totalAmount;
        // The code is held here, not in promoCode, until the server accepts it, so a rejected code
        // never reaches the booking.
        sentPromoCode = code;
        displayProgressBar(false);
        getWebRequestHelper().applyPromoCode(model, this);
    }

    /**
     * Checks the fields in form order and reports the first one missing.
     */
    private void bookOrder() {
        // Values are trimmed, so input made only of spaces counts as missing.
        String model = et_car_model.getText().toString().trim();
        String color = et_car_color.getText().toString().trim();
        String plate = et_plate_number.getText().toString().trim();
        String date = et_date.getText().toString().trim();
        String timeOfDay = et_time.getText().toString().trim();
        String floor = et_parking_floor.getText().toString().trim();
        String parking = et_parking_number.getText().toString().trim();
        String address = et_address.getText().toString().trim();

        if (model.isEmpty()) {
            showErrorMsg(getString(R.string.op_enter_car_model));
            return;
        }
        if (color.isEmpty()) {
            showErrorMsg(getString(R.string.op_enter_car_color));
            return;
        }
        if (plate.isEmpty()) {
            showErrorMsg(getString(R.string.op_enter_plate_number));
            return;
        }
        if (!isValidString(carImagePath)) {
            showErrorMsg(getString(R.string.op_select_car_image));
            return;
        }
        if (!isValidString(plateImagePath)) {
            showErrorMsg(getString(R.string.op_select_plate_image));
            return;
        }
        if (date.isEmpty()) {
            showErrorMsg(getString(R.string.op_select_date));
            return;
        }
        if (timeOfDay.isEmpty()) {
            showErrorMsg(getString(R.string.op_select_time));
            return;
        }
        // The parking fields are required only on the mall path and the address only on the door
        // path; the other path's fields are ignored.
        if (!isDoor && floor.isEmpty()) {
            showErrorMsg(getString(R.string.op_enter_parking_floor));
            return;
        }
        if (!isDoor && parking.isEmpty()) {
            showErrorMsg(getString(R.string.op_enter_parking_number));
            return;
        }
        if (isDoor && address.isEmpty()) {
            showErrorMsg(getString(R.string.op_enter_address));
            return;
        }
        // Reached only after all checks pass; when offline or without a helper, nothing is sent.
        if (!isOnline(this) || getWebRequestHelper() == null) {
            return;
        }

        BookOrderRequestModel requestModel = new BookOrderRequestModel();
        requestModel.user_id = getUserModel().getId();
        requestModel.category_id = serviceIds;
        requestModel.time_duration = timeDuration;
        // This is the discounted total when a promo was accepted, otherwise the full total.
        requestModel.amount = Double.parseDouble(payAmount);
        // Null when no promo code was accepted.
        requestModel.promocode = promoCode;
        requestModel.model_number = model;
        requestModel.color = color;
        requestModel.plate_number = plate;
        requestModel.car_image = new File(carImagePath);
        requestModel.plate_image = new File(plateImagePath);
        // Both fields carry the same "date time" text, such as the picked date followed by "
        // 09:05".
        requestModel.preferred_date_time = date + " " + timeOfDay;
        requestModel.preferred_date_time_string = date + " " + timeOfDay;
        // Door bookings send the address, landmark and coordinates, and mall bookings send the
        // mall id and parking spot; the other path's fields stay unset.
        if (isDoor) {
            requestModel.booking_type = "door";
            requestModel.booking_address = address;
            requestModel.landmark = et_land_mark.getText().toString().trim();
            requestModel.latitude = lat;
            requestModel.longitude = lng;
        } else {
            requestModel.booking_type = "mall";
            requestModel.mall_id = mId;
            requestModel.parking_floor = floor;
            requestModel.parking_number = parking;
        }
        displayProgressBar(false);
        getWebRequestHelper().bookOrder(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Every request here shows the progress bar first, so it is dismissed before dispatch,
        // whatever the reply.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_LAST_JOB_HISTORY:
                handleLastOrderResponse(webRequest);
                break;
            case WebRequestConstants.ID_APPLY_PROMO_CODE:
                handlePromoCodeResponse(webRequest);
                break;
            case WebRequestConstants.ID_BOOK_ORDER:
                handleBookOrderResponse(webRequest);
                break;
        }
    }

    /**
     * A user with no earlier booking gets an error here; the form then simply stays empty.
     */
    private void handleLastOrderResponse(WebRequest webRequest) {
        BookOrderPaymentResponseModel responseModel = webRequest.getResponsePojo(BookOrderPaymentResponseModel.class);
        if (responseModel == null) {
            return;
        }
        BookOrderModel data = responseModel.getData();
        // Only the model, colour and plate are copied from the earlier booking.
        if (!responseModel.isError() && data != null) {
            fillIfEmpty(et_car_model, data.getModel_number());
            fillIfEmpty(et_car_color, data.getColor());
            fillIfEmpty(et_plate_number, data.getPlate_number());
        }
    }

    /**
     * Leaves text the user typed before the reply arrived untouched, and ignores blank server
     * values.
     */
    private void fillIfEmpty(EditText editText, String value) {
        if (isValidString(value) && editText.getText().toString().trim().isEmpty()) {
            editText.setText(value);
        }
    }

    private void handlePromoCodeResponse(WebRequest webRequest) {
        PromoCodeResponseModel responseModel = webRequest.getResponsePojo(PromoCodeResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError() && responseModel.getData() != null) {
            // Only now does the sent code become the booked one; a failed reply keeps the earlier
            // promoCode and payAmount.
            promoCode = sentPromoCode;
            // The new amount is kept as text so that bookOrder can parse it back with
            // Double.parseDouble.
            payAmount = "" + responseModel.getData().getNew_amount();
            tv_amount.setText("EGP" + payAmount);
        } else {
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleBookOrderResponse(WebRequest webRequest) {
        BookingConfirmResponseModel responseModel = webRequest.getResponsePojo(BookingConfirmResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // The new booking id, the amount actually charged and the path flag are handed on to
        // PaymentActivity.
        if (!responseModel.isError() && responseModel.getData() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("bID", "" + responseModel.getData().getId());
            bundle.putString("amount", payAmount);
            bundle.putString("mShow", isShow);
            goToPaymentActivity(bundle);
        } else {
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * Starts PaymentActivity with a fade; this screen is not finished and stays on the back stack.
     */
    private void goToPaymentActivity(Bundle bundle) {
        Intent intent = new Intent(this, PaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
