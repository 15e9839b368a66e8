/*
 * Lists the audio files found on external storage by name, and a tap copies the file over one
 * fixed temp file in the app's music folder. It then reads the copy's duration and stores a
 * MusicInfo with the copy's path in the app state, and returns OK. A failed copy shows the error
 * and leaves the music as it was.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import core.data.storage.AppStorage;
import lib.videomaker.slideshow.core.data.MusicInfo;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;

/**
 * Lists the audio files on external storage; the chosen one is copied to musicDir/temp.mp3,
 * becomes the slideshow's music, and the screen returns OK.
 */
public class ActSongEdit extends AppCompatActivity {
    /**
     * File found for each list row, in the same order as the names.
     */
    public final ArrayList<File> songs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_song_edit);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Audio files, folder by folder; hidden folders (the app's own music among them) are skipped.
        AppStorage.findFiles(Environment.getExternalStorageDirectory(), songs, ".mp3", ".m4a", ".aac", ".wav", ".ogg");
        // Names are built in the same order as songs, so a row's position picks its file.
        ArrayList<String> names = new ArrayList<>();
        for (File song : songs) {
            names.add(song.getName());
        }
        ListView list = (ListView) findViewById(R.id.lvSongs);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseSong(songs.get(position));
            }
        });
    }

    public void chooseSong(File song) {
        // The same name is used for every choice, so a new song overwrites the earlier copy.
        File temp = new File(AppStorage.musicDir, "temp.mp3");
        try {
            FileUtils.copyFile(song, temp);
        } catch (IOException e) {
            // Returns before any MusicInfo is made, so the current music stays.
            Toast.makeText(this, "Error: " + e, Toast.LENGTH_LONG).show();
            return;
        }
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.musicPath = temp.getAbsolutePath();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(musicInfo.musicPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes in milliseconds as text. A missing value becomes 0, and text that
            // isn't a number throws NumberFormatException, which the catch below absorbs.
            musicInfo.duration = duration == null ? 0 : Integer.parseInt(duration);
            retriever.release();
        } catch (RuntimeException | IOException ignored) {
        }
        // The music points to the copy, not to the user's original file.
        ApplicationVideomaker.getInstance().setMusicData(musicInfo);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
