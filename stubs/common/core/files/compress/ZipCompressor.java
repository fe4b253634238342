// Stand-in for the maker's file utilities (not served): packs files into one zip archive with
// java.util.zip.
package common.core.files.compress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor {
    private final File[] files;
    private final String zipPath;

    public ZipCompressor(File[] files, String zipPath) {
        this.files = files;
        this.zipPath = zipPath;
    }

    /** Writes the archive; on failure no partial archive is left. Returns whether it worked. */
    public boolean compress() {
        File zip = new File(zipPath);
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            zip.delete();
            return false;
        }
    }
}
