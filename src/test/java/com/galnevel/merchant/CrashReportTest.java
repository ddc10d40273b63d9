/*
 * Robolectric test of the app's uncaught-exception handling. A thread throws, and the test checks
 * four things: the process exit is called with status 0, one file named "stack-" plus digits plus
 * ".stacktrace" holding the exception appears in the files directory, a chooser is started around
 * an ACTION_SEND mail, and that mail goes to the support address with the report in its text. A
 * SecurityManager catches the exit so the test can inspect what happened.
 */
package com.galnevel.merchant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.roche.checkin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /**
     * The crash handler ends the process; this turns its System.exit into an exception on the
     * crashing thread, so the test's JVM lives on (Java 17 allows it; later JDKs need
     * -Djava.security.manager=allow).
     */
    private static final class ExitBlocker extends SecurityManager {
        /**
         * Written on the crashing thread and read on the test thread once join returns.
         */
        volatile Integer exitStatus;

        /**
         * Every other permission check passes, so installing and removing this manager and the
         * rest of the test run normally; only exit is intercepted.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            exitStatus = status;
            // Throwing here stops System.exit from going further, after the status has been
            // recorded.
            throw new SecurityException("exit blocked by the test");
        }
    }

    @Test
    public void anUncaughtExceptionIsSavedAsAReportOfferedByMailToSupportAndEndsTheProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("till drawer jammed");
            }
        });
        ExitBlocker exitBlocker = new ExitBlocker();
        System.setSecurityManager(exitBlocker);
        try {
            crashing.start();
            // Joining waits until the handler has written the report and tried to exit.
            crashing.join();
        } finally {
            // The manager is removed even when the thread fails, so later tests run without it.
            System.setSecurityManager(null);
        }
        assertEquals(Integer.valueOf(0), exitBlocker.exitStatus);

        File[] reports = app.getFilesDir().listFiles();
        // Exactly one file is expected, which assumes the files directory starts empty.
        assertEquals(1, reports.length);
        assertTrue(reports[0].getName().matches("stack-\\d+\\.stacktrace"));
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report.contains("IllegalStateException: till drawer jammed"));

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{app.getString(R.string.support_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(report));
    }
}
