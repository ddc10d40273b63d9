// The start: runs the app's launcher in Robolectric, its host, against the fake backend, and
// leaves a picture of the screen it shows (README: "Start"). Not a test: surefire runs it only
// when asked for by name.
package com.galnevel.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galnevel.testing.Backend;
import com.galnevel.testing.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Device.allowPermissions();
        // setupActivity runs the launcher through create, start and resume. The class of the
        // screen it hands on to is read from the intent it started, and that screen is built with
        // the same intent.
        Robolectric.setupActivity(LauncherActivity.class);
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity shown = (Activity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Idling the main looper runs whatever the screen posted to the main thread before the
        // picture is taken.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = shown.getWindow().getDecorView();
        // The qualifiers give a 411 by 731 dp screen, which at the xhdpi factor of 2 is 822 by
        // 1462 pixels. Native graphics mode is what lets draw put real pixels into the bitmap.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The start.picture system property picks the output file; without it the PNG goes to
        // target/start.png, relative to the working directory.
        File file = new File(System.getProperty("start.picture", "target/start.png"));
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect on it.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("The start shows " + shown.getClass().getSimpleName() + "; picture: " + file.getAbsolutePath());
    }
}
