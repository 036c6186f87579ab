package com.privodor.videoplayer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes the smallest MP4 file that carries a duration: an ftyp box and a moov box holding an mvhd
 * box.
 */
public class Videos {

    public static File write(File storage, String path, long durationMs, long taken) throws IOException {
        ByteBuffer mp4 = ByteBuffer.allocate(132);
        mp4.putInt(16).put(ascii("ftyp")).put(ascii("isom")).putInt(0);
        mp4.putInt(116).put(ascii("moov"));
        mp4.putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) durationMs).putInt(0x10000);
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), mp4.array());
        file.setLastModified(taken);
        return file;
    }

    private static byte[] ascii(String type) {
        return type.getBytes(StandardCharsets.US_ASCII);
    }
}
