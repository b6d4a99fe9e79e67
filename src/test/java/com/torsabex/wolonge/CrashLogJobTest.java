/*
 * Throws from a background thread so the crash is written to the log file, then checks that the
 * file exists. The test then logs in, turns off the first-run mask and opens Main. It waits until
 * the file is gone and checks the single uploaded row's uid, service and stack trace text.
 */
package com.torsabex.wolonge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.util.Util;

import org.junit.Test;

import java.io.File;
import java.util.List;

import stubserver.J;
import stubserver.StubServer;

/** J93: a crash leaves log.log; the next start of Main uploads it and deletes it on success. */
public class CrashLogJobTest extends JobTestBase {

    @Test
    public void theCrashLogIsUploadedAndDeleted() throws Exception {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("坏了");
        });
        crashing.start();
        // join returns only after the thread has died, so the crash handling has finished before
        // the file is checked.
        crashing.join();
        // The log is under external storage when an SD card is reported, otherwise under the app's
        // cache directory.
        File log = new File(Util.hasSdcard() ? Environment.getExternalStorageDirectory() : app.getCacheDir(), "wolonge/log/log.log");
        assertTrue(log.isFile());

        loginAs("10001");
        // Setting firstInMain to false keeps the first-run mask from showing over Main.
        app.getSharedPreferences("config", 0).edit().putBoolean("firstInMain", false).commit();
        launch(MainActivity_.class);
        // Deletion follows a successful upload, so the server rows are read only after the file is
        // gone.
        waitFor("the upload", () -> !log.exists());
        List<JsonObject> logs = StubServer.store().rows("crash_logs");
        assertEquals(1, logs.size());
        assertEquals("10001", J.s(logs.get(0), "uid"));
        assertEquals("android", J.s(logs.get(0), "service"));
        assertTrue(J.s(logs.get(0), "log").contains("java.lang.IllegalStateException: 坏了"));
    }
}
