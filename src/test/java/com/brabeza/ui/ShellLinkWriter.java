package com.brabeza.ui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: writes a shell-link (.lnk) file in the layout ShellLink parses: the 76-byte header,
 * the ID list with its size, the link-info header, the volume id, then the local base path, the
 * common path suffix and the path's last part, each ended by a zero byte.
 */
final class ShellLinkWriter {
    private ShellLinkWriter() {
    }

    static File write(File file, String basePath, String lastPart) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x4C);
        out.write(new byte[75]);
        int idList = 20;
        out.write(idList);
        out.write(0);
        out.write(new byte[idList]);
        out.write(new byte[28]);
        int volumeId = 17;
        out.write(volumeId);
        out.write(new byte[volumeId - 1]);
        out.write(basePath.getBytes(StandardCharsets.US_ASCII));
        out.write(0);
        out.write(0);
        out.write(lastPart.getBytes(StandardCharsets.US_ASCII));
        out.write(0);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            out.writeTo(stream);
        }
        return file;
    }
}
