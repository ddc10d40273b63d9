/*
 * Creates LauncherActivity after clearing the static permissionsChecked flag of
 * BaseMerchantActivity by reflection, builds the activity the launcher started as a
 * MerchantAppLoginActivity, and reads the permission request that screen made. Answering that
 * request with a single denial must leave the screen finishing.
 */
package com.galnevel.merchant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.galnevel.merchant.pof.activity.MerchantAppLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckTest {

    @Test
    public void aDeniedPermissionClosesTheScreenThatAskedForIt() throws Exception {
        // A new process has run no check yet; the flag is static and outlives earlier tests here.
        Field checked = BaseMerchantActivity.class.getDeclaredField("permissionsChecked");
        checked.setAccessible(true);
        // setInt with a null target reaches the field only because it is static; 0 is also what an
        // int field holds in a newly started process.
        checked.setInt(null, 0);

        // The launcher finishes in onCreate, so Android never resumes it; the login screen asks.
        Robolectric.buildActivity(LauncherActivity.class).create();
        // getNextStartedActivity hands over the intent the launcher started, so the login screen
        // is built with that intent; setup takes the screen through create, start and resume.
        MerchantAppLoginActivity login = Robolectric.buildActivity(MerchantAppLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertFalse(login.isFinishing());

        // The results line up with the requested permissions by index, so only CAMERA, in the
        // middle, is denied, and that one denial is enough to make the screen finish.
        login.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(login.isFinishing());
    }
}
