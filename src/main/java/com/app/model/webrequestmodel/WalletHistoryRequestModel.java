/*
 * Carries only a user id for a wallet history request.
 */
package com.app.model.webrequestmodel;

public class WalletHistoryRequestModel extends AppBaseRequestModel {
    public String user_id;
}
