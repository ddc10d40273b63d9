/*
 * Signs up a new loyalty member for a phone number received through the launching intent. It
 * collects first and last name, email, birthday, gender, terms acceptance and an optional photo.
 * Two ViewFlippers always switch together: child 0 is the form and child 1 is a read-only preview.
 * Next validates the form and fills the preview, and Back returns to the form. The photo goes from
 * captureImage to the camera, then through onActivityResult to a crop screen, then to loadImage.
 * loadImage shows the photo and keeps its Uri for upload. submitSignUp posts the user and opens
 * the dashboard on success.
 */
package com.galnevel.merchant.punchcard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.roche.checkin.R;
import com.galnevel.core.api.request.multipart.FileUpload;
import com.galnevel.core.util.CommonUtils;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.util.ToastUtils;
import com.galnevel.core.util.UiUtils;
import com.galnevel.core.widgets.DatePickerFragment;
import com.galnevel.core.widgets.RoundImageView;
import com.galnevel.core.widgets.SimpleSpinnerAdapter;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.model.BaseAPIResponseObjectModel;
import com.galnevel.merchant.model.LoyaltyUser;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PunchcardSignUpActivity extends BaseMerchantActivity {

    /**
     * cameraImageUri is set just before the camera starts and read back when request 1000 returns.
     * selectedImageUri stays null until a crop succeeds, and only a non-null value causes a photo
     * upload.
     */
    private Uri cameraImageUri, selectedImageUri;
    private Bitmap photoBitmap;

    private RoundImageView photoImage;
    private AppCompatEditText firstNameInput, lastNameInput, emailInput, birthdayInput;
    private TextInputLayout firstNameLayout, lastNameLayout, emailLayout, birthdayLayout;
    private AppCompatSpinner genderSpinner;
    private AppCompatCheckBox termsCheckBox;

    private String countryCode, mobileNumber;

    /**
     * The insertion order below sets the meaning of selectedGender: 0 is the "Gender" placeholder,
     * 1 Female, 2 Male and 3 Prefer not to say.
     */
    ArrayList<String> genderOptions = new ArrayList<>();

    /**
     * Holds the raw spinner position. validateInputs rejects 0, and submitSignUp maps 1 to "F", 2
     * to "M" and 3 to an empty string.
     */
    private int selectedGender = 0;

    private TextView titleView, descriptionView;
    private TextView namePreview, phonePreview, emailPreview, birthdayPreview;
    private RoundImageView previewImage;

    /**
     * Both flippers are always set to the same child index, so the buttons shown match the page
     * shown.
     */
    private ViewFlipper pageFlipper, buttonFlipper;

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // Unused
    }

    @Override
    protected void initViews() {
        // Unused
    }

    @Override
    protected void initData() {
        // Unused
    }

    @Override
    protected void onAppResume() {
        // Unused
    }

    @Override
    protected void onAppPause() {
        // Unused
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_merc_punchcard_signup);

        // Same system bar colouring as the history screen: API 21 or later only, with the
        // translucent-status flag cleared so the colours apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.red_nandos));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.red_nandos));
        }

        titleView = (TextView) findViewById(R.id.act_mer_punch_signup_title);
        descriptionView = (TextView) findViewById(R.id.act_mer_punch_signup_desc);
        pageFlipper = (ViewFlipper) findViewById(R.id.act_mer_punch_signup_flipper);
        buttonFlipper = (ViewFlipper) findViewById(R.id.act_mer_punch_signup_btn_flipper);

        namePreview = (TextView) findViewById(R.id.act_mer_punch_signup_name_preview);
        phonePreview = (TextView) findViewById(R.id.act_mer_punch_signup_phone_preview);
        emailPreview = (TextView) findViewById(R.id.act_mer_punch_signup_email_preview);
        birthdayPreview = (TextView) findViewById(R.id.act_mer_punch_signup_bday_preview);
        previewImage = (RoundImageView) findViewById(R.id.act_mer_punch_signup_user_img_preview);

        firstNameLayout = (TextInputLayout) findViewById(R.id.act_mer_punch_signup_til_fname);
        lastNameLayout = (TextInputLayout) findViewById(R.id.act_mer_punch_signup_til_lname);
        emailLayout = (TextInputLayout) findViewById(R.id.act_mer_punch_signup_til_email);

        firstNameInput = (AppCompatEditText) findViewById(R.id.act_mer_punch_signup_et_fname);
        lastNameInput = (AppCompatEditText) findViewById(R.id.act_mer_punch_signup_et_lname);
        emailInput = (AppCompatEditText) findViewById(R.id.act_mer_punch_signup_et_email);

        photoImage = (RoundImageView) findViewById(R.id.act_mer_punch_signup_user_img);
        termsCheckBox = (AppCompatCheckBox) findViewById(R.id.act_mer_punch_cb_terms);

        // Birthday
        birthdayLayout = (TextInputLayout) findViewById(R.id.act_mer_punch_signup_til_bday);
        birthdayInput = (AppCompatEditText) findViewById(R.id.act_mer_punch_signup_et_bday);
        // The birthday field's text is filled only by the date picker callback; tapping the field
        // opens the picker.
        birthdayInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        genderSpinner = (AppCompatSpinner) findViewById(R.id.act_mer_punch_signup_gender);
        genderOptions.add("Gender");
        genderOptions.add("Female");
        genderOptions.add("Male");
        genderOptions.add("Prefer not to say");

        SimpleSpinnerAdapter spinnerAdapter = new SimpleSpinnerAdapter(this, R.layout.row_simple_spinner, genderOptions);
        genderSpinner.setAdapter(spinnerAdapter);

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its initial position 0 when the adapter is attached, so the
                // value starts as, and can return to, the placeholder.
                selectedGender = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        TextView terms = (TextView) findViewById(R.id.act_mer_punch_cb_terms_lbl);
        // The HTML anchor makes the label a link. LinkMovementMethod is what makes it open on tap;
        // without it the link would render but ignore touches.
        terms.setText(Html.fromHtml("<a href=\"http://www.merchant-portal.example/terms\">Terms and Conditions</a> "));
        terms.setMovementMethod(LinkMovementMethod.getInstance());

        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
            }
        });

        TextView phone = (TextView) findViewById(R.id.act_mer_punch_signup_phone);
        mobileNumber = getIntent().getStringExtra("mobile_no");
        countryCode = getIntent().getStringExtra("countrycode");
        // Shown with a leading "+" and no separator, e.g. code "44" and number "7000" give
        // "+447000". The preview adds a space between them.
        phone.setText("+" + countryCode + mobileNumber);

        // Only first name and email get this listener, because they are the only fields whose
        // errors validateInputs shows on the input layout.
        attachFocusValidation(firstNameInput, firstNameLayout);
        attachFocusValidation(emailInput, emailLayout);

        // This button validates again on its own and does not rely on the earlier Next check
        // having passed.
        findViewById(R.id.act_mer_punch_btn_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validate inputs
                if(validateInputs()) {
                    // Submit Request
                    submitSignUp();
                }
            }
        });

        findViewById(R.id.act_mer_punch_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns both flippers to the form and restores the default title and description
                // that updatePreview replaced.
                buttonFlipper.setDisplayedChild(0);
                pageFlipper.setDisplayedChild(0);
                titleView.setText(getString(R.string.lbl_signup_title_default));
                descriptionView.setText(getString(R.string.lbl_signup_description_default));
            }
        });

        findViewById(R.id.act_punch_signup_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.act_mer_punch_btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the preview only when every check passes; on failure the form stays
                // visible with the first error shown.
                if(validateInputs()) {
                    // Hide IME
                    UiUtils.hideKeyboard(PunchcardSignUpActivity.this);
                    // Populate preview data
                    updatePreview();
                    // Show preview data
                    buttonFlipper.setDisplayedChild(1);
                    pageFlipper.setDisplayedChild(1);
                }
            }
        });

        Typeface plain = ResourcesCompat.getFont(this, R.font.font_nandos);

        firstNameLayout.setTypeface(plain);
        firstNameInput.setTypeface(plain);

        lastNameLayout.setTypeface(plain);
        lastNameInput.setTypeface(plain);

        birthdayLayout.setTypeface(plain);

        emailLayout.setTypeface(plain);
        emailInput.setTypeface(plain);

        termsCheckBox.setTypeface(plain);
        // Terms start accepted, so the terms check in validateInputs fails only if the user
        // unticks the box.
        termsCheckBox.setChecked(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1000 comes from captureImage, and the photo is at cameraImageUri because the
        // camera wrote it there. Request 2000 takes its Uri from the result intent's data. Either
        // source is sent to the crop screen.
        if (resultCode == Activity.RESULT_OK && (requestCode == 1000 || requestCode == 2000)) {

            Uri uri = null;
            if(requestCode == 1000) {
                uri = cameraImageUri;
            }else if(requestCode == 2000) {
                uri = data.getData();
            }

            // The crop screen starts with a 200:200 frame, but setFixAspectRatio(false) lets the
            // user resize it freely. Its result returns to this method under
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(uri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(200, 200)
                    .setFixAspectRatio(false)
                    .setBackgroundColor(Color.BLACK)
                    .setAutoZoomEnabled(true)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setActivityTitle("Crop Your Image")
                    .setActivityMenuIconColor(Color.BLUE)
                    .start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            // A successful crop loads the cropped image, an error only prints its stack trace, and
            // any other result, such as a cancel, leaves the photo unchanged.
            if (resultCode == Activity.RESULT_OK) {
                loadImage(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError().printStackTrace();
            }
        }
        // super runs for every request code, after the handling above, so results meant for
        // fragments or the base class still reach them.
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Decodes the whole image at the Uri into photoBitmap and shows it in both the form and
     * preview images. If opening the stream throws, photoBitmap keeps its previous value, but the
     * Uri is still recorded. The stream is closed in finally in every case.
     */
    private void loadImage(Uri uri) {

        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);

            photoBitmap = BitmapFactory.decodeStream(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        photoImage.setImageBitmap(photoBitmap);
        previewImage.setImageBitmap(photoBitmap);
        selectedImageUri = uri;
    }

    /**
     * Clears a shown error as soon as the field gains focus. The error appears again only when
     * validateInputs runs and the value still fails.
     */
    private void attachFocusValidation(AppCompatEditText editText, final TextInputLayout textInputLayout) {
        // Remove error message
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && textInputLayout.isErrorEnabled())
                    UiUtils.setInputError(textInputLayout, false, null);
            }
        });
    }

    /**
     * Checks run in a fixed order: first name not empty after trimming, a valid email, a gender
     * other than the placeholder, then terms ticked. The first failure returns false, so at most
     * one message shows at a time. Last name and birthday are optional.
     */
    private boolean validateInputs() {
        String fname = firstNameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();

        if (TextUtils.isEmpty(fname)) {
            UiUtils.setInputError(firstNameLayout, true, getString(R.string.error_msg_invalid_name));
            return false;
        } else
            UiUtils.setInputError(firstNameLayout, false, null);

        if (!CommonUtils.isValidEmail(email, this)) {
            UiUtils.setInputError(emailLayout, true, getString(R.string.error_msg_invalid_email));
            return false;
        } else
            UiUtils.setInputError(emailLayout, false, null);

        if (selectedGender == 0) {
            ToastUtils.showToast(this, "Please select your gender!");
            return false;
        }

        if (!termsCheckBox.isChecked()) {
            ToastUtils.showToast(this, "Please check Terms & Conditions!");
            return false;
        }

        return true;
    }

    private void submitSignUp() {
        String firstName = firstNameInput.getText().toString().trim();
        String lastName = lastNameInput.getText().toString().trim();
        String userEmail = emailInput.getText().toString().trim();
        String birthday = birthdayInput.getText().toString().trim();
        String gender;
        // Maps the spinner index to a code: 1 gives "F", 2 gives "M", and 3 ("Prefer not to say")
        // gives an empty string.
        if(selectedGender == 1)
            gender = "F";
        else if(selectedGender == 2)
            gender = "M";
        else
            gender = "";

        // Create User model
        LoyaltyUser loyaltyUser = new LoyaltyUser(firstName, lastName, countryCode, mobileNumber, userEmail, birthday, gender);

        // Attach image file
        FileUpload fileUpload = null;
        // A photo is attached only after a successful crop. Its bytes are read from the Uri's path
        // as a plain file and sent as JPEG under the field name "mypic".
        if(selectedImageUri != null) {
            fileUpload = new FileUpload();
            fileUpload.setFileData(CommonUtils.readFileBytes(new File(selectedImageUri.getPath())));
            fileUpload.setMimeType("image/jpeg");
            fileUpload.setFieldName("mypic");
        }

        // Submit
        PunchCardApi.registerLoyaltyUser(this, loyaltyUser, fileUpload, new ProgressCallback() {
            @Override
            public void onSuccess(Object successObject) {
                BaseAPIResponseObjectModel response = (BaseAPIResponseObjectModel) successObject;
                ToastUtils.showToast(PunchcardSignUpActivity.this, response.getMessage());
                // Open Dashboard
                openDashboard();
            }

            @Override
            public void onError(Object errorObject) {

            }
        });
    }

    /**
     * Finishing after starting the dashboard removes this screen from the back stack, so Back from
     * the dashboard does not return to the sign-up form.
     */
    private void openDashboard() {
        startActivity(new Intent(this, PunchcardDashboardActivity.class));
        finish();
    }

    /**
     * Copies the trimmed form values into the preview page. The name is "first last", so an empty
     * last name leaves a trailing space. The phone is shown as "+code number".
     */
    void updatePreview() {
        titleView.setText(getString(R.string.lbl_signup_title_preview, firstNameInput.getText().toString().trim()));
        descriptionView.setText(getString(R.string.lbl_signup_description_preview));

        namePreview.setText(String.format("%s %s", firstNameInput.getText().toString().trim(), lastNameInput.getText().toString().trim()));
        birthdayPreview.setText(birthdayInput.getText().toString());
        emailPreview.setText(emailInput.getText().toString().trim());
        phonePreview.setText(String.format("+%s %s", countryCode, mobileNumber));
    }

    /**
     * Creates the target file first and gives up quietly if that fails. The camera writes straight
     * to that file through EXTRA_OUTPUT, and onActivityResult reads the location back from
     * cameraImageUri. If no app handles the capture intent, the exception is only logged.
     */
    void captureImage() {

        File file;
        try {
            file = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Plain file URIs only up to KitKat, FileProvider afterwards
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            cameraImageUri = Uri.fromFile(file);
        } else {
            // On newer versions the file is shared through a FileProvider Uri. The authority
            // string must match a provider declared in the app manifest, or getUriForFile throws.
            cameraImageUri = FileProvider.getUriForFile(this, "com.roche.checkin", file);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        try {
            startActivityForResult(intent, 1000);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * The folder under the external storage root is created on first use. createTempFile adds a
     * unique part between the "img<millis>_" prefix and the ".jpeg" suffix, so two captures in the
     * same millisecond still get different files.
     */
    private File createImageFile() throws IOException {
        File photosDir = new File(Environment.getExternalStorageDirectory(), "merchantAppV2/");
        if (!photosDir.exists()) photosDir.mkdirs();
        String fileName = "img" + System.currentTimeMillis() + "_";
        return File.createTempFile(fileName, ".jpeg", photosDir);
    }

    public void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();

        // Both ends of the range are measured back from the moment the picker opens. The earliest
        // date is 3144960000000 ms before now and the latest is 94348800000 ms before now, so
        // later dates cannot be chosen.
        date.setDateRange(System.currentTimeMillis() - 3144960000000L, System.currentTimeMillis() - 94348800000L);
        date.setInitialDate(1, 0, 2000);

        /*
         Set Call back to capture selected date
         */
        date.setListeners(new DatePickerDialog.OnDateSetListener() {

            // DatePicker months are zero-based, like Calendar.set, so the month passes straight
            // through. For example, year 2000, month 0, day 1 is formatted as "2000-01-01".
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);
                birthdayInput.setText(new SimpleDateFormat("yyyy-MM-dd")
                        .format(calendar.getTime()));
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        // Shown as a dialog fragment under the tag "datePicker"; cancelling leaves the birthday
        // field unchanged.
        date.show(getSupportFragmentManager(), "datePicker");
    }

}
