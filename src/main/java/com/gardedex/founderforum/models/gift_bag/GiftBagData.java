package com.gardedex.founderforum.models.gift_bag;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gift bag state of the delegate. status 1 means a bag is available, collected 1 means it was
 * already picked up; qr_code is a Base64 encoded image.
 */
public class GiftBagData {

    /**
     * Comparing with == 1 unboxes and throws on null. Integer.valueOf(1).equals(status) does not.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("intro")
    @Expose
    private String intro;
    @SerializedName("qr_code")
    @Expose
    private String qrCode;
    @SerializedName("collected")
    @Expose
    private Integer collected;

    public Integer getStatus() {
        return status;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Still Base64 text that must be decoded to bytes before building an image. Null when qr_code
     * is absent.
     */
    public String getQrCode() {
        return qrCode;
    }

    public Integer getCollected() {
        return collected;
    }
}
