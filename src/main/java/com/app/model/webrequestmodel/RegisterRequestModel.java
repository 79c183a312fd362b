/*
 * Carries sign-up strings: gender, date of birth, name, email, phone, password, role and username.
 */
package com.app.model.webrequestmodel;

public class RegisterRequestModel extends AppBaseRequestModel {

	public String gender;
	public String dob;
	public String full_name;
	public String email;
	public String phone;
	public String password;
	public String role;
	public String username;
}
