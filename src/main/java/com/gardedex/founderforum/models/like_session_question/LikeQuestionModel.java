/*
 * Gson wrapper that maps the top-level "response" JSON object onto a LikeSessionResponse, which
 * getResponse returns as parsed.
 */
package com.gardedex.founderforum.models.like_session_question;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Suppresses the lint ParcelCreator check, since no CREATOR field is declared here.
 */
@SuppressLint("ParcelCreator")
public class LikeQuestionModel extends BaseModel {
	@SerializedName("response")
	@Expose
	private LikeSessionResponse response;

	public LikeSessionResponse getResponse() {
		return response;
	}
}
