package common;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes the file, or the folder with all it holds; a missing one is left as it is.
     */
    public static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, so those go straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Runs after the children are gone, since a folder is only deleted when empty; the boolean
        // result is ignored.
        file.delete();
    }

    public static void deleteRecursively(File file) {
        delete(file);
    }

    /**
     * The MD5 of the bitmap as a PNG, in hex; null when it can't be computed.
     */
    @Nullable
    public static String hashBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, and the quality value is ignored for it.
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            return null;
        }
        return hashBytes(out.toByteArray());
    }

    /**
     * The MD5 of the bytes in hex; null when the platform has no MD5.
     */
    @Nullable
    public static String hashBytes(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // Two hex digits per byte, leading zero kept, so 0x0a gives "0a" and the 16-byte
                // digest gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * The name (or, with fullPath, the path) of the folder the file is in, read from a file Uri's
     * path or a document Uri's "volume:folder/file" id; null when the Uri names no folder.
     */
    @Nullable
    public static String getParentDirectoryName(Uri uri, boolean fullPath, Context context) {
        // File Uris carry the path; others give their last segment, a document id like
        // "primary:Music/song.mp3".
        String path = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : uri.getLastPathSegment();
        if (path == null) {
            return null;
        }
        // Drops the volume prefix up to ':'; with no ':' indexOf is -1 and the whole path stays.
        path = path.substring(path.indexOf(':') + 1);
        int end = path.lastIndexOf('/');
        // No '/' or only a leading one, as in "file" or "/file", names no folder.
        if (end <= 0) {
            return null;
        }
        String parent = path.substring(0, end);
        // "Music/Album/song.mp3" gives "Music/Album" with fullPath, otherwise "Album".
        return fullPath ? parent : parent.substring(parent.lastIndexOf('/') + 1);
    }
}
