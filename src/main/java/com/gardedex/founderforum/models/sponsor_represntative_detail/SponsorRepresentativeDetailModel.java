/*
 * Empty BaseModel subclass with no fields and, per the suppressed lint check, no CREATOR.
 */
package com.gardedex.founderforum.models.sponsor_represntative_detail;

import android.annotation.SuppressLint;

import com.gardedex.founderforum.models.BaseModel;

@SuppressLint("ParcelCreator")
public class SponsorRepresentativeDetailModel extends BaseModel {
}
