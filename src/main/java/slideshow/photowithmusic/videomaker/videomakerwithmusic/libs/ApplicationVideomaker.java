/*
 * Holds the app's shared state in one Application object that screens and services reach through
 * getInstance once onCreate has run. It keeps the chosen photos in order, every image on external
 * storage grouped by folder name (each with a count of how many times it is selected), the theme,
 * timing, music and overlay frame, and the frame list the image creator fills while the preview
 * and the video service read it. Adding or removing selections keeps the per-folder counts in step
 * with the selection list.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.libs;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.slideshow.model.PhotoItem;
import core.data.storage.AppStorage;
import lib.app.video.editor.model.TextItem;
import lib.slideshow.video.core.common.ProgressListener;
import lib.videomaker.slideshow.core.data.MusicInfo;
import lib.videomaker.slideshow.core.data.Project;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.mask.THEMES;

/**
 * The application: holds the state the screens share.
 */
public class ApplicationVideomaker extends Application {

    /** Set to stop the image creator; it is polled before each frame. */
    public static boolean breakImageCreation;
    /** The size of the slideshow's frames and of the overlay frame. */
    public static int frameWidth = 480, frameHeight = 480;
    /** The video's length in seconds. */
    public static float videoDuration;
    /** The captions, on the frame scale of videoImages. */
    public static ArrayList<TextItem> textItems = new ArrayList<>();

    /** The frame images made so far, in order; the creator adds to it while the preview reads. */
    public final List<String> videoImages = Collections.synchronizedList(new ArrayList<String>());
    /** True while the preview's text or arrangement screen is open. */
    public boolean isEditMode;
    /**
     * Starts at Integer.MAX_VALUE so any real index is smaller.
     */
    public int minImagePosition = Integer.MAX_VALUE;
    /**
     * Fade until another theme is picked. getSelectedTheme turns it into the text sent to the
     * image creator.
     */
    public THEMES themeType = THEMES.Fade;
    /** True once the user chose a song; the theme's track is not loaded then. */
    public boolean hasCustomMusic;
    /**
     * Two seconds per image unless changed. CreateVideoService turns this into the length of each
     * frame.
     */
    private float secondsPerImage = 2.0f;
    /**
     * Null until a song is chosen. CreateVideoService then builds a silent video.
     */
    private MusicInfo musicData;
    /** The overlay frame's asset name; empty for none. */
    private String frame = "";
    /** The saved projects My projects lists. */
    public static List<Project> projectList = new ArrayList<>();
    /** The screen the video build reports to; null while none shows. */
    private ProgressListener progressListener;

    /**
     * Set in onCreate, so getInstance returns null only before the Application has been created.
     */
    private static ApplicationVideomaker instance;

    /** Set when the selection is dragged into another order. */
    public static boolean imagesReordered;
    /** Set when a photo is removed from the selection. */
    public static boolean photoListChanged;

    /** True while the arrangement screen is open. */
    public boolean editingImages;
    /** The smallest selection index a reorder touched. */
    public int minChangedIndex = Integer.MAX_VALUE;
    /**
     * No default is set, so it starts at 0.
     */
    public int selectedIndex;

    /** The chosen photos in slideshow order. */
    private final ArrayList<PhotoItem> selectedImages = new ArrayList<>();
    /** The photos on external storage, by the name of their folder. */
    private final Map<String, ArrayList<PhotoItem>> folderMap = new HashMap<>();
    /**
     * Folder name whose photos the album screen shows; null until set.
     */
    private String currentFolder;

    public static ApplicationVideomaker getInstance() {
        return instance;
    }

    /**
     * Checks whether a service class is running by comparing its class name against every running
     * service that ActivityManager reports.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the enum constant's name, for example "Fade".
     */
    public String getSelectedTheme() {
        return themeType.toString();
    }

    /**
     * Same value as getSelectedTheme.
     */
    public String getCurrentTheme() {
        return getSelectedTheme();
    }

