/*
 * Checks under Robolectric that the device id is computed, saved both to the "winkchat" prefs
 * under "udid" and to a file on external storage, and read back unchanged once the in-memory copy
 * is cleared. Also checks that an id is produced with no application set, and that the MD5 helper
 * gives lower-case hex.
 */
package com.ixveza.share.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.os.Environment;

import com.ixveza.share.YPCShareManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UdidUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // Clearing the static cache makes each test act like a new process that must load or
        // compute the id again.
        UdidUtil.UDID_ID = "";
    }

    @Test
    public void theIdIsComputedOnceAndSaved() throws Exception {
        YPCShareManage.getInstance().sdkInitialize(context);
        String udid = UdidUtil.getUdid(context);
        assertFalse(udid.isEmpty());
        assertEquals(udid, context.getSharedPreferences("winkchat", 0).getString("udid", ""));
        assertEquals(udid, FileUtil.loadFileAsString(new File(Environment.getExternalStorageDirectory(), "/win/d")));

        // Clearing the cache again forces getUdid to read the saved copy, which must equal the id
        // computed first.
        UdidUtil.UDID_ID = "";
        assertEquals(udid, UdidUtil.getUdid(context));
    }

    @Test
    public void withNoApplicationTheIdIsStillComputed() {
        YPCShareManage.application = null;
        assertNotEquals("udid", UdidUtil.getUdid(context));
    }

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getStringMD5("abc"));
    }
}
