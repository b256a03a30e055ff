/*
 * Adds the "data" object, parsed as MeetingListData, to whatever ApiResponse declares; getData
 * returns it or null.
 */
package com.gardedex.founderforum.models.meetings_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

public class MeetingListResponse extends ApiResponse {
	@SerializedName("data")
	@Expose
	private MeetingListData data;

	public MeetingListData getData() {
		return data;
	}
}
