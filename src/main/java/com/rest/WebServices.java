/*
 * Supplies every endpoint URL that WebRequestHelper uses, through static native methods
 * implemented in a library loaded when the class initializes. The Java side holds no URL text and
 * no state.
 */
package com.rest;

public final class WebServices {

    static {
        System.loadLibrary("rest");
    }

    /**
     * Each method returns a String produced by native code. A method with no matching native
     * implementation throws UnsatisfiedLinkError when called.
     */
    public native static String UserLoginUrl();

    public native static String UserRegisterUrl();

    public native static String GetProfileDetailUrl();

    public native static String EditProfileUrl();

    public native static String ForgotPasswordURL();


    public native static String GetCityURL();

    public native static String GetMallByCityURL();

    public native static String GetMallsUrl();

    public native static String SearchCategoryUrl();

    public native static String ChangePasswordUrl();

    public native static String SeesionoutUrl();

    public native static String GetHomeCategoryURL();

    public native static String GetCategoryUrl();

    public native static String BookOrderURL();

    public native static String JobHistoryURL();

    public native static String ApplyPromoCodeURL();

    public native static String WalletHistoryURL();

    public native static String ContactUsURL();

    public native static String ReadNotificationURL();

    public native static String CommonLoadPageURL();

    public native static String OrderPreFieldURL();

    public native static String UserSupportURL();

    public native static String BookOrderPaymentURL();

    public native static String GetCardsURL();

    public native static String AddCardURL();

    public native static String SocialLoginURL();

    public native static String BannerImagesURL();

    public native static String NotificationListURL();

    public native static String FeedbackListURL();

    public native static String GerMallByUserURL();

    public native static String AppFeedbackURL();

    public native static String FeedbackURL();

    public native static String UpdatePaymentTypeURL();

    public native static String UpdateAvtaarUrl();

    public native static String GetBannerURL();

}
