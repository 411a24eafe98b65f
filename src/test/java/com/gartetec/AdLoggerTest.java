/*
 * Checks that AdLogger, once debug is enabled, prints an exception with no message to System.err,
 * starting with its class name.
 */
package com.gartetec;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class AdLoggerTest {

    @Test
    public void messageLessExceptionIsPrintedWithDebugOn() throws Exception {
        // The marker file is created before enableDebug is called, and mkdirs builds the parent
        // folders first because createNewFile fails without them.
        File marker = new File(Environment.getExternalStorageDirectory(), ".aa/aa/aa/aaa.txt");
        marker.getParentFile().mkdirs();
        marker.createNewFile();
        AdLogger.enableDebug(RuntimeEnvironment.getApplication());

        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream systemErr = System.err;
        // System.err is swapped for a buffer and restored in finally, even if logging throws.
        System.setErr(new PrintStream(err, true));
        try {
            AdLogger.logException(new IllegalStateException());
        } finally {
            System.setErr(systemErr);
        }
        assertTrue(err.toString().startsWith("java.lang.IllegalStateException"));
    }
}
