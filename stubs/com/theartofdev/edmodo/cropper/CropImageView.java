// Part of the small replacement for the image cropper library: only the guideline choice that
// callers pass. No crop frame is drawn, so it has no effect.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        /**
         * Only ON exists here, while the library also has OFF and ON_TOUCH.
         */
        ON
    }
}
