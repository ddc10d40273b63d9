// Stand-in for the image cropper library (a small working replacement): the option types.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines { ON }

    public enum CropShape { RECTANGLE }
}
