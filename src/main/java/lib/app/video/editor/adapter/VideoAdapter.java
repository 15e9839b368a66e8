/*
 * Binds each VideoData of the given list to a row of item_video_album. Glide draws the thumbnail
 * from the video file itself, the name and size are shown as stored, and a tap opens ActVideoPlay.
 * The list is held by reference, so whoever changes it must then notify this adapter.
 */
package lib.app.video.editor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.data.VideoData;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.main.ActVideoPlay;

/**
 * The saved videos of My videos: a thumbnail, the name and the size; a tap plays the video.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {

    private final Activity activity;
    /**
     * The same list the caller passed in; nothing here adds or removes entries.
     */
    private final ArrayList<VideoData> videos;

    public VideoAdapter(Activity activity, ArrayList<VideoData> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_video_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final VideoData video = videos.get(position);
        holder.name.setText(video.videoName);
        // videoSize is already a string and is shown as is, so its formatting is up to whoever
        // builds the VideoData.
        holder.size.setText(video.videoSize);
        Glide.with(activity).load(video.videoFullPath).into(holder.thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player gets the file path under EXTRA_TEXT and must read that same key.
                activity.startActivity(new Intent(activity, ActVideoPlay.class).putExtra(Intent.EXTRA_TEXT, video.videoFullPath));
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final TextView size;

        /**
         * Looks the three views up once per holder, so binding calls no findViewById.
         */
        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.ivVideoThumb);
            name = itemView.findViewById(R.id.tvVideoName);
            size = itemView.findViewById(R.id.tvVideoSize);
        }
    }
}
