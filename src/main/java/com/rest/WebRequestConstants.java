/*
 * Holds the shared string keys, header names and values, status and payment strings, amount bounds
 * and integer request ids for the REST layer. WebRequestHelper implements this interface so it can
 * read these without qualification. It passes each ID_ value as the first WebRequest constructor
 * argument and each DATA or REGISTER_MODEL key to addExtra.
 */
package com.rest;

public interface WebRequestConstants {

    /**
     * LANG and HEADER_KEY_LANG hold the same text, as do HEADER_KEY_TOKEN and
     * HEADER_KEY_DEVICE_TOKEN, so code using either name of a pair gets the same key.
     */
    String LANG = "LANG";
    String MESSAGE = "message";
    String TRUE = "true";
    String FALSE = "false";
    String MOBILE_CODE = "+91";
    String SMS_SENDER = "APP";
    String USERID = "userid";
    String MOBILENO = "mobileno";
    String OTP = "Otp";
    String TITLE = "title";
    String VERIFICATION = "newreg";
    String FIRST_TIME ="frist_time_comes";
    String PASSWORD ="password";
    String FORGOT_PASSWORD ="forget";
    String STATUS_PENDING = "pending";
    String STATUS_APPROVED = "approved";
    String STATUS_COMPLETED = "COMPLETED";
    String PAYMENT_MODE_ONLINE = "online";
    String PAYMENT_MODE_CASH = "cash";

    String NEG_BTN="neg_btn";
    String POS_BTN="pos_btn";
    String IS_NEG_BTN_VISIBLE = "neg_btn_visible";

    String HEADER_KEY_TOKEN = "token";
    String HEADER_KEY_DEVICETYPE = "device_type";
    String HEADER_KEY_LANG = "LANG";
    String HEADER_KEY_AUTHORIZATION = "USERTOKEN";
    String HEADER_KEY_APPINFO = "APPINFO";
    String HEADER_KEY_DEVICEINFO = "DEVICEINFO";
    String HEADER_KEY_DEVICE_ID = "device_id";
    String HEADER_KEY_DEVICE_TOKEN = "token";
    String DEVICE_TYPE = "android";
    String HEADER_DEVICETYPE_VALUE = "A";
    String HEADER_LANG_VALUE = "en";

    String ALL ="all";
    String ROLE ="2";

    int MIN_AMOUNT = 200;
    int MAX_AMOUNT = 10000;

    /**
     * Request ids run from 1 to 39 with no value repeated. WebRequestHelper pairs each id it uses
     * with one endpoint: for example, ID_GET_LAST_JOB_HISTORY goes with orderPreFields and
     * ID_ORDER_HISTORY with jobHistory. A new id taking 40 keeps the set unique.
     */
    int ID_USER_LOGIN = 1;
    int ID_REGISTER = 2;
    int ID_VERIFY_OTP =3;
    int ID_GET_PROFILE = 4;
    int ID_EDIT_PROFILE = 5;
    int ID_FORGOT_PASSWORD = 6;
    int ID_FORGOT_PASSWORD_VERIFY = 7;
    int ID_RESEND_OTP=8;
    int ID_COUNTRY = 9;
    int ID_GET_MALLS = 10;

    int ID_SEARCH_MALLS = 11;
    int ID_CHANGEPASS = 12;
    /**
     * UPDATE_USER_AVATAR lacks the ID_ prefix but is a request id like its neighbours, and
     * updateAvtaar sends it.
     */
    int UPDATE_USER_AVATAR = 13;
    int ID_LOGOUT = 14;
    int ID_GET_CATEGORY= 15;
    int ID_BOOK_ORDER= 16;
    int ID_APPLY_PROMO_CODE= 17;
    int ID_CONTACT_US= 18;
    int ID_NOTIFICATION_LIST= 19;
    int ID_LOAD_PAGE= 20;
    int ID_FEED_BACK= 21;
    int ID_APP_FEED_BACK_LIST= 22;
    int ID_ADD_SUPPORT= 23;
    int ID_ORDER_HISTORY= 24;
    int ID_BOOK_PAYMENT= 25;
    int ID_GET_CARD= 26;
    int ID_WALLET_HISTORY=27;
    int ID_ADD_CARD=28;
    int ID_APP_FEED_BACK= 29;
    int ID_SOCIAL_LOGIN= 30;
    int ID_BANNER_IMAGES= 31;
    int ID_GET_MALL_BY_USER= 32;
    int ID_GET_LAST_JOB_HISTORY= 33;
    int ID_READ_NOTIFICATION= 34;
    int ID_GET_CITY= 35;
    int ID_GET_MALL_BY_CITY= 36;
    int ID_GET_BANNER= 37;
    int ID_UPDATE_PAYMENT_TYPE= 38;
    int ID_GET_HOME_CATEGORY= 39;

    /**
     * userRegister stores its model under REGISTER_MODEL, and every other helper method that
     * attaches its model as an extra uses DATA.
     */
    String REGISTER_MODEL ="RegisterModel";
    String SOCIAL_MODEL ="SocialModel";
    String DATA = "DATA";
    String DATA1 = "DATA1";
    String DATA2 = "DATA2";
    String DATA3 = "DATA3";
}
