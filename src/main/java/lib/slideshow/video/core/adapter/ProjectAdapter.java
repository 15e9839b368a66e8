/*
 * Shows ApplicationVideomaker.projectList, the shared list, which is read again at each count and
 * bind. Tapping a row rebuilds the app's photo selection from that project, restores its music
 * from the project's copy, then opens ActPreview in reuse mode. Each photo is swapped for the
 * scanned folder entry where one exists, so the selection keeps sharing objects with the folder
 * lists.
 */
package lib.slideshow.video.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.slideshow.model.PhotoItem;
import core.data.storage.AppStorage;
import lib.videomaker.slideshow.core.data.Project;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.main.ActPreview;

/**
 * The saved projects of My projects: the first photo and the photo count; a tap reopens the
 * project in the preview.
 */
public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.Holder> {

    private final Activity activity;

    public ProjectAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return ApplicationVideomaker.projectList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_project, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Project project = ApplicationVideomaker.projectList.get(position);
        // The count is shown even when it is 0. The thumbnail is the first photo in slideshow
        // order and is loaded only when there is one.
        holder.info.setText(project.photos.size() + " photos");
        if (!project.photos.isEmpty()) {
            Glide.with(activity).load(project.photos.get(0).path).into(holder.thumb);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reopen(project);
            }
        });
    }

    /**
     * Puts the project's photos in the selection and its music back in temp.mp3, which the
     * preview reuses when EXTRA_SESSION_ID is "1".
     */
    void reopen(Project project) {
        ApplicationVideomaker app = ApplicationVideomaker.getInstance();
        try {
            // The project's music overwrites temp.mp3. If the copy fails, the error is only
            // printed and the reopen goes on with whatever temp.mp3 already held.
            FileUtils.copyFile(new File(project.musicPath), new File(AppStorage.musicDir, "temp.mp3"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Removing index 0 until the list is empty clears the whole selection before the project's
        // photos are added, so none of the old ones stay.
        while (!app.getSelectedImages().isEmpty()) {
            app.removeSelectedImage(0);
        }
        // Photos are added in their stored order, which is the slideshow's order.
        for (PhotoItem photo : project.photos) {
            app.setSelectedPhoto(folderPhoto(app, photo));
        }
        activity.startActivity(new Intent(activity, ActPreview.class).putExtra("EXTRA_SESSION_ID", "1"));
    }

    /** The scanned photo of the same file, so its folder counts it; else the project's own. */
    private static PhotoItem folderPhoto(ApplicationVideomaker app, PhotoItem photo) {
        // title holds the photo's folder name, which ProjectDatabase.getProjects fills in, so this
        // picks that folder's list. A null list or no matching path falls back to the project's
        // own item.
        ArrayList<PhotoItem> photos = app.getPhotos(photo.title);
        if (photos != null) {
            for (PhotoItem folderPhoto : photos) {
                if (folderPhoto.path.equals(photo.path)) {
                    return folderPhoto;
                }
            }
        }
        return photo;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView info;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.ivProjectThumb);
            info = itemView.findViewById(R.id.tvProjectInfo);
        }
    }
}
