/*
 * Wraps the catalogue list found under the "interests" key and makes it a Parcelable, so
 * ConnectListData can nest it. writeList stores each MatchInterest with its class name, and the
 * constructor reads each one back through MatchInterest's class loader.
 */
package com.gardedex.founderforum.models.my_profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogue of match interests a delegate can pick from.
 */
public class MatchInterestList implements Parcelable {

    @SerializedName("interests")
    @Expose
    private List<MatchInterest> interestList;

    public List<MatchInterest> getInterestList() {
        return interestList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.interestList);
    }

    public MatchInterestList() {
    }

    protected MatchInterestList(Parcel in) {
        // A null list is written as a negative length and read back as this empty list, so after a
        // parcel trip getInterestList does not return null.
        this.interestList = new ArrayList<>();
        in.readList(this.interestList, MatchInterest.class.getClassLoader());
    }

    public static final Parcelable.Creator<MatchInterestList> CREATOR = new Parcelable.Creator<MatchInterestList>() {
        @Override
        public MatchInterestList createFromParcel(Parcel source) {
            return new MatchInterestList(source);
        }

        @Override
        public MatchInterestList[] newArray(int size) {
            return new MatchInterestList[size];
        }
    };
}
