/*
 * Fragment base that forwards UI helpers to its host activity and builds web helpers and layout
 * managers from the current activity. It also stubs out click, web-response and user-prefs
 * callbacks for subclasses to override. Every host call goes through hostActivity(), which gives
 * null when the fragment is detached or hosted by another activity type, so each helper checks
 * that first.
 */
package com.app.appbase;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.NotificationModel;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

import java.util.List;

/**
 * The app's fragment base. Progress, messages and the online check are the host
 * AppBaseActivity's; they do nothing once the fragment is detached.
 */
public abstract class AppBaseFragment extends BaseFragment implements View.OnClickListener,
        WebServiceResponseListener, UserPrefs.UserPrefsListener {

    /**
     * instanceof is false for null, so a detached fragment and a foreign host both give null here.
     */
    private AppBaseActivity hostActivity() {
        return getActivity() instanceof AppBaseActivity ? (AppBaseActivity) getActivity() : null;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
    }

    public WebRequestHelper getWebRequestHelper() {
        // Null while detached, so callers must check before sending a request.
        return getActivity() == null ? null : new WebRequestHelper(getActivity());
    }

    public void displayProgressBar(boolean isCancellable) {
        if (hostActivity() != null) hostActivity().displayProgressBar(isCancellable);
    }

    public void dismissProgressBar() {
        if (hostActivity() != null) hostActivity().dismissProgressBar();
    }

    public boolean isOnline(Context context) {
        // Returns false without any toast when there is no host, unlike the activity's own
        // version.
        return hostActivity() != null && hostActivity().isOnline(context);
    }

    public void showErrorMsg(String msg) {
        if (hostActivity() != null) hostActivity().showErrorMsg(msg);
    }

    public void showCustomToast(String msg) {
        if (hostActivity() != null) hostActivity().showCustomToast(msg);
    }

    public UserPrefs getUserPrefs() {
        // Read through the application's static instance, so Application.onCreate must have run
        // first; before that the prefs are null.
        return AppBaseApplication.instance.getUserPrefs();
    }

    public boolean isValidString(String data) {
        return data != null && !data.trim().isEmpty();
    }

    public RecyclerView.LayoutManager getVerticalLinearLayoutManager() {
        // getActivity() is null when detached, so call this only while attached.
        return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    }

    public RecyclerView.LayoutManager getHorizontalLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
    }

    @Override
    public void userLoggedIn(UserModel userModel) {
    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {
    }

    @Override
    public void loggedInUserClear() {
    }

    @Override
    public void soundSettingUpdate(boolean isSoundEnabled) {
    }

    @Override
    public void jackpotSettingUpdate(boolean jackpot) {
    }

    @Override
    public void notificationListUpdate(List<NotificationModel> notificationBeanList) {
    }
}
