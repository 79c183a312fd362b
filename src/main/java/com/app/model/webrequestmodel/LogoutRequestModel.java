/*
 * Carries a user id, extending the retrofitwrapper base model directly instead of the app base.
 */
package com.app.model.webrequestmodel;

import com.medy.retrofitwrapper.WebServiceBaseRequestModel;

public class LogoutRequestModel extends WebServiceBaseRequestModel {
    public String user_id;
}
