/*
 * Lists the signed-in user's orders with status "old" and lets the user open an order's details or
 * rate it in a feedback bottom sheet. Each onResume requests the history. onWebRequestResponse
 * routes the history reply to handleResponse and the feedback reply to handleFeedBackResponse by
 * request id. Tapping a row's rate button stores that order's booking and cleaner ids in fields,
 * then builds the dialog. The dialog's submit button validates the spinner and description and
 * sends the feedback request; a success reply shows a toast and closes the dialog.
 */
package com.app.ui.main.order_history.old;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.OrderHistoryModel;
import com.app.model.webrequestmodel.OrderHistoryRequestModel;
import com.app.model.webrequestmodel.SendFeedBackRequestURL;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.model.webresponsemodel.OrderHistoryResponseModel;
import com.app.ui.main.order_detail.OrderDetailActivity;
import com.app.ui.main.order_history.old.adapter.OldOrderAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class OldOrderFragment extends AppBaseFragment {

    private RecyclerView recycler_view;
    /**
     * Passed by reference to each new OldOrderAdapter and read by position in the click listener,
     * so it is cleared and refilled in place.
     */
    private ArrayList<OrderHistoryModel> list = new ArrayList<>();
    private OldOrderAdapter adapter;

    TextView tvNoJob;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        initializeRecyclerView();
    }

    private void initializeRecyclerView() {
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tvNoJob = (TextView) getView().findViewById(R.id.tvNoJob);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_old_order;
    }

    private void goToOrderDetailActivity(Bundle extras) {
        Intent in = new Intent(getActivity(), OrderDetailActivity.class);
        if (extras != null)
            in.putExtras(extras);
        startActivity(in);
        // startActivity has already run; only the transition is skipped if the activity is gone by
        // now.
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void orderHistoryApiFire() {
        // When offline, nothing is sent and the list keeps its earlier rows.
        if (!isOnline(getActivity())) return;


        String user_id = getUserPrefs().getLoggedInUser().getId();


        OrderHistoryRequestModel requestModel = new OrderHistoryRequestModel();
        requestModel.user_id = user_id;
        // Asks for past orders; otherwise this is the same request model the new-orders list
        // sends.
        requestModel.status = "old";
        displayProgressBar(false);
        getWebRequestHelper().jobHistory(requestModel, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before dispatch because both request types here show the same progress bar.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            // send feedback request
            case WebRequestConstants.ID_FEED_BACK:
                handleFeedBackResponse(webRequest);
                break;
            // order history request
            case WebRequestConstants.ID_ORDER_HISTORY:
                handleResponse(webRequest);
                break;

        }
    }

    private void handleResponse(WebRequest webRequest) {
        OrderHistoryResponseModel responseModel = webRequest.getResponsePojo(OrderHistoryResponseModel.class);
        if (responseModel == null) return;
        if (!responseModel.isError()) {
            if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                if (list != null && list.size() > 0) {
                    list.clear();
                }

                tvNoJob.setVisibility(View.GONE);
                list.addAll(responseModel.getData());
                // Rebuilt on every non-empty reply, so the row count matches the latest reply, for
                // example 4 rows after a reply of 4.
                adapter = new OldOrderAdapter(getActivity(), list);
                recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
                recycler_view.setAdapter(adapter);
                recycler_view.setVisibility(View.VISIBLE);


                // The position comes from the button tag set by the adapter; tvViewAll opens
                // details, tvRate starts feedback, and other views are ignored.
                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        if (v.getId() == R.id.tvViewAll) {
                            ArrayList<OrderHistoryModel> tempList = new ArrayList<>();
                            tempList.add(list.get(position));
                            Bundle extras = new Bundle();
                            // The detail screen receives a one-element list under the key "data".
                            extras.putParcelableArrayList("data", tempList);
                            goToOrderDetailActivity(extras);
                        } else if (v.getId() == R.id.tvRate) {
                            // Concatenating with the empty string turns the ids into strings, for
                            // example 17 into "17", because the feedback request fields are
                            // strings.
                            bookingId = "" + list.get(position).getBooking_id();
                            cleanerId = "" + list.get(position).getCleaner_id();
                            // bookingId and cleanerId must be set before the dialog opens, since
                            // apiFeedBackApiFire reads these fields rather than taking them as
                            // arguments.
                            dialogFeedBack();
                        }
                    }
                });

            } else {
                list.clear();
                // Non-null only once a reply with orders has built one; notifying it empties the
                // visible rows because it shares this list.
                if (adapter != null) adapter.notifyDataSetChanged();
                tvNoJob.setVisibility(View.VISIBLE);
            }
        } else {
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        // Called before super.onResume, so the history is refreshed on every return to this
        // fragment.
        orderHistoryApiFire();
        super.onResume();
    }



    //FeedBack Dialog
    private Dialog dialog;
    /**
     * These views are looked up again each time dialogFeedBack runs, so they refer to the most
     * recently built dialog.
     */
    private Spinner dSubject;
    private EditText dDescription;
    private RatingBar dRating;
    private TextView dSubmit, dCancel;

    /**
     * selectedRating starts at "0.0" and is updated by the rating bar listener.
     */
    private String bookingId, cleanerId, selectedRating = "0.0";

    private void dialogFeedBack() {
        View view = getLayoutInflater().inflate(R.layout.dialog_feedback, null);
        dialog = new BottomSheetDialog(getActivity());
        // Not cancelable, so the sheet closes only through tvCancel or a successful feedback
        // reply.
        dialog.setCancelable(false);
        dSubject = view.findViewById(R.id.spinner_complain);
        dDescription = view.findViewById(R.id.etDescription);
        dRating = view.findViewById(R.id.service_RatingBar);
        dSubmit = view.findViewById(R.id.tvSubmit);
        dCancel = view.findViewById(R.id.tvCancel);

        // Must follow the findViewById calls, since it sets the adapter on dSubject.
        initializeSpinner();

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
                    // The rating is read from the bar at submit time and turned into a string, for
                    // example 4.5f becomes "4.5".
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

    private boolean isValidation() {
        // Checks run in order and stop at the first failure, so a missing subject keeps a missing
        // description from being flagged until the next submit.
        if (dSubject.getSelectedItem().toString().isEmpty()) {
            ((TextView) dSubject.getSelectedView()).setError(getString(R.string.enterfeedback));
            dSubject.requestFocus();
            return false;
        }
        if (dDescription.getText().toString().trim().isEmpty()) {
            dDescription.setError(getString(R.string.enterdescription));
            return false;
        }
        return true;
    }

    private List<String> getList() {
        // These are the two subject choices, and their order here sets the spinner order.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.complain));
        list.add(getString(R.string.suggestion));
        return list;
    }

    private void initializeSpinner() {
        List<String> list = getList();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dSubject.setAdapter(dataAdapter);
    }

    private void apiFeedBackApiFire(String subject, String desc, String rating) {
        // When offline, nothing is sent and the dialog stays open.
        if (!isOnline(getActivity())) return;

        String user_id = getUserPrefs().getLoggedInUser().getId();

        SendFeedBackRequestURL sendFeedBackRequestURL = new SendFeedBackRequestURL();
        sendFeedBackRequestURL.user_id = user_id;
        // Comes from the row tapped last, set in the click listener before the dialog opened.
        sendFeedBackRequestURL.booking_id = bookingId;
        sendFeedBackRequestURL.cleaner_id = cleanerId;
        sendFeedBackRequestURL.rating = rating;
        sendFeedBackRequestURL.subject = subject;
        sendFeedBackRequestURL.description = desc;
        displayProgressBar(false);
        // The reply returns through onWebRequestResponse under the feedback id.
        getWebRequestHelper().sendFeedBack(sendFeedBackRequestURL, this);

    }

    private void handleFeedBackResponse(WebRequest webRequest) {

        // Parsed as LoginResponseModel, and only its error flag and message are used.
        LoginResponseModel responseModel = webRequest.getResponsePojo(LoginResponseModel.class);

        if (responseModel == null)
            return;
        if (!responseModel.isError()) {
            try {
                showCustomToast(responseModel.getMessage());
                // Any exception from the toast or the dismiss is caught and printed, so this
                // handler does not throw.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On error the dialog stays open, keeping the entered subject, description and rating
            // for another submit.
            showErrorMsg(responseModel.getMessage());
        }
    }


}
