package com.sociallogin;

/**
 * Stand-in for the sign-in library's callback: a signed-in account, or a refused e-mail
 * permission (Facebook only).
 */
public interface SocialLoginListener {
    void socialLoginSuccess(SocialData socialData);

    void fbLoginPermissionError();
}