    public float getSecondsPerImage() {
        return secondsPerImage;
    }

    public void setSecondsPerImage(float secondsPerImage) {
        this.secondsPerImage = secondsPerImage;
    }

    public MusicInfo getMusicData() {
        return musicData;
    }

    public void setMusicData(MusicInfo musicData) {
        this.musicData = musicData;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * getSelectedImages, getPhotoList and getImages all return this same live list, so a change
     * through any of them is seen by all.
     */
    public ArrayList<PhotoItem> getSelectedImages() {
        return selectedImages;
    }

    public ArrayList<PhotoItem> getPhotoList() {
        return selectedImages;
    }

    public ArrayList<PhotoItem> getImages() {
        return selectedImages;
    }

    /** Adds a photo of a folder to the end of the selection and counts it on that photo. */
    public void setSelectedPhoto(PhotoItem photo) {
        // The selection gets a new PhotoItem with only the path and title copied, so editing its
        // path leaves the folder's photo alone.
        PhotoItem selected = new PhotoItem();
        selected.path = photo.path;
        selected.title = photo.title;
        selectedImages.add(selected);
        // The count goes up on the folder's own object, so the album grid can show how many times
        // that photo is selected.
        photo.count++;
    }

    public void removeSelectedImage(int index) {
        // The removed item is uncounted on its folder photo. An index outside the list throws from
        // remove before any count changes.
        uncount(selectedImages.remove(index));
    }

    public void removePhoto(int index) {
        removeSelectedImage(index);
    }

    /** Puts an edited copy in place of the selected photo at index. */
    public void setImagePath(int index, String path) {
        // The count is taken off before the path changes, because uncount finds the folder photo
        // by matching the old path.
        PhotoItem selected = selectedImages.get(index);
        uncount(selected);
        // Once the path points to the edited copy it matches no folder photo, so later removing
        // this item changes no count.
        selected.path = path;
    }

    /** The folder photo a selected one came from counts one less. */
    private void uncount(PhotoItem selected) {
        // The title holds the folder name set in setSelectedPhoto, so it is used as the key into
        // folderMap.
        ArrayList<PhotoItem> photos = folderMap.get(selected.title);
        if (photos == null) {
            return;
        }
        for (PhotoItem photo : photos) {
            // Only the first folder photo with that path and a positive count is decreased, so a
            // photo selected twice needs two removals to reach 0.
            if (photo.path.equals(selected.path) && photo.count > 0) {
                photo.count--;
                return;
            }
        }
    }

    public Map<String, ArrayList<PhotoItem>> getFolderMap() {
        return folderMap;
    }

    public ArrayList<PhotoItem> getPhotos(String folder) {
        return folderMap.get(folder);
    }

    public String getCurrentFolder() {
        return currentFolder;
    }

    public void setCurrentFolder(String folder) {
        currentFolder = folder;
    }

    /** Lists the image files on external storage, grouped by folder; hidden ones are left out. */
    public void scanFolders() {
        // The map is rebuilt from nothing, so every folder photo is a new object with a zero
        // count, while selectedImages is left as it is.
        folderMap.clear();
        ArrayList<File> files = new ArrayList<>();
        // The paths that AppStorage.findFiles returns for these extensions are collected into one
        // list.
        AppStorage.findFiles(Environment.getExternalStorageDirectory(), files, ".jpg", ".jpeg", ".png");
        for (File file : files) {
            // The key is only the last folder name, so "a/Camera" and "b/Camera" end up in one
            // list.
            String folder = file.getParentFile().getName();
            ArrayList<PhotoItem> photos = folderMap.get(folder);
            if (photos == null) {
                photos = new ArrayList<>();
                folderMap.put(folder, photos);
            }
            PhotoItem photo = new PhotoItem();
            photo.path = file.getAbsolutePath();
            photo.title = folder;
            photos.add(photo);
        }
    }
}
