/*
 * Unpacks a zip archive from a file or content Uri into a folder, reporting progress as the share
 * of the archive's bytes read. Packs the regular files of a folder into a zip, reporting progress
 * per file. Both copy through one 8 KB buffer and, on success, end by reporting 1, even when the
 * size was unknown or the folder was empty.
 */
package util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import common.ProgressListener;

/**
 * Zip archives: unpacks one into a folder, packs a folder into one.
 */
public final class ArchiveUtils {

    private ArchiveUtils() {
    }

    /**
     * Unpacks the archive at the file or content Uri into dir. Progress starts at 0, follows the bytes
     * read when the archive's size is known, and ends at 1.
     */
    public static void extract(String dir, Uri file, ProgressListener progress, Context context) throws IOException {
        // -1 marks the size as unknown. The size also stays unknown when the descriptor can't be
        // opened or reports no length, and progress then goes straight from 0 to 1.
        long size = -1;
        try (AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(file, "r")) {
            size = descriptor.getLength();
        } catch (Exception ignored) {
            // the size stays unknown
        }
        progress.onProgress(0f);
        // A one-element array, because the anonymous stream below can change a captured local only
        // through its contents.
        long[] read = {0};
        try (InputStream in = context.getContentResolver().openInputStream(file);
             ZipInputStream zip = new ZipInputStream(new FilterInputStream(in) {
                 @Override
                 public int read(byte[] b, int off, int len) throws IOException {
                     int n = super.read(b, off, len);
                     // End of stream returns -1, which must not lower the count.
                     read[0] += Math.max(n, 0);
                     return n;
                 }
             })) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(zip, out);
                }
                // Progress moves only after a whole entry is written. For example, 3000 of 12000
                // bytes read gives 0.25; min keeps the value at or below 1.
                if (size > 0) {
                    progress.onProgress(Math.min(1f, (float) read[0] / size));
                }
            }
        }
        progress.onProgress(1f);
    }

    /**
     * Packs the files of dir into the archive output, a file each.
     */
    public static void compress(String dir, String output, ProgressListener progress) throws IOException {
        // Only regular files are packed, so subfolders and their contents are left out. listFiles
        // gives null when dir isn't a readable folder, and that case packs an empty archive.
        File[] files = new File(dir).listFiles(File::isFile);
        if (files == null) {
            files = new File[0];
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(output))) {
            for (int i = 0; i < files.length; i++) {
                zip.putNextEntry(new ZipEntry(files[i].getName()));
                try (InputStream in = new FileInputStream(files[i])) {
                    copy(in, zip);
                }
                zip.closeEntry();
                // For example, the second of four files reports 0.5.
                progress.onProgress((float) (i + 1) / files.length);
            }
        }
        progress.onProgress(1f);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
