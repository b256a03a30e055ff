// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageView: only its
// guidelines option type.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
