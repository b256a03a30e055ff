/*
 * Top-level wrapper that Gson fills from JSON, reading the response key into a
 * SponsorRepresentativeDetailResponse. getResponse hands it back, or null when the key was absent,
 * and the class declares no CREATOR.
 */
package com.gardedex.founderforum.models.sponsor_represntative_detail;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

@SuppressLint("ParcelCreator")
public class SponsorRepresentativeChatMeetingAccessModel extends BaseModel {

    @SerializedName("response") @Expose private SponsorRepresentativeDetailResponse response;

    //region Getter Methods
    public SponsorRepresentativeDetailResponse getResponse() {
        return response;
    }
    //endregion
}
