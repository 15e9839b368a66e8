package pip.camera.photo.libs.galleryfinal.model;

/**
 * Stand-in for the picker library's result item (see GalleryFinal): one picked image file.
 */
public class PhotoInfo {

    /**
     * Holds only the path, where GalleryFinal's PhotoInfo also carries an id, a width and a
     * height.
     */
    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
