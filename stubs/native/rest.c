/*
 * Stand-in for the native library "rest" behind com.rest.WebServices (not available): each method
 * returns the local backend stand-in's URL, the Java system property rest.base.url followed by the
 * method's name. It holds no real endpoint.
 */
#include <jni.h>
#include <stdio.h>

static jstring url(JNIEnv *env, const char *name) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring base = (jstring) (*env)->CallStaticObjectMethod(env, sys, get,
            (*env)->NewStringUTF(env, "rest.base.url"), (*env)->NewStringUTF(env, ""));
    const char *b = (*env)->GetStringUTFChars(env, base, NULL);
    char buf[1024];
    snprintf(buf, sizeof buf, "%s%s", b, name);
    (*env)->ReleaseStringUTFChars(env, base, b);
    return (*env)->NewStringUTF(env, buf);
}

/* JNI name of com.rest.WebServices.<name>() (no name has an underscore, so no _1 mangling) */
#define URL(name) JNIEXPORT jstring JNICALL Java_com_rest_WebServices_##name(JNIEnv *env, jclass c) \
    { return url(env, #name); }

URL(UserLoginUrl) URL(UserRegisterUrl) URL(GetProfileDetailUrl) URL(EditProfileUrl) URL(ForgotPasswordURL)
URL(GetCityURL) URL(GetMallByCityURL) URL(GetMallsUrl) URL(SearchCategoryUrl) URL(ChangePasswordUrl)
URL(SeesionoutUrl) URL(GetHomeCategoryURL) URL(GetCategoryUrl) URL(BookOrderURL) URL(JobHistoryURL)
URL(ApplyPromoCodeURL) URL(WalletHistoryURL) URL(ContactUsURL) URL(ReadNotificationURL) URL(CommonLoadPageURL)
URL(OrderPreFieldURL) URL(UserSupportURL) URL(BookOrderPaymentURL) URL(GetCardsURL) URL(AddCardURL)
URL(SocialLoginURL) URL(BannerImagesURL) URL(NotificationListURL) URL(FeedbackListURL) URL(GerMallByUserURL)
URL(AppFeedbackURL) URL(FeedbackURL) URL(UpdatePaymentTypeURL) URL(UpdateAvtaarUrl) URL(GetBannerURL)
