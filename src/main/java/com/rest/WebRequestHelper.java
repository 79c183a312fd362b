/*
 * Turns each backend operation into one WebRequest sent through the retrofitwrapper library. A
 * method builds the request from a numeric id in WebRequestConstants, an endpoint URL fetched at
 * call time from a native WebServices method, and an HTTP verb. Most methods then set the caller's
 * model as the body, attach the same model as an extra, and call send with the stored Context and
 * the caller's listener. None of the request methods returns a value, so results reach the caller
 * only through that listener. The only shared state is the Context given at construction, which
 * every send reuses.
 */
package com.rest;

import android.content.Context;

import com.app.model.webrequestmodel.AddCardRequestModel;
import com.app.model.webrequestmodel.AddSupportRequestModel;
import com.app.model.webrequestmodel.BookOrderPaymentRequestModel;
import com.app.model.webrequestmodel.BookOrderRequestModel;
import com.app.model.webrequestmodel.CategoryRequestModel;
import com.app.model.webrequestmodel.ChangePasswordRequestModel;
import com.app.model.webrequestmodel.CommonWebRequestModel;
import com.app.model.webrequestmodel.ContactUsRequestModel;
import com.app.model.webrequestmodel.EditProfileRequestModel;
import com.app.model.webrequestmodel.FeedBackRequestModel;
import com.app.model.webrequestmodel.ForgotPasswordRequestModel;
import com.app.model.webrequestmodel.GetMallByUserRequestModel;
import com.app.model.webrequestmodel.GetProfileRequestModel;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webrequestmodel.LogoutRequestModel;
import com.app.model.webrequestmodel.MallByCityRequestModel;
import com.app.model.webrequestmodel.NotificationRequestModel;
import com.app.model.webrequestmodel.OrderHistoryRequestModel;
import com.app.model.webrequestmodel.OrderPreFieldRequestModel;
import com.app.model.webrequestmodel.PaymentUpdateRequestModel;
import com.app.model.webrequestmodel.PromoCodeRequestModel;
import com.app.model.webrequestmodel.ReadNotificationModel;
import com.app.model.webrequestmodel.RegisterRequestModel;
import com.app.model.webrequestmodel.SearchMallRequestModel;
import com.app.model.webrequestmodel.SendFeedBackRequestURL;
import com.app.model.webrequestmodel.SocialRequestModel;
import com.app.model.webrequestmodel.UpdateAvataarModel;
import com.app.model.webrequestmodel.WalletHistoryRequestModel;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;

/**
 * Implements WebRequestConstants so the ids and extra keys can be used without qualification.
 */
public class WebRequestHelper implements WebRequestConstants {

    private static final String TAG = WebRequestHelper.class.getSimpleName();
    /**
     * Held for the helper's whole lifetime and passed to every WebRequest.send. The Context the
     * caller supplies stays referenced as long as this helper does.
     */
    private Context context;


    public WebRequestHelper(Context context) {
        this.context = context;
    }

    /**
     * True only when the string is non-null and keeps at least one character after trim. So null,
     * "" and "   " give false, while " a " gives true; trim removes only characters up to U+0020.
     */
    public boolean isValidString(String string) {
        return string != null && !string.trim().isEmpty();
    }

