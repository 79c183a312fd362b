/*
 * Shows a feedback screen where the user picks a complaint or suggestion topic, writes a message
 * and submits it, with feedback from all users listed below. onStart asks for the all-users list,
 * and onWebRequestResponse routes each reply by request id. A list reply goes to handleResponse,
 * which refills the shared list field and rebuilds the RecyclerView. A submit reply goes to
 * handleFeedbackResponse, which leaves the screen on success. Submission is sent only after
 * isValidation passes, and it reads the same spinner and message views that validation checked.
 */
package com.app.ui.main.review_rating;

import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.FeedBackModel;
import com.app.model.webrequestmodel.FeedBackRequestModel;
import com.app.model.webresponsemodel.FeedBackResponseModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.ui.main.review_rating.adapter.ReviewRatingAdapter;
import com.app.uitilites.EmojiExcludeFilter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ReviewRatingActivity extends AppBaseActivity {

    private Spinner spinner_complain;
    private EditText etMessage;
    private RecyclerView recycler_view;
    private ReviewRatingAdapter adapter;
    private TextView tvSubmit,tvAllReviews;
    /**
     * The one list instance that is reused for every list response; handleResponse clears and
     * refills it in place and hands this same reference to the adapter.
     */
    ArrayList<FeedBackModel> list = new ArrayList<>();
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_review_rating;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        spinner_complain = findViewById(R.id.spinner_complain);
        etMessage = findViewById(R.id.et_user_name);
        recycler_view = findViewById(R.id.recycler_view);
        tvSubmit = findViewById(R.id.tv_submit);
        tvAllReviews = findViewById(R.id.tvAllReviews);
        tvSubmit.setOnClickListener(this);
        etMessage.setFilters(new InputFilter[]{new EmojiExcludeFilter()}); // emoji filter
        initializeSpinner();
    }

    /**
     * The order sets the spinner's positions, so the complain entry at position 0 shows as
     * selected at first; the shown localized text is later sent as the request subject.
     */
    private List<String> getList() {
        List<String> categories = new ArrayList<>();
        categories.add(getString(R.string.complain));
        categories.add(getString(R.string.suggestion));
        return categories;
    }

    private void initializeSpinner() {
        List<String> categories = getList();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_complain.setAdapter(dataAdapter);
    }

    /**
     * A new adapter and layout manager are built on every call, so each list response replaces the
     * adapter instead of notifying the old one; the item click listener has an empty body, so
     * tapping a row does nothing.
     */
    private void initializeRecyclerView(ArrayList<FeedBackModel> list) {
        adapter = new ReviewRatingAdapter(ReviewRatingActivity.this, list);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_submit:
                // Nothing is sent when validation fails; the error is shown on the offending view
                // instead.
                if (isValidation())
                    appFeedBackApiFire();
                break;
        }
    }

    // all user feedback
    private void feedbackApiFire() {
        // When offline this returns without a progress bar, and the list keeps whatever was last
        // loaded.
        if (!isOnline(this)) {
            return;
        }
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().allUsersFeedBackList(this);
        }
    }

    @Override
    protected void onStart() {
        // onStart runs each time the screen becomes visible, so the list is fetched again after
        // returning from another screen.
        feedbackApiFire();
        super.onStart();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every response, before routing, so neither branch
        // needs to do it.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_APP_FEED_BACK_LIST:
                handleResponse(webRequest);
                break;

            case WebRequestConstants.ID_APP_FEED_BACK:
                handleFeedbackResponse(webRequest);
                break;
        }
    }

    // All users feedback list response
    private void handleResponse(WebRequest webRequest) {
        FeedBackResponseModel pojo = webRequest.getResponsePojo(FeedBackResponseModel.class);
        // A reply that can't be parsed returns silently and leaves the current list and count
        // unchanged.
        if (pojo == null) {
            return;
        }
        // An empty data list counts as an error: the message is shown and the old rows stay; for
        // example, 3 old rows and a reply with size 0 still show 3.
        if (pojo.isError() || pojo.getData() == null || pojo.getData().size() <= 0) {
            showErrorMsg(pojo.getMessage());
            return;
        }

        // Clearing and refilling keeps the same instance the adapter holds; for example, 3 old
        // rows and a reply of 5 leave 5 rows and the label "5 Reviews".
        if (list != null && list.size() > 0) {
            list.clear();
        }
        list.addAll(pojo.getData());
        // The count label joins the number to a fixed English " Reviews" suffix rather than using
        // a string resource.
        tvAllReviews.setText(list.size()+" Reviews");

        initializeRecyclerView(list);

    }

    // Submit user feedback
    private void appFeedBackApiFire() {
        if (!isOnline(this)) {
            return;
        }
        // The id comes from the logged-in user stored in user prefs.
        String userId = getUserPrefs().getLoggedInUser().getId();
        String etMessageStr = etMessage.getText().toString().trim();
        // The subject is the localized spinner label, so the same topic is sent as different text
        // depending on the app language.
        String spinnerTopicStr = spinner_complain.getSelectedItem().toString();

        FeedBackRequestModel req = new FeedBackRequestModel();
        req.user_id = userId;
        req.subject = spinnerTopicStr;
        req.feedback = etMessageStr;

        displayProgressBar(false);
        getWebRequestHelper().appFeedBack(req, this);
    }

    // All user add Feed back response
    private void handleFeedbackResponse(WebRequest webRequest) {
        // The reply is parsed as a LoginResponseModel, and only its error flag and message are
        // read.
        LoginResponseModel pojo = webRequest.getResponsePojo(LoginResponseModel.class);
        if (pojo == null) {
            return;
        }
        // On success a toast shows the server message and onBackPressed leaves the screen; on
        // error the user stays with the text still entered.
        if (!pojo.isError()) {
            Toast.makeText(getApplicationContext(), pojo.getMessage(), Toast.LENGTH_SHORT).show();
            onBackPressed();
        } else {
            showErrorMsg(pojo.getMessage());
        }
    }

    // check validation
    private boolean isValidation() {
        String etMessageStr = etMessage.getText().toString().trim();
        String spinnerTopicStr = spinner_complain.getSelectedItem().toString();

        // The error is set on the spinner's shown TextView, the root of simple_spinner_item, and
        // focus moves there so the user sees which field failed.
        if (spinnerTopicStr.isEmpty()) {
            TextView tv = (TextView) spinner_complain.getSelectedView();
            tv.setError(getString(R.string.enteryourfeedback));
            spinner_complain.requestFocus();
            return false;
        }
        // The text is trimmed first, so a message of only spaces, such as "   ", becomes "" and
        // fails.
        if (etMessageStr.isEmpty()) {
            etMessage.setError(getString(R.string.enteryourfeedback));
            etMessage.requestFocus();
            return false;
        }
        return true;
    }
}
