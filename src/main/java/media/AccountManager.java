/*
 * Static builders of ffmpeg argument arrays; nothing is run here. Every array starts with "ffmpeg
 * -y", so existing outputs are overwritten without a prompt, and ends with the output path. The
 * two split commands copy streams without re-encoding, while the volume, mix and mux commands
 * encode sound as AAC.
 */
package media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Builds the FFmpeg command lines (argument arrays, "ffmpeg" first) of the video maker: split a
 * recording into picture and sound, set the loudness of a track, mix background music into the
 * original sound and put picture and sound back together.
 */
public class AccountManager {

    /**
     * The shared prefix is added in one place, so every builder gets the same program name and
     * overwrite flag.
     */
    private static String[] command(String... args) {
        List<String> list = new ArrayList<>();
        list.add("ffmpeg");
        list.add("-y");
        list.addAll(Arrays.asList(args));
        return list.toArray(new String[0]);
    }

    /**
     * The sound track of the video, copied as it is.
     */
    public static String[] buildExtractAudioCommand(String videoPath, String audioPath) {
        // -vn drops the picture; with a stream copy the output container has to hold the source
        // sound codec.
        return command("-i", videoPath, "-vn", "-acodec", "copy", audioPath);
    }

    /**
     * The picture of the video without sound, copied as it is.
     */
    public static String[] buildExtractVideoCommand(String videoPath, String outputPath) {
        return command("-i", videoPath, "-an", "-vcodec", "copy", outputPath);
    }

    /**
     * The track at another loudness; volume 256 keeps it, 512 doubles it, 0 mutes it.
     */
    public static String[] buildVolumeCommand(String audioPath, int volume, String outputPath) {
        // A negative volume counts as 0, and Locale.US keeps a dot as the decimal separator; 384
        // gives 1.500 and 100 gives 0.391.
        String factor = String.format(Locale.US, "%.3f", Math.max(0, volume) / 256f);
        return command("-i", audioPath, "-af", "volume=" + factor, "-acodec", "aac", outputPath);
    }

    /**
     * Background music mixed with the original sound, as long as the music. Without original
     * sound the music is used alone.
     */
    public static String[] buildMixBgmCommand(String bgmPath, String srcAudioPath, String outputPath) {
        if (srcAudioPath == null) {
            // A null source needs no mix filter, so the music is only re-encoded.
            return command("-i", bgmPath, "-acodec", "aac", outputPath);
        }
        // duration=first ends the mix with the first input, the music; dropout_transition=2
        // adjusts volume over 2 seconds when the other input ends.
        return command("-i", bgmPath, "-i", srcAudioPath,
                "-filter_complex", "amix=inputs=2:duration=first:dropout_transition=2",
                "-acodec", "aac", outputPath);
    }

    /**
     * The picture of the video with the given sound track, cut to the duration in seconds
     * (0 keeps the whole video).
     */
    public static String[] buildMuxCommand(String videoPath, String audioPath, String outputPath, int durationSeconds) {
        // The maps take the first video stream of input 0 and the first audio stream of input 1,
        // so any sound inside the video file is dropped.
        List<String> args = new ArrayList<>(Arrays.asList("-i", videoPath, "-i", audioPath,
                "-map", "0:v:0", "-map", "1:a:0", "-vcodec", "copy", "-acodec", "aac"));
        // -t comes after the inputs, so it limits the output; 15 adds "-t 15".
        if (durationSeconds > 0) {
            args.add("-t");
            args.add(String.valueOf(durationSeconds));
        }
        args.add(outputPath);
        return command(args.toArray(new String[0]));
    }
}
