/*
 * Robolectric test that emptying the first OTPView box after typing a digit leaves the focus in
 * that box.
 */
package com.galnevel.core.widgets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.galnevel.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OTPViewTest {

    @Test
    public void deletingTheFirstDigitKeepsTheFocusOnIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        OTPView otp = new OTPView(activity);
        activity.setContentView(otp);
        // Running the main looper lets posted layout and focus work finish before the box is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        EditText first = (EditText) otp.findViewById(R.id.otp_one_edit_text);

        first.requestFocus();
        first.setText("1");
        first.requestFocus();
        first.setText("");

        assertTrue(first.isFocused());
    }
}
