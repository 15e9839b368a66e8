/*
 * Runs on a background thread in two steps. It first polls until the image creator marks the
 * frames complete, reporting a share of the expected frame count; then it copies the frame list
 * and encodes it. Each frame is decoded, converted to the encoder's colour space and written with
 * a timestamp derived from the seconds per image, and then MP3 frames of the chosen music are
 * added, looped until they cover the video's length. Progress and the final path reach the
 * progress listener found in the app state at that moment, and a failed encode deletes the file.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.videomakerservice;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.jcodec.api.transcode.PixelStore;
import org.jcodec.api.transcode.SinkImpl;
import org.jcodec.api.transcode.VideoFrameWithPacket;
import org.jcodec.common.AudioCodecMeta;
import org.jcodec.common.Codec;
import org.jcodec.common.Format;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp3.MPEGAudioDemuxer;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import core.data.storage.AppStorage;
import lib.slideshow.video.core.common.ProgressListener;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.mask.FinalMaskBitmap3D;

/**
 * Builds the video: waits until ImageCreatorService has written every frame (preparing), encodes
 * them as H.264 into an .mp4 in the videos folder with the music as its MP3 audio track
 * (creating), then hands the path to the progress listener.
 */
public class CreateVideoService extends Service {

    /**
     * Used to run the final callback on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Binding isn't supported; it only runs through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Encoding runs on its own thread, and the service stops itself when createVideo returns,
        // whether it finished or failed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                createVideo();
                stopSelf();
            }
        }).start();
        // If the system kills the service, it isn't restarted.
        return START_NOT_STICKY;
    }

    void createVideo() {
        ApplicationVideomaker app = ApplicationVideomaker.getInstance();
        // The number of frames expected: with 5 images and 30 frames per image, (5 − 1) × 30 =
        // 120.
        int total = (app.getSelectedImages().size() - 1) * framesPerImage();
        // Polls every 100 ms until the image creator sets its flag.
        while (!ImageCreatorService.isImageComplete) {
            // The count is capped at total, so the progress never goes past 100.
            onPrepareProgress(100f * Math.min(app.videoImages.size(), total) / total);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt abandons the build before anything is encoded.
                return;
            }
        }
        onPrepareProgress(100f);
        ArrayList<String> frames;
        // The frame list is copied while holding its lock, as a synchronized list needs for
        // iteration, so the encoder then reads the copy without a lock.
        synchronized (app.videoImages) {
            frames = new ArrayList<>(app.videoImages);
        }
        AppStorage.videoDirectory.mkdirs();
        // The millisecond timestamp gives each run its own file name.
        final File video = new File(AppStorage.videoDirectory, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            // With no music set, null is passed and the video has no audio track.
            encode(frames, app.getSecondsPerImage(), app.getMusicData() == null ? null : app.getMusicData().musicPath, video);
        } catch (IOException e) {
            e.printStackTrace();
            // The partly written file is removed and the listener hears nothing.
            video.delete();
            return;
        }
        // Posted to the main thread so the listener can touch views, and the listener is fetched
        // there in case the screen changed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProgressListener listener = ApplicationVideomaker.getInstance().getProgressListener();
                if (listener != null) {
                    listener.onVideoReady(video.getAbsolutePath());
                }
            }
        });
    }

    /** The frames ImageCreatorService makes per image: the transition, then the hold. */
    static int framesPerImage() {
        // 22 transition frames plus ImageCreatorService.HOLD_FRAMES; with 8 hold frames that is
        // 30.
        return (int) FinalMaskBitmap3D.framesPerImage + ImageCreatorService.HOLD_FRAMES;
    }

