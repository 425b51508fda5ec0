/*
 * Checks the local album helper through its Kotlin companion object: millisecond durations become
 * minutes:seconds, or hours:minutes:seconds from one hour up, a text file fails the image check,
 * and deleting a path removes the file from disk.
 */
package com.calverex.smart.ipc.localphotovideo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceLocalAlbumToolsTest {

    @Test
    public void durationsRoundUpAndFilesAreChecked() throws Exception {
        DeviceLocalAlbumTools.Companion tools = DeviceLocalAlbumTools.Companion;
        // 61500 ms is 61.5 s, which rounds up to 62 s and reads as one minute two seconds; 3600000
        // ms is exactly one hour and adds an unpadded hour field, while zero stays 00:00.
        assertEquals("01:02", tools.formatDuration(61500));
        assertEquals("1:00:00", tools.formatDuration(3600000));
        assertEquals("00:00", tools.formatDuration(0));
        File text = File.createTempFile("note", ".txt");
        Files.write(text.toPath(), "not a picture".getBytes());
        assertFalse(tools.isValidImage(text.getPath()));
        assertEquals(Boolean.TRUE, tools.loadImage(null, text.getPath()).blockingFirst());
        tools.deleteFile(text.getPath());
        assertFalse(text.exists());
    }
}
