/*
 * Extends ApiResponse with a "data" object parsed into LoginUserData; getData returns null if that
 * key is missing.
 */
package com.gardedex.founderforum.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

public class LoginResponse extends ApiResponse {
	@SerializedName("data")
	@Expose
	private LoginUserData data;

	public LoginUserData getData() {
		return data;
	}
}