    /**
     * Each frame lasts secondsPerImage / framesPerImage() s, so an image pair takes
     * secondsPerImage, as in the preview. The music is looped or cut to the video's length; a file
     * the MP3 reader cannot take leaves the video silent.
     */
    void encode(ArrayList<String> frames, float secondsPerImage, String musicPath, File video) throws IOException {
        // The channel is closed in the finally block below, even if encoding fails.
        SeekableByteChannel channel = NIOUtils.writableChannel(video);
        try {
            // Writes a MOV container with H.264 video and MP3 audio, into the .mp4 file.
            SinkImpl sink = SinkImpl.createWithStream(channel, Format.MOV, Codec.H264, Codec.MP3);
            sink.init();
            // Built once to convert each RGB picture into the colour space the encoder takes.
            Transform toYuv = ColorUtil.getTransform(ColorSpace.RGB, sink.getInputColor());
            // The length of one frame, measured against a timescale of framesPerImage() × 1000. At
            // 2 s per image, tick is 2000 and the timescale is 30000, so each frame lasts 1/15 s
            // and 30 frames make 2 s.
            int tick = Math.round(secondsPerImage * 1000);
            for (int i = 0; i < frames.size(); i++) {
                Picture rgb = toPicture(BitmapFactory.decodeFile(frames.get(i)));
                Picture yuv = Picture.create(rgb.getWidth(), rgb.getHeight(), sink.getInputColor());
                toYuv.transform(rgb, yuv);
                // Frame i starts at i × tick, and every frame is marked as a key frame.
                Packet packet = Packet.createPacket(null, (long) i * tick, framesPerImage() * 1000, tick, i, Packet.FrameType.KEY, null);
                sink.outputVideoFrame(new VideoFrameWithPacket(packet, new PixelStore.LoanerPicture(yuv, 0)));
                // Reports the share of frames written so far, e.g. frame 60 of 120 gives 50.
                onCreateProgress(100f * (i + 1) / frames.size());
            }
            if (musicPath != null) {
                // The video length in seconds: 120 frames × 2 s / 30 = 8 s.
                addMusic(sink, new File(musicPath), frames.size() * secondsPerImage / framesPerImage());
            }
            // The sink is finished before the channel is closed in the finally block.
            sink.finish();
        } finally {
            channel.close();
        }
    }

    /**
     * Writes the music's MP3 frames with timestamps counted in samples and reopens the file each
     * time it runs out, until the total reaches videoSeconds.
     */
    private static void addMusic(SinkImpl sink, File music, double videoSeconds) throws IOException {
        // Sample count written so far; it carries over from one loop of the file to the next, so
        // the timestamps keep rising.
        long pts = 0;
        double end = 0;
        // Each pass of this loop plays the file once more from its start.
        while (end < videoSeconds) {
            SeekableByteChannel in = NIOUtils.readableChannel(music);
            try {
                MPEGAudioDemuxer demuxer = new MPEGAudioDemuxer(in);
                AudioCodecMeta meta = demuxer.getMeta().getAudioCodecMeta();
                Packet packet = demuxer.nextFrame();
                // A file with no frames ends the audio at once, so this loop can't spin forever.
                if (packet == null) {
                    return;
                }
                // Stops in the middle of the file once enough audio is written, which cuts the
                // music to the video's length.
                for (; packet != null && end < videoSeconds; packet = demuxer.nextFrame()) {
                    ByteBuffer data = packet.getData();
                    // An MPEG-1 frame holds 1152 samples, an MPEG-2 or 2.5 one 576.
                    int samples = (data.get(data.position() + 1) & 0x18) == 0x18 ? 1152 : 576;
                    packet.setPts(pts);
                    packet.setDuration(samples);
                    sink.outputAudioPacket(packet, meta);
                    pts += samples;
                    // The total length in seconds: the sample count divided by the packet's
                    // timescale.
                    end = (double) pts / packet.getTimescale();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                return;
            } finally {
                in.close();
            }
        }
    }

    /** An RGB picture of the bitmap, cut to even sides as 4:2:0 colour needs. */
    private static Picture toPicture(Bitmap bitmap) {
        // Clearing the lowest bit rounds an odd side down to even: 481 becomes 480, and the last
        // column or row is dropped.
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight() & ~1;
        int[] pixels = new int[width * height];
        // Reads the top-left width × height pixels, with a row stride of width.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        byte[] data = picture.getPlaneData(0);
        // One interleaved plane holds three bytes per pixel, in R, G, B order.
        for (int i = 0; i < pixels.length; i++) {
            // Moves each 0–255 channel into the signed byte range −128…127: 255 becomes 127 and 0
            // becomes −128.
            data[3 * i] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
            data[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
            data[3 * i + 2] = (byte) ((pixels[i] & 0xff) - 128);
        }
        return picture;
    }

    /**
     * Progress is dropped when no listener is set; the work carries on either way.
     */
    private static void onPrepareProgress(float progress) {
        ProgressListener listener = ApplicationVideomaker.getInstance().getProgressListener();
        if (listener != null) {
            listener.onPrepareProgress(progress);
        }
    }

    private static void onCreateProgress(float progress) {
        ProgressListener listener = ApplicationVideomaker.getInstance().getProgressListener();
        if (listener != null) {
            listener.onCreateProgress(progress);
        }
    }
}
