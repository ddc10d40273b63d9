// Stand-in for the image cropper library (a small working replacement): starts CropImageActivity
// with the crop options it uses (aspect ratio, colours, title) and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Exception error = (Exception) data.getSerializableExtra(CropImageActivity.EXTRA_ERROR);
        return new ActivityResult((Uri) data.getParcelableExtra(CropImageActivity.EXTRA_RESULT), error);
    }

    public static final class ActivityBuilder {

        private final Intent options = new Intent();

        ActivityBuilder(Uri uri) {
            options.putExtra(CropImageActivity.EXTRA_SOURCE, uri);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            options.putExtra(CropImageActivity.EXTRA_ASPECT_X, x);
            options.putExtra(CropImageActivity.EXTRA_ASPECT_Y, y);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixed) {
            return this;
        }

        public ActivityBuilder setBackgroundColor(int color) {
            options.putExtra(CropImageActivity.EXTRA_BACKGROUND, color);
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean enabled) {
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            options.putExtra(CropImageActivity.EXTRA_TITLE, title);
            return this;
        }

        public ActivityBuilder setActivityMenuIconColor(int color) {
            options.putExtra(CropImageActivity.EXTRA_BUTTON_COLOR, color);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(options).setClass(activity, CropImageActivity.class);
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

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
