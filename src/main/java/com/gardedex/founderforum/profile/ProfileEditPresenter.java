/*
 * Loads the data for the profile edit screen and uploads a new profile image, then shows the
 * returned profile on a ProfileView. loadProfile and uploadProfileImage each lead to fetchData
 * with request id 17 or 42. The upload first stores the image Uri, which buildImagePayload reads
 * while the request is being built. fetchData checks connectivity, shows the loading dialog,
 * builds a typed ApiRequest and queues it, and onSuccess hands the parsed ConnectDetailModel to
 * onResponse. onResponse filters failures and error statuses, then calls showProfile with edited
 * false for a load and true for an upload.
 */
package com.gardedex.founderforum.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.kelltontech.listener.ResponseListener;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.utils.NetworkUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.my_profile.ConnectDetailModel;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEditPresenter implements ResponseListener, ProfileContract.ProfilePresenter
{
    private String tag = getClass().getSimpleName();
    private ProfileContract.ProfileView view;
    private FFBaseActivity activity;
    /**
     * Image chosen for upload. uploadProfileImage sets it and request building reads it, so it
     * must be set before fetchData(42) runs.
     */
    private Uri imageUri;

    public ProfileEditPresenter(FFBaseActivity activity,
            ProfileContract.ProfileView view)
    {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    public void loadProfile()
    {
        fetchData(17);
    }

    public void uploadProfileImage(Uri uri)
    {
        imageUri = uri;
        fetchData(42);
    }

    /**
     * Builds the image upload JSON from the file name and the Base64 JPEG of the image behind
     * imageUri; null when that image cannot be read.
     */
    private String buildImagePayload()
    {
        JSONObject payload = new JSONObject();
        try
        {


            // The name is the last segment of the Uri path; for example, "/images/media/57" gives
            // "57".
            payload.put("profile_image_name",
                    (new File(imageUri.getPath())).getName());

            // A file that cannot be opened or decoded gives no payload, so nothing is sent.
            InputStream imageStream = activity.getContentResolver().openInputStream(imageUri);
            Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
            // The stream is closed before the null check, so a failed decode still releases it.
            imageStream.close();
            if (selectedImage == null)
            {
                return null;
            }

            payload.put("profile_image", encodeBitmap(selectedImage));
        }
        catch (JSONException e)
        {
            // A JSONException is only logged, and the payload built so far is still returned, so
            // the body may lack the image.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            // openInputStream reports a missing file as FileNotFoundException, which is an
            // IOException, so an unreadable Uri also yields null here.
            e.printStackTrace();
            return null;
        }
        Log.d(tag, "myProfileImagePayload --> " + payload.toString());
        return payload.toString();
    }

    public void fetchData(final int requestId)
    {
        // Offline, only the error dialog is shown and nothing is queued.
        if (!NetworkUtils.isNetworkAvailable(activity))
        {
            activity.showErrorDialog(R.string.error_internet);
        }
        else
        {
            activity.showLoadingDialog();

            ApiRequest request = null;
            switch (requestId)
            {
                // load profile for editing
                case 17:
                    request = new ApiRequest<ConnectDetailModel>(
                            "https://api.example/api/delegate/v7/getEditProfileData?",
                            activity.getApiHeaders(), null, ConnectDetailModel.class,
                            new VolleyErrorListener(this, requestId))
                    {
                        @Override protected void onSuccess(ConnectDetailModel response)
                        {
                            if (networkResponse != null && networkResponse.data != null)
                            {
                                String apiResponse = new String(networkResponse.data);
                                Log.d(tag, "response: " + apiResponse);
                            }
                            ProfileEditPresenter.this.onResponse(true, requestId, response);
                        }
                    };
                    break;

                // upload profile image
                case 42:
                    // The body is built before the request object; a null body means nothing is
                    // queued.
                    String imagePayload = buildImagePayload();
                    if (imagePayload == null)
                    {
                        // The failure goes straight through onResponse. It hides the dialog shown
                        // above and, because success is false and the object is a String, shows
                        // the request failure.
                        onResponse(false, requestId, "");
                        break;
                    }
                    // Sends the JSON body built above and parses the reply as ConnectDetailModel,
                    // the same type the load uses.
                    request = new ApiRequest<ConnectDetailModel>(
                            "https://api.example/api/delegate/v7/editProfile",
                            activity.getApiHeaders(), imagePayload,
                            ConnectDetailModel.class,
                            new VolleyErrorListener(this, requestId))
                    {
                        @Override protected void onSuccess(ConnectDetailModel response)
                        {
                            if (networkResponse != null && networkResponse.data != null)
                            {
                                String apiResponse = new String(networkResponse.data);
                                Log.d(tag, "response: " + apiResponse);
                            }
                            ProfileEditPresenter.this.onResponse(true, requestId, response);
                        }
                    };
                    break;

                default:
                    break;
            }

            if (request != null)
            {
                RequestManager.addRequest(request);
            }
        }
    }

    /**
     * Checks run in order: a failure carrying a String, then a non-BaseModel, then a BaseModel
     * whose status is false. Each shows its own message and returns, and the progress dialog is
     * hidden first on every path.
     */
    @Override public void onResponse(boolean success, int requestId, Object obj)
    {
        activity.hideProgressDialog();
        if (!success && obj instanceof String)
        {
            activity.showRequestFailure();
            return;
        }

        if (!(obj instanceof BaseModel))
        {
            activity.showRequestFailureAgain();
            return;
        }

        if (obj instanceof BaseModel && !((BaseModel) obj).getStatus())
        {
            activity.handleApiError(obj);
            return;
        }
        switch (requestId)
        {
            // A successful load shows the profile with edited false; otherwise the model error is
            // shown on the activity.
            case 17:
                ConnectDetailModel getProfileResponse = (ConnectDetailModel) obj;
                if (getProfileResponse.getResponse().isSuccess())
                    view.showProfile(getProfileResponse, false);
                else
                {
                    activity.showModelError(getProfileResponse.getResponse());
                }
                break;

            // A successful upload shows the returned profile with edited true; otherwise the model
            // error is shown on the activity.
            case 42:
                ConnectDetailModel postProfileResponse = (ConnectDetailModel) obj;
                if (postProfileResponse.getResponse().isSuccess())
                {
                    postProfileResponse.getResponse().getProfile();
                    view.showProfile(postProfileResponse, true);
                }
                else
                    activity.showModelError(postProfileResponse.getResponse());
                break;
        }
    }

    /**
     * Compresses to JPEG at quality 100 and Base64-encodes the bytes with DEFAULT flags, which
     * wrap the output with line breaks.
     */
    private String encodeBitmap(Bitmap bitmap)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

}
