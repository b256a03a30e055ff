// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageView: only its
// guidelines option type, which callers name Guidelines or c.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public static final class c {
        public static final Guidelines ON = Guidelines.ON;
    }
}
