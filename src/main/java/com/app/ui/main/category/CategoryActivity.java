/*
 * Shows a two-column grid of service categories and turns the user's picks into the extras for
 * OrderPlacementActivity. onStart reads the launching extras and picks one of two requests: the
 * home-category request when there is no "mId" extra and "mShow" is "true", otherwise the mall
 * category request for that id. onWebRequestResponse passes either reply to a handler that refills
 * the shared list and rebuilds the CategoryAdapter; the home reply also stores the delivery
 * charge. Tapping confirm reads the adapter's checked items and sums their amounts and times. It
 * then either opens the order screen directly or first shows a final-charges dialog that adds the
 * delivery charge.
 */
package com.app.ui.main.category;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.CategoryModel;
import com.app.model.webrequestmodel.CategoryRequestModel;
import com.app.model.webresponsemodel.GetCategoryResponseModel;
import com.app.ui.dialogs.AlertDialog;
import com.app.ui.dialogs.ServiceChargeDialog;
import com.app.ui.main.category.adapter.CategoryAdapter;
import com.app.ui.main.order_palcement.OrderPlacementActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;

public class CategoryActivity extends AppBaseActivity {

    private RecyclerView recycler_view;
    /**
     * The same instance is handed to CategoryAdapter, so clearing and refilling it here changes
     * what the adapter shows, and openTimeAndPriceDialog reads from it by adapter position.
     */
    private ArrayList<CategoryModel> list = new ArrayList<>();
    private CategoryAdapter adapter;
    private TextView confirmBtn;
    ImageView btn;
    /**
     * Rebuilt from the selected items on each confirm tap; getTotalAmount and getTotalTime sum
     * these two lists.
     */
    private ArrayList<Double> amountList = new ArrayList<>();
    private ArrayList<Integer> timeList = new ArrayList<>();
    /**
     * Flipped by openTimeAndPriceDialog and by a positive click in the recommendation dialog, and
     * set to false when the service-charge dialog closes through any button other than positive.
     */
    private boolean its_ok = false;
    private double totalAmount = 0;
    private int totalTime = 0;
    private String mID = "";
    /**
     * Holds the "mShow" extra; "true", compared case-insensitively, selects the home flow with
     * delivery charges, and the value is passed to the adapter as its type.
     */
    String isShow = "";
    private TextView tvDeliveryCharges;
    private LinearLayout llDeliveryCharges;
    private String lat = "";
    private String lng = "";

