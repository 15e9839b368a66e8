package slideshow.photowithmusic.videomaker.videomakerwithmusic.libs;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.slideshow.model.PhotoItem;

/**
 * The application: holds the state the screens share.
 */
public class ApplicationVideomaker extends Application {

    private static ApplicationVideomaker instance;

    /** Set when the selection is dragged into another order. */
    public static boolean imagesReordered;
    /** Set when a photo is removed from the selection. */
    public static boolean photoListChanged;

    /** True while the arrangement screen is open. */
    public boolean editingImages;
    /** The smallest selection index a reorder touched. */
    public int minChangedIndex = Integer.MAX_VALUE;
    public int selectedIndex;

    /** The chosen photos in slideshow order. */
    private final ArrayList<PhotoItem> selectedImages = new ArrayList<>();
    /** The photos on external storage, by the name of their folder. */
    private final Map<String, ArrayList<PhotoItem>> folderMap = new HashMap<>();
    private String currentFolder;

    public static ApplicationVideomaker getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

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
        PhotoItem selected = new PhotoItem();
        selected.path = photo.path;
        selected.title = photo.title;
        selectedImages.add(selected);
        photo.count++;
    }

    public void removeSelectedImage(int index) {
        uncount(selectedImages.remove(index));
    }

    public void removePhoto(int index) {
        removeSelectedImage(index);
    }

    /** Puts an edited copy in place of the selected photo at index. */
    public void setImagePath(int index, String path) {
        PhotoItem selected = selectedImages.get(index);
        uncount(selected);
        selected.path = path;
    }

    /** The folder photo a selected one came from counts one less. */
    private void uncount(PhotoItem selected) {
        ArrayList<PhotoItem> photos = folderMap.get(selected.title);
        if (photos == null) {
            return;
        }
        for (PhotoItem photo : photos) {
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
        folderMap.clear();
        scan(Environment.getExternalStorageDirectory());
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scan(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                ArrayList<PhotoItem> photos = folderMap.get(dir.getName());
                if (photos == null) {
                    photos = new ArrayList<>();
                    folderMap.put(dir.getName(), photos);
                }
                PhotoItem photo = new PhotoItem();
                photo.path = file.getAbsolutePath();
                photo.title = dir.getName();
                photos.add(photo);
            }
        }
    }
}
