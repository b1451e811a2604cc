/*
 * Keeps member profile pictures as PNG files under the app's private files directory, and deletes
 * directory trees. IsLocalImageExists and SaveImageToInternalStorage both build their path through
 * profilePicture, so a picture saved under a name is the one later found under that name.
 */
package sg.com.zalvelor.zalvelor.Utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The member profile pictures kept on the device, in files/localprofilepic/<name>.png.
 */
public class FileUtil {
    private static final String PROFILE_PIC_DIR = "localprofilepic";

    /**
     * Deletes depth first: children go before dir itself, because a directory that still holds
     * files can't be removed. For a plain file listFiles returns null, so only that file is
     * deleted.
     */
    public static void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        dir.delete();
    }

    public static boolean IsLocalImageExists(Context context, String name) {
        return profilePicture(context, name).exists();
    }

    public static void SaveImageToInternalStorage(Bitmap bitmap, Context context, String name) {
        File file = profilePicture(context, name);
        // Creates localprofilepic on the first save; without it the output stream couldn't open
        // the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is only printed, and the caller gets no sign of it.
            e.printStackTrace();
        }
    }

    private static File profilePicture(Context context, String name) {
        return new File(new File(context.getFilesDir(), PROFILE_PIC_DIR), name + ".png");
    }
}
