/*
 * Wraps one SQLite table through SQLiteOpenHelper at schema version 1. insertProject flattens a
 * project into a row, and getProjects turns rows back into Project objects, taking each photo's
 * title from its folder name. Both close the database when done, so every call opens it afresh.
 */
package lib.videomaker.slideshow.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.slideshow.model.PhotoItem;

/**
 * The saved projects, one row each: id (creation time in ms), music, duration and the photos'
 * paths, one a line.
 */
public class ProjectDatabase extends SQLiteOpenHelper {

    public ProjectDatabase(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE project (id INTEGER PRIMARY KEY, music TEXT, duration REAL, images TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Opens the file, creating it and its table the first time. */
    public void open() {
        // Opening for writing makes the helper run onCreate when the file is new.
        getWritableDatabase();
    }

    public void createDatabase() {
        open();
    }

    public void insertProject(long id, String musicPath, float duration, ArrayList<PhotoItem> photos) {
        StringBuilder images = new StringBuilder();
        for (PhotoItem photo : photos) {
            // Every path is followed by a newline: two photos give "/a/1.jpg\n/a/2.jpg\n".
            images.append(photo.path).append('\n');
        }
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("music", musicPath);
        values.put("duration", duration);
        values.put("images", images.toString());
        // insert returns -1 rather than throwing when a row with this id already exists, so a
        // duplicate id is dropped without notice.
        getWritableDatabase().insert("project", null, values);
        close();
    }

    /** The projects, newest first. */
    public List<Project> getProjects() {
        List<Project> projects = new ArrayList<>();
        // Sorting by id descending puts the newest first, because id is the creation time.
        Cursor cursor = getReadableDatabase().query("project", null, null, null, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                Project project = new Project();
                project.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                project.musicPath = cursor.getString(cursor.getColumnIndexOrThrow("music"));
                project.duration = cursor.getFloat(cursor.getColumnIndexOrThrow("duration"));
                // The trailing newline leaves an empty last piece, which the check skips. The
                // folder name becomes title, which ProjectAdapter uses to find the scanned photo.
                for (String path : cursor.getString(cursor.getColumnIndexOrThrow("images")).split("\n")) {
                    if (!path.isEmpty()) {
                        PhotoItem photo = new PhotoItem();
                        photo.path = path;
                        photo.title = new File(path).getParentFile().getName();
                        project.photos.add(photo);
                    }
                }
                projects.add(project);
            }
        } finally {
            // The cursor and the database are closed even when reading a row throws.
            cursor.close();
            close();
        }
        return projects;
    }
}
