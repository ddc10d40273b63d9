/*
 * Static helpers that copy objects by serialization, derive a device identifier, mask and validate
 * email addresses and phone numbers, and read a whole file into memory. The class also exposes a
 * shared thread pool with a bounded queue. The methods are independent, and none reads state set
 * by another.
 */
package com.galnevel.core.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CommonUtils {

    /**
     * These public fields are read only once, while the static queue and executor are built;
     * assigning them later changes neither.
     */
    public static int corePoolSize = 5;
    public static int maximumPoolSize = 100;
    public static int keepAliveSeconds = 1;
    public static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(
            maximumPoolSize);
    /**
     * Tasks fill the 5 core threads first, then the 100-slot queue, and only then start extra
     * threads up to 100; with all of these full, the default policy throws
     * RejectedExecutionException.
     */
    public static Executor executor = new ThreadPoolExecutor(
            corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
            workQueue);

    /**
     * Round-trips the object through Java serialization, so the original and everything it reaches
     * must be Serializable. On any failure the stack trace is printed and null is returned; a null
     * original copies to null.
     */
    public static Object deepCopy(Object original) {
        Object deepCopy = null;
        try {
            // create a byte array output stream
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // create an object output
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            //Write the object
            oos.writeObject(original);
            //Put into the buffer
            byte[] objData = bos.toByteArray();
            //Create a ByteArrayInputStream
            ByteArrayInputStream bis = new ByteArrayInputStream(objData);
            // create an  input stream
            ObjectInputStream ois = new ObjectInputStream(bis);
            //Create the copy
            deepCopy = ois.readObject();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return deepCopy;

    }

    /**
     * This method gives device UUID.
     *
     * @param c Application Context
     * @return Device UUID
     */
    public static String getDeviceUuid(Context c) {
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the result is an empty string rather than a UUID.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        @SuppressLint("HardwareIds") String tmDevice = tm.getDeviceId() == null ?
                "" : tm.getDeviceId();
        @SuppressLint("HardwareIds") String tmSerial = tm.getSimSerialNumber() == null ?
                "" : tm.getSimSerialNumber();
        Logger.logInfo("DEVICE_3", tmSerial);
        Logger.logInfo("DEVICE_4", tmDevice);
        // Prefixing "" turns a null ANDROID_ID into the text "null" instead of throwing.
        String androidId = "" + android.provider.Settings.Secure.getString(c.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // The high 64 bits are the Android ID hash, sign-extended from int. The low 64 bits put
        // the device ID hash in the upper half and OR in the SIM serial hash, whose sign extension
        // fills the upper half with ones when that hash is negative.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    public static String maskEmail(String emailId) {
        if (TextUtils.isEmpty(emailId)) return "";
        try {
            return String.format("%s\u2009\u2022\u2009\u2022\u2009\u2022\u2009\u2022\u2009\u2022" +
                            "\u2009\u2022\u2009\u2022%s", emailId.toCharArray()[0],
                    emailId.substring(emailId.indexOf("@") - 2, emailId.length()));
        } catch (Exception e) {
            Logger.logError("CommonUtils", "getUserEmailMasked: ", e);
            return "";
        }
    }

    public static String maskPhone(String countryCode, String phoneNumber) {
        // Builds "+", the country code, a six-per-em space, the first digit, seven bullets and the
        // last four digits; for example "91" and "9876543210" give "+91 9" + bullets + "3210". A
        // number shorter than four characters, or empty, throws, because nothing here catches.
        return String.format("+%s\u2006%s\u2009\u2022\u2009\u2022\u2009\u2022\u2009" +
                        "\u2022\u2009\u2022\u2009\u2022\u2009\u2022%s", countryCode,
                phoneNumber.toCharArray()[0],
                phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length()));
    }

    public static boolean isValidPhone(CharSequence target, Activity context) {

        if (TextUtils.isEmpty(target)) return false;

        // Numbers starting with 0 are rejected
        boolean countryCodeNotNeeded = target.charAt(0) == '0';

        boolean isMatching = Patterns.PHONE.matcher(target).matches();

        // Both rules must hold, so a leading '0' fails even when Patterns.PHONE matches.
        if (countryCodeNotNeeded || !isMatching) {
            return false;
        }
        return true;
    }

    /**
     * Reads 4096-byte chunks until read returns -1. A missing or unreadable file gives an empty
     * array rather than null, so it looks the same to callers as an empty file.
     */
    public static byte[] readFileBytes(File file) {

        InputStream is = null;
        ByteArrayOutputStream baos = null;

        try {
            int n;
            byte[] buffer = new byte[4096];
            baos = new ByteArrayOutputStream();
            is = new FileInputStream(file);
            while ((n = is.read(buffer)) != -1) {
                baos.write(buffer, 0, n);

            }

            return baos.toByteArray();

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();

        } catch (IOException ex) {
            ex.printStackTrace();


        } finally {
            // The finally block runs after the return above too, so the file stream is closed on
            // every path.
            if (baos != null) try {
                baos.close();
            } catch (IOException ex) {
            }
            if (is != null) try {
                is.close();
            } catch (IOException ex) {
            }
        }
        return new byte[0];
    }

    public static boolean isValidEmail(CharSequence target, Activity context) {

        if (target == null) {
            return false;
        }
        // Null is rejected before matching because the matcher needs a non-null input; an empty
        // string fails the pattern.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
