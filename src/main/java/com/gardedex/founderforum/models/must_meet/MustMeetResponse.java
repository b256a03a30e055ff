/*
 * Adds a "data" array, parsed into a list of MustMeetData, to ApiResponse; getData returns null if
 * that key is absent.
 */
package com.gardedex.founderforum.models.must_meet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

public class MustMeetResponse extends ApiResponse {
	@SerializedName("data")
	@Expose
	List<MustMeetData> data;

	public List<MustMeetData> getData() {
		return data;
	}
}
