/*
 * Gson wrapper whose single "response" key maps to a LoginResponse; getResponse returns it, or
 * null when the key is absent.
 */
package com.gardedex.founderforum.models.login;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

@SuppressLint("ParcelCreator")
public class LoginModel extends BaseModel {
	@SerializedName("response")
	@Expose
	private LoginResponse response;

	public LoginResponse getResponse() {
		return response;
	}
}
