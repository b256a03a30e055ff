// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImage: starts
// CropImageActivity (the picking/cropping screen) for result 203 and reads back the cropped
// image's Uri (or the error, result code 204).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";
    static final String EXTRA_WIDTH = "CROP_IMAGE_EXTRA_REQUESTED_WIDTH";
    static final String EXTRA_HEIGHT = "CROP_IMAGE_EXTRA_REQUESTED_HEIGHT";

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The result carried by the data of onActivityResult, or null without data. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_URI), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra("guidelines", guidelines.name());
            return this;
        }

        /** Size of the result image in pixels (0, 0: the picked image's size). */
        public ActivityBuilder setRequestedSize(int width, int height) {
            intent.putExtra(EXTRA_WIDTH, width);
            intent.putExtra(EXTRA_HEIGHT, height);
            return this;
        }

        /** Fixed aspect ratio of the crop window. */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            intent.putExtra("fix_aspect_ratio", fixAspectRatio);
            return this;
        }

        /** Multi-touch resizing of the crop window. */
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouch) {
            intent.putExtra("multi_touch", multiTouch);
            return this;
        }

        /** Opens the cropper; the result comes to activity's onActivityResult with request code 203. */
        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped image. */
        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
