package com.gardedex.founderforum.models.my_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;
import com.gardedex.founderforum.models.login.LoginUserData;

/**
 * Null profile means the reply carried no "data" object.
 */
public class ConnectDetailResponse extends ApiResponse {

    /**
     * Only the annotation string must match the JSON key "data". Gson leaves the field null when
     * that key is absent.
     */
    @SerializedName("data")
    @Expose
    private ConnectListData profile;

    /**
     * The chat account the registerChatUser reply carries.
     */
    @SerializedName("chat_detail")
    @Expose
    private LoginUserData chatDetail;

    public ConnectListData getProfile() {
        return profile;
    }

    /**
     * Null when the reply has no "chat_detail" key, because Gson leaves absent fields unset.
     */
    public LoginUserData getChatDetail() {
        return chatDetail;
    }

    /**
     * Replaces the profile with one edited elsewhere, so the screen can show it without a reload.
     */
    public void setProfile(ConnectListData profile) {
        this.profile = profile;
    }
}
