/*
 * Fixes the folder layout under external storage as static files built once, when the class loads.
 * It also offers a recursive delete, a recursive search by file ending and a time formatter.
 */
package core.data.storage;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Where the app keeps its files on external storage, and small helpers for them.
 */
public class AppStorage {

    /** The app's folder under external storage; saved pictures go straight into it. */
    public static String folderName = "SlideshowMaker";

    /** The video maker's folder, beside the saved pictures' folder so that My creations lists pictures only. */
    public static final File appDirectory = new File(Environment.getExternalStorageDirectory(), folderName + " Videos");
    /** Finished videos. */
    public static final File videoDirectory = new File(appDirectory, "Videos");
    /** Cropped photos. */
    public static final File imageDirectory = new File(appDirectory, "Images");
    /** Edited photos of the video maker's selection. */
    public static final File tempFolder = new File(appDirectory, ".edited");
    /** The chosen music (temp.mp3) and the projects' copies of it. */
    public static final File musicDir = new File(appDirectory, ".music");
    /** The slideshow's frame images; deleteTempFiles wipes it. */
    public static final File frameDirectory = new File(appDirectory, ".frames");
    /** The overlay frame drawn over every slideshow frame. */
    public static String tempImagePath = new File(appDirectory, ".frame.png").getAbsolutePath();

    /**
     * Replaces the overlay path for every later reader; nothing checks that the file exists.
     */
    public static void setTempImagePath(String path) {
        tempImagePath = path;
    }

    /** Deletes the slideshow's frame images. */
    public void deleteTempFiles() {
        // Removes the .frames folder itself as well as its content, since deleteFile ends by
        // deleting its argument.
        deleteFile(frameDirectory);
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        // listFiles gives null for a plain file or an unreadable folder, so the recursion stops
        // there. Children go first because a folder must be empty before it can be deleted. A file
        // that cannot be deleted is left in place with no error.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Adds the files under dir with one of the endings, folder by folder in name order; hidden
     *  files and folders (the app's own among them) are left out. */
    public static void findFiles(File dir, List<File> found, String... endings) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sorting puts each folder's entries in name order, so results come out in a stable order.
        Arrays.sort(files);
        for (File file : files) {
            // The name is lowercased, so endings must be passed in lowercase, such as ".jpg"; that
            // ending then also matches "A.JPG".
            String name = file.getName().toLowerCase(Locale.US);
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                findFiles(file, found, endings);
            } else {
                for (String ending : endings) {
                    if (name.endsWith(ending)) {
                        found.add(file);
                        // break keeps a file from being added twice when two endings both match
                        // it.
                        break;
                    }
                }
            }
        }
    }

    /** Milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String stringForTime(int millis) {
        // Integer division drops the leftover milliseconds: 75999 gives 75 s, shown as "1:15".
        // 3725000 gives hours 1, minutes 62 % 60 = 2 and seconds 5, shown as "1:02:05".
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