    private String address = "";
    private String landMark = "";
    /**
     * Delivery charge from the home-category reply, added to the item total on confirm; it stays
     * 0.0 in the mall flow.
     */
    private Double extraCharge = 0.0;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The view lookups done here are used later by onStart, the response handlers and onClick;
        // those fields stay null until this runs.
        initializeRecyclerView();

    }

    private void initializeRecyclerView() {

        recycler_view = findViewById(R.id.recycler_view);
        confirmBtn = findViewById(R.id.tvConfirm);
        tvDeliveryCharges = findViewById(R.id.tvDeliveryCharges);
        llDeliveryCharges = findViewById(R.id.llDeliveryCharges);
        // Clicks are routed to this activity's onClick, which acts only on the R.id.tvConfirm id.
        confirmBtn.setOnClickListener(this);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_category;
    }


    /**
     * Builds the recommendation dialog from bundle keys; a positive click toggles its_ok and any
     * other button only dismisses.
     */
    public void addAlertDialog(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Recommendation");
        bundle.putString("message", "Please wash is much recommended too for better car care.");
        bundle.putString("pos_btn", "OK Add it");
        bundle.putString("neg_btn", "No");
        bundle.putBoolean("neg_btn_visible", true);

        AlertDialog alrtdlg = AlertDialog.getInstance(bundle);
        alrtdlg.setOnClickListener((dialogInterface, btnId) -> {
            switch (btnId) {

                case DialogInterface.BUTTON_POSITIVE:
                    dialogInterface.dismiss();
                    if (its_ok) {
                        its_ok = false;
                    } else {
                        its_ok = true;
                    }
                    break;

                default:
                    dialogInterface.dismiss();
                    break;
            }
        });
        alrtdlg.show(getFm(), alrtdlg.getClass().getSimpleName());
    }

    /**
     * Shows the item's time as the title and its amount with the currency prefix as the message,
     * so time "30" and amount "50" give "30 min" and "EGP50"; the negative button is hidden.
     */
    private void addServiceChargeDialog(String time, String amount) {
        Bundle bundle = new Bundle();
        bundle.putString("title", time + " min");
        bundle.putString("message", "EGP" + amount);
        bundle.putString("pos_btn", "OK");
        bundle.putString("neg_btn", "CANCEL");
        bundle.putBoolean("neg_btn_visible", false);
        ServiceChargeDialog alrtdlg = ServiceChargeDialog.getInstance(bundle);
        alrtdlg.setOnClickListener((dialogInterface, btnId) -> {
            switch (btnId) {

                case DialogInterface.BUTTON_POSITIVE:
                    dialogInterface.dismiss();

                    break;

                default:

                    dialogInterface.dismiss();
                    // Closing through any button other than positive resets its_ok.
                    its_ok = false;
                    break;
            }
        });
        alrtdlg.show(getFm(), alrtdlg.getClass().getSimpleName());
    }

    /**
     * Opens OrderPlacementActivity with a fade transition. A null bundle starts it with no extras.
     */
    private void goToOrderPlacementActivity(Bundle bundle) {
        Intent intent = new Intent(this, OrderPlacementActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Called right after startActivity so the fade applies to this transition.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every reply, including ids not matched below.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {

            // category list of a mall
            case WebRequestConstants.ID_GET_CATEGORY:
                handleResponse(webRequest);
                break;
            // home category list with delivery charges
            case WebRequestConstants.ID_GET_HOME_CATEGORY:
                handleGetHomeCategoryResposnse(webRequest);
                break;

        }
    }

    /**
     * A null parsed reply is ignored silently; an error flag, null data or an empty list shows the
     * server message and leaves the current grid unchanged.
     */
    private void handleResponse(WebRequest webRequest) {
        GetCategoryResponseModel responseModel = webRequest.getResponsePojo(GetCategoryResponseModel.class);
        if (null == responseModel) {
            return;
        }
        if (!responseModel.isError() && null != responseModel.getData() && responseModel.getData().size() > 0) {
            if (null != list && list.size() > 0) {
                // Clearing before addAll makes a repeated reply replace the items instead of
                // appending to them.
                list.clear();
            }
            list.addAll(responseModel.getData());
            // A new adapter is built each time, so any earlier checked state is replaced by that
            // of the new models.
            setAdapter(list);
        } else {
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleGetHomeCategoryResposnse(WebRequest webRequest) {

        GetCategoryResponseModel responseModel = webRequest.getResponsePojo(GetCategoryResponseModel.class);
        if (null == responseModel) {
            return;
        }
        if (!responseModel.isError() && null != responseModel.getData() && responseModel.getData().size() > 0) {
            if (null != list && list.size() > 0) {
                list.clear();
            }
            // The charge is turned into text before parsing; text that is not a number makes
            // parseDouble throw NumberFormatException, and a null charge becomes "null" and throws
            // as well.
            extraCharge = Double.parseDouble("" + responseModel.getCharges());
            // The label shows the raw charge with the currency prefix, for example 15 gives
            // "EGP15".
            tvDeliveryCharges.setText("EGP" + responseModel.getCharges());
            list.addAll(responseModel.getData());
            setAdapter(list);
        } else {
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * Does nothing when offline or when there is no request helper; the progress bar shown here is
     * dismissed in onWebRequestResponse.
     */
    private void getCategoryFire(String mall_id) {
        if (!isOnline(this)) {
            return;
        }
        CategoryRequestModel model;
        if (null != getWebRequestHelper()) {
            model = new CategoryRequestModel();
            model.mall_id = mall_id;
            displayProgressBar(false);
            getWebRequestHelper().getCategory(model, this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the activity becomes visible again, so the request is sent again
        // and the refilled list drops the earlier selection; with no extras at all, nothing is
        // requested.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mID = bundle.getString("mId");
            isShow = bundle.getString("mShow");
            Log.e("mID", "" + mID);
            lat = bundle.getString("lat");
            Log.e("lat", "" + lat);
            lng = bundle.getString("lng");
            Log.e("lng", "" + lng);
            address = bundle.getString("add");
            Log.e("getAddress", "" + address);
            landMark = bundle.getString("land_mark");

            // The home flow needs both a missing "mId" and "mShow" equal to "true"; every other
            // combination falls through to the mall request, which then may receive a null id.
            if (null == mID) {
                if (null != isShow && isShow.equalsIgnoreCase("true")) {
                    updateViewVisibility(llDeliveryCharges, View.VISIBLE);
                    getHomeCategory();
                    return;
                }
            }
            updateViewVisibility(llDeliveryCharges, View.GONE);
            getCategoryFire(mID);
        }


    }

    private void getHomeCategory() {
        if (!isOnline(this)) {
            return;
        }
        if (null != getWebRequestHelper()) {

            displayProgressBar(false);
            getWebRequestHelper().getHomeCategory(this);
        }

    }

    private void setAdapter(ArrayList<CategoryModel> list) {
        // isShow becomes the adapter's type, which the adapter compares with equalsIgnoreCase when
        // a card is tapped.
        adapter = new CategoryAdapter(this, list, isShow);
        recycler_view.setLayoutManager(getGridLayoutManager(2));
        recycler_view.setAdapter(adapter);
    }


    /**
     * Sums the amounts from the last confirm tap; an empty list gives 0.0, and amounts 50.0 and
     * 25.5 give 75.5.
     */
    private double getTotalAmount() {
        double total = 0.0;
        for (int i = 0; i < amountList.size(); i++) {
            total += amountList.get(i);
        }
        return total;
    }


    /**
     * Sums the minutes from the last confirm tap; an empty list gives 0, and times 30 and 20 give
     * 50.
     */
    private int getTotalTime() {
        int total = 0;
        for (int i = 0; i < timeList.size(); i++) {
            total += timeList.get(i);
        }
        return total;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvConfirm) {
            // At least one checked item is required, otherwise a toast asks for a selection;
            // getSelectedItems rescans the whole list on each call.
            if (null != adapter && null != adapter.getSelectedItems() && adapter.getSelectedItems().size() > 0) {

                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder titles = new StringBuilder();
                // Fresh lists on each tap keep totals from adding up across repeated taps.
                amountList = new ArrayList<>();
                timeList = new ArrayList<>();


                for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
                    stringBuilder.append(adapter.getSelectedItems().get(i).getId());
                    titles.append(adapter.getSelectedItems().get(i).getTitle());
                    stringBuilder.append(",");
                    titles.append(",");
                    // Amount and time arrive as strings; text that is not numeric makes the parse
                    // throw NumberFormatException.
                    amountList.add(Double.parseDouble(adapter.getSelectedItems().get(i).getAmount()));
                    timeList.add(Integer.parseInt(adapter.getSelectedItems().get(i).getTime()));
                }
                String ids = stringBuilder.toString();
                String serviceTypes = titles.toString();
                // Only the id string loses its trailing comma, so ids 3 and 7 give "3,7", while
                // the titles stay as "Wash,Polish,".
                if (ids.endsWith(",")) {
                    ids = ids.substring(0, ids.length() - 1);
                    Log.e("id", ids);
                }

                Log.e("total time", "" + getTotalTime());


                Bundle bundle = new Bundle();
                bundle.putString("mId", "" + mID);
                bundle.putString("getServiceType", "" + serviceTypes);
                bundle.putString("tId", "" + ids);
                bundle.putString("tTime", "" + getTotalTime());

                // In the home flow the amount includes the delivery charge, so items 75.5 plus
                // charge 15.0 give "90.5", and the order screen opens only after OK in the
                // final-charges dialog.
                if (null != isShow && isShow.equalsIgnoreCase("true")) {
                    bundle.putString("mShow", isShow);
                    bundle.putString("lat", lat);
                    bundle.putString("lng", lng);
                    bundle.putString("add", address);
                    bundle.putString("tAmount", "" + (getTotalAmount() + extraCharge));
                    bundle.putString("land_mark", landMark);
                    viewFinalChargesDialog("" + (getTotalAmount() + extraCharge), "" + getTotalAmount(), "" + extraCharge, bundle);

                } else {
                    // In the mall flow the location fields are blank, no land_mark is put, the
                    // total excludes any charge, and the order screen opens at once.
                    bundle.putString("mShow", "false");
                    bundle.putString("lat", "");
                    bundle.putString("lng", "");
                    bundle.putString("tAmount", "" + (getTotalAmount()));
                    bundle.putString("add", "");
                    Log.e("total amount", "" + (getTotalAmount()));
                    goToOrderPlacementActivity(bundle);
                }

            } else {
                showCustomToast(getString(R.string.selectcategory));
            }
        }
    }

    /**
     * The position must be valid in list, the same list the adapter shows; both branches open the
     * same dialog and only the its_ok flip differs.
     */
    public void openTimeAndPriceDialog(int position) {
        String time = list.get(position).getTime();
        String amount = list.get(position).getAmount();

        if (its_ok) {
            addServiceChargeDialog(time, amount);
            its_ok = false;
        } else {
            addServiceChargeDialog(time, amount);
            its_ok = true;
        }
    }

    /**
     * Not cancelable, so only its two buttons close it; Cancel leaves the selection as it is, and
     * OK opens the order screen with the bundle built in onClick.
     */
    private void viewFinalChargesDialog(String total, String amount, String charges, Bundle bundle) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_final_charge);
        dialog.setCancelable(false);

        TextView tvServiceCharges = dialog.findViewById(R.id.tvServiceCharges);
        // This is the dialog's own view and shadows the screen field of the same name.
        TextView tvDeliveryCharges = dialog.findViewById(R.id.tvDeliveryCharges);
        TextView tvTotalAmount = dialog.findViewById(R.id.tvTotalAmount);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvServiceCharges.setText(amount);
        tvDeliveryCharges.setText(charges);
        tvTotalAmount.setText(total);
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();

        });
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            goToOrderPlacementActivity(bundle);

        });
        dialog.show();
    }
}
