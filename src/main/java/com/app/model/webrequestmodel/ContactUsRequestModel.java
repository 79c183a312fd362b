/*
 * Carries a user id, subject and message for a contact request.
 */
package com.app.model.webrequestmodel;

public class ContactUsRequestModel extends AppBaseRequestModel {
	public String user_id;
	public String subject;
	public String message;
}