    /**
     * Login uses id ID_USER_LOGIN and POSTs to the native login URL, with the model given both as
     * the request body and as the DATA extra.
     */
    public void userLogin(LoginRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_USER_LOGIN, WebServices.UserLoginUrl(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        // send receives the Context stored by the constructor; if the helper was built with a null
        // Context, every send here receives null.
        webRequest.send(context, listener);
    }

    /**
     * Profile fetch uses id ID_GET_PROFILE and GetProfileDetailUrl; editUseprifleUrl below pairs
     * ID_EDIT_PROFILE with EditProfileUrl.
     */
    public void getuseprifle(GetProfileRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_GET_PROFILE, WebServices.GetProfileDetailUrl(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    public void editUseprifleUrl(EditProfileRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_EDIT_PROFILE, WebServices.EditProfileUrl(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * Unlike the other methods that attach their model, registration stores it under
     * REGISTER_MODEL rather than DATA, so code reading this request's extras must look up that
     * key.
     */
    public void userRegister(RegisterRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_REGISTER, WebServices.UserRegisterUrl(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(REGISTER_MODEL, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * Sends a POST with no request model and no extra; the only parameter added has an empty name
     * and an empty value. allUsersFeedBackList and bannerImages build their requests the same way.
     */
    public void getMalls(WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_GET_MALLS, WebServices.GetMallsUrl(), "POST");
        webRequest.addParam("", "");
        webRequest.send(context, listener);
    }

    /**
     * Parameters come listener first, the reverse of the other methods. This method attaches no
     * extra, so nothing is stored under DATA for ID_SEARCH_MALLS.
     */
    public void getSearchMallsCategory(WebServiceResponseListener listener, SearchMallRequestModel requestModel) {
        WebRequest webRequest = new WebRequest(ID_SEARCH_MALLS, WebServices.SearchCategoryUrl(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.send(context, listener);
    }

    public void changePassword(ChangePasswordRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_CHANGEPASS, WebServices.ChangePasswordUrl(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * Uses UPDATE_USER_AVATAR as its id with the UpdateAvtaarUrl endpoint and a POST body.
     */
    public void updateAvtaar(UpdateAvataarModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(UPDATE_USER_AVATAR, WebServices.UpdateAvtaarUrl(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * Logout pairs id ID_LOGOUT with the SeesionoutUrl endpoint, sending the model as body and as
     * the DATA extra.
     */
    public void sessionOutFire(LogoutRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_LOGOUT, WebServices.SeesionoutUrl(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    public void getCategory(CategoryRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_GET_CATEGORY, WebServices.GetCategoryUrl(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * Booking an order and paying for it (bookOrderPayment below) are separate requests with ids
     * ID_BOOK_ORDER and ID_BOOK_PAYMENT. Nothing in this class links them, so the caller decides
     * when each is sent.
     */
    public void bookOrder(BookOrderRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_BOOK_ORDER, WebServices.BookOrderURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * The promo code request runs on its own id, ID_APPLY_PROMO_CODE, and needs no earlier call on
     * this helper.
     */
    public void applyPromoCode(PromoCodeRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_APPLY_PROMO_CODE, WebServices.ApplyPromoCodeURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    public void contactUs(ContactUsRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_CONTACT_US, WebServices.ContactUsURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * notificationList and readNotification each get their own id, 19 and 34, even though both
     * deal with notifications.
     */
    public void notificationList(NotificationRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_NOTIFICATION_LIST, WebServices.NotificationListURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * One request id serves every page loaded through this method, so the model is the only
     * per-page input it sends.
     */
    public void loadWebPage(CommonWebRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_LOAD_PAGE, WebServices.CommonLoadPageURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * Despite the method name, the id sent is ID_ORDER_HISTORY; the endpoint is JobHistoryURL.
     */
    public void jobHistory(OrderHistoryRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_ORDER_HISTORY, WebServices.JobHistoryURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * Uses id ID_FORGOT_PASSWORD with ForgotPasswordURL, attaching the model as body and DATA
     * extra like the other model-carrying calls.
     */
    public void forgotPassword(ForgotPasswordRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_FORGOT_PASSWORD, WebServices.ForgotPasswordURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * Support requests use ID_ADD_SUPPORT and UserSupportURL; contactUs above is a separate
     * request with ID_CONTACT_US.
     */
    public void sendSupport(AddSupportRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_ADD_SUPPORT, WebServices.UserSupportURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    public void bookOrderPayment(BookOrderPaymentRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_BOOK_PAYMENT, WebServices.BookOrderPaymentURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * Takes a WalletHistoryRequestModel, the same type walletHistory takes, but sends it with
     * ID_GET_CARD to GetCardsURL.
     */
    public void getCards(WalletHistoryRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_GET_CARD, WebServices.GetCardsURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    public void walletHistory(WalletHistoryRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_WALLET_HISTORY, WebServices.WalletHistoryURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * Adding a card uses ID_ADD_CARD; fetching cards with getCards above is a separate request
     * under ID_GET_CARD.
     */
    public void addCards(AddCardRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_ADD_CARD, WebServices.AddCardURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * The three feedback calls use three ids. appFeedBack sends ID_APP_FEED_BACK (29) and
     * sendFeedBack sends ID_FEED_BACK (21). allUsersFeedBackList sends ID_APP_FEED_BACK_LIST (22)
     * without a model.
     */
    public void appFeedBack(FeedBackRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_APP_FEED_BACK, WebServices.AppFeedbackURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    public void allUsersFeedBackList(WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_APP_FEED_BACK_LIST, WebServices.FeedbackListURL(), "POST");
        webRequest.addParam("", "");
        webRequest.send(context, listener);
    }

    public void sendFeedBack(SendFeedBackRequestURL requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_FEED_BACK, WebServices.FeedbackURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * Social login attaches its model under DATA, the same key used by most calls here.
     */
    public void socialLogin(SocialRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_SOCIAL_LOGIN, WebServices.SocialLoginURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    public void bannerImages(WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_BANNER_IMAGES, WebServices.BannerImagesURL(), "POST");
        webRequest.addParam("", "");
        webRequest.send(context, listener);
    }

    /**
     * The endpoint comes from GerMallByUserURL with id ID_GET_MALL_BY_USER (32).
     */
    public void getMallByUser(GetMallByUserRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_GET_MALL_BY_USER, WebServices.GerMallByUserURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * This request is identified by ID_GET_LAST_JOB_HISTORY (33) and sent to OrderPreFieldURL.
     */
    public void orderPreFields(OrderPreFieldRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_GET_LAST_JOB_HISTORY, WebServices.OrderPreFieldURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    public void readNotification(ReadNotificationModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_READ_NOTIFICATION, WebServices.ReadNotificationURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * A GET with no model, no parameter and no extra; getBanners and getHomeCategory are built the
     * same way. By contrast, bannerImages POSTs an empty parameter.
     */
    public void getCity(WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_GET_CITY, WebServices.GetCityURL(), "GET");
        webRequest.send(context, listener);
    }

    /**
     * The mall list filtered by city carries a model, unlike getMalls, which posts without one.
     */
    public void getMallByCity(MallByCityRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_GET_MALL_BY_CITY, WebServices.GetMallByCityURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    public void getBanners(WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_GET_BANNER, WebServices.GetBannerURL(), "GET");
        webRequest.send(context, listener);
    }

    /**
     * The payment type update sends ID_UPDATE_PAYMENT_TYPE (38) as a POST, with the model as body
     * and DATA extra.
     */
    public void updatePaymentType(PaymentUpdateRequestModel requestModel, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_UPDATE_PAYMENT_TYPE, WebServices.UpdatePaymentTypeURL(), "POST");
        webRequest.setRequestModel(requestModel);
        webRequest.addExtra(DATA, requestModel);
        webRequest.send(context, listener);
    }

    /**
     * A new endpoint follows this same shape: a new id in WebRequestConstants, a new native URL
     * method in WebServices, and a method here that combines them.
     */
    public void getHomeCategory(WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(ID_GET_HOME_CATEGORY, WebServices.GetHomeCategoryURL(), "GET");
        webRequest.send(context, listener);
    }
}
