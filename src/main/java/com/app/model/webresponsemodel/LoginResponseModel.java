package com.app.model.webresponsemodel;

import com.app.model.UserModel;

/**
 * The user in data; also read as the plain error + message answer of many requests.
 */
public class LoginResponseModel extends AppBaseResponseModel {
    private UserModel data;

    public UserModel getData() {
        return data;
    }
}
