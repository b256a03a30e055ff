package com.gardedex.founderforum.models.program_category_list;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the delegate's assigned sessions reply under the "response" key. It is also written to
 * and read back from a local file with Gson.
 */
@SuppressLint("ParcelCreator")
public class ProgramCategoryModel extends BaseModel {

    /**
     * The local file stores these same keys, so changing a SerializedName makes earlier saved
     * files read back with null fields.
     */
    @SerializedName("response")
    @Expose
    private ProgramCategoryResponse response;

    public ProgramCategoryResponse getResponse() {
        return response;
    }
}
