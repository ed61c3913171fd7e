/*
 * Turns a comma-separated list of host files into the media a device's MediaStore would show, and
 * teaches Robolectric's retriever and player shadows each video's and song's duration and size.
 * serve filters the list, registers each file's metadata through read, sorts the kept files newest
 * first into the static FILES list, then installs this provider. query builds fresh rows from
 * FILES on every call, reading durations and sizes from disk again. serve must run before the app
 * queries, and HostMediaFramework calls read for files the app opens later.
 */
package com.taltalia.myeditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's media store, not the app's: the start command's -Dmedia files, listed as the
 * device's MediaStore lists them (images, videos and songs under MediaStore.AUTHORITY, one row per
 * file, newest first, the columns the query asks for; a song's title is its file name without the
 * extension), and each video's and song's duration (and a video's size) answered to
 * MediaMetadataRetriever and MediaPlayer (Robolectric's know only what is registered with them), read
 * from the file: an MP4 or M4A header, an MP3's frames, a WAV's format; HostMediaFramework reads any
 * other file the app hands them the same way. Used by AppRunner.
 */
public class HostMediaStore extends ContentProvider {
    /**
     * Shared by every query; its order sets each row's _ID, so serving again renumbers the rows.
     */
    private static final List<File> FILES = new ArrayList<>();

    /** Serves the comma-separated files as the device's media. */
    static void serve(String names) {
        // A second serve replaces the listed media rather than adding to it.
        FILES.clear();
        for (String name : names.split(",")) {
            File file = new File(name.trim()).getAbsoluteFile();
            // An empty entry, such as one left by a trailing comma, an unknown extension or a
            // missing path is reported and skipped.
            if (name.trim().isEmpty() || mime(file) == null || !file.isFile()) {
                System.out.println("== not a photo, video or song file: " + name.trim());
                continue;
            }
            FILES.add(file);
            // Metadata is keyed by the absolute path, so the app finds it only when it opens that
            // same path string.
            read(file.getPath(), file);
        }
        // Newest modification time first; List.sort is stable, so files with equal times keep
        // their listed order.
        FILES.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // Installed only after FILES is complete, so the first query sees every served file.
        Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * What the media framework reads from a video or song file: its duration (and a video's size)
     * for MediaMetadataRetriever, and its play time for MediaPlayer, under path. Anything else is
     * left unknown.
     */
    static void read(String path, File file) {
        String mime = mime(file);
        // Unknown types and missing files register nothing, leaving Robolectric's shadows to
        // answer for that path as they would otherwise.
        if (mime == null || !file.isFile()) {
            return;
        }
        if (mime.startsWith("audio/")) {
            // An unreadable song is still registered, with a duration of 0.
            long millis = audioMillis(file);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, mime);
            // The player's MediaInfo takes an int, so the millisecond count is narrowed.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) millis, 0));
        } else if (mime.startsWith("video/")) {
            // MP4, 3GP and MOV files are all read as the same box structure; any value not found
            // stays 0.
            long[] header = readMp4(file);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(header[0]));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(header[1]));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(header[2]));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, mime);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) header[0], 0));
        }
    }

    private static String mime(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        // A name without a dot yields the whole name as its extension, and "Clip.MP4" gives "mp4"
        // because the name is lowercased first.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
                return "image/" + ext;
            case "mp4":
            case "3gp":
                return "video/" + ext;
            case "mov":
                return "video/quicktime";
            case "mp3":
                return "audio/mpeg";
            case "m4a":
                return "audio/mp4";
            case "wav":
                return "audio/wav";
            default:
                return null;
        }
    }

    /** A song's play time (ms): from its frames (MP3), its header (M4A) or its format (WAV); 0 if unreadable. */
    private static long audioMillis(File file) {
        try {
            // mime is non-null here because both callers pass only files already known to be
            // audio.
            switch (mime(file)) {
                case "audio/mpeg":
                    return contentserver.ContentServer.mp3Millis(file);
                case "audio/mp4":
                    return readMp4(file)[0];
                default:
                    AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
                    // Frames divided by frames per second: 441000 frames at 44100 Hz gives 441000
                    // * 1000 / 44100 = 10000 ms.
                    return (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
            }
        } catch (IOException | UnsupportedAudioFileException e) {
            System.out.println("== cannot read the play time of " + file + ": " + e);
            return 0;
        }
    }

    /** Duration (ms), width and height from the moov box's mvhd and first sized tkhd. */
    private static long[] readMp4(File file) {
        // Holds duration in ms, width and height; a read error keeps whatever was found before it.
        long[] out = new long[3];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            readBoxes(in, 0, in.length(), out);
        } catch (IOException e) {
            System.out.println("== cannot read the MP4 header of " + file + ": " + e);
        }
        return out;
    }

    private static void readBoxes(RandomAccessFile in, long start, long end, long[] out) throws IOException {
        long at = start;
        // Walks sibling boxes within [start, end); each box opens with a 32-bit size and a
        // four-character type.
        while (at + 8 <= end) {
            in.seek(at);
            long size = in.readInt() & 0xffffffffL;
            String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
            long body = at + 8;
            // A size of 1 means a 64-bit size follows the type, which moves the body 8 bytes
            // further.
            if (size == 1) {
                size = in.readLong();
                body += 8;
            } else if (size == 0) {
                // A size of 0 means the box runs to the end of its container.
                size = end - at;
            }
            // A size below the 8-byte header would never move the cursor forward, so the walk
            // stops.
            if (size < 8) {
                return;
            }
            if (type.equals("moov") || type.equals("trak")) {
                // Only moov and trak are entered, since mvhd and tkhd sit inside them.
                readBoxes(in, body, at + size, out);
            } else if (type.equals("mvhd")) {
                boolean wide = in.readByte() == 1;
                // After the version byte come 3 flag bytes and two timestamps: 3 + 16 = 19 bytes
                // in version 1, 3 + 8 = 11 bytes in version 0.
                in.skipBytes(wide ? 19 : 11);
                long scale = in.readInt() & 0xffffffffL;
                long duration = wide ? in.readLong() : in.readInt() & 0xffffffffL;
                // With a timescale of 600 and a duration of 6000, the result is 6000 * 1000 / 600
                // = 10000 ms; a zero scale gives 0 instead of dividing by zero.
                out[0] = scale == 0 ? 0 : duration * 1000 / scale;
            } else if (type.equals("tkhd") && out[1] == 0) {
                // The tkhd box ends with width and height as 16.16 fixed-point numbers; the shift
                // drops the fraction, so 0x07800000 becomes 1920.
                in.seek(at + size - 8);
                out[1] = (in.readInt() & 0xffffffffL) >> 16;
                out[2] = (in.readInt() & 0xffffffffL) >> 16;
            }
            // A zero size was replaced by the remaining length above, so this step then ends the
            // walk.
            at += size;
        }
    }

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as ready to serve queries.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The kind comes from a path segment such as "video" in a MediaStore video URI; any other
        // URI gets an empty cursor.
        String kind = uri.getPathSegments().contains("video") ? "video/" : uri.getPathSegments().contains("images") ? "image/"
                : uri.getPathSegments().contains("audio") ? "audio/" : "";
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < FILES.size(); i++) {
            File file = FILES.get(i);
            // mime cannot be null here, since serve admits only files of known types.
            if (kind.isEmpty() || !mime(file).startsWith(kind)) {
                continue;
            }
            // Slot 0 holds the duration and slots 1 and 2 hold width and height, read again for
            // every row of every query.
            long[] size = new long[3];
            if (kind.equals("video/")) {
                size = readMp4(file);
            } else if (kind.equals("audio/")) {
                size[0] = audioMillis(file);
            } else {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // Only the image's bounds are decoded, not its pixels.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), bounds);
                size[1] = bounds.outWidth;
                size[2] = bounds.outHeight;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case MediaStore.MediaColumns._ID:
                        // Ids start at 1 and follow the newest-first order.
                        row[c] = i + 1L;
                        break;
                    case MediaStore.MediaColumns.DATA:
                        row[c] = file.getPath();
                        break;
                    case MediaStore.MediaColumns.DISPLAY_NAME:
                        row[c] = file.getName();
                        break;
                    case MediaStore.MediaColumns.TITLE:
                        // Only songs drop the extension, so "song.mp3" has the title "song".
                        row[c] = kind.equals("audio/") ? file.getName().substring(0, file.getName().lastIndexOf('.')) : file.getName();
                        break;
                    case MediaStore.MediaColumns.DATE_MODIFIED:
                    case MediaStore.MediaColumns.DATE_ADDED:
                        // Both date columns are in seconds, as MediaStore stores them.
                        row[c] = file.lastModified() / 1000;
                        break;
                    case MediaStore.MediaColumns.MIME_TYPE:
                        row[c] = mime(file);
                        break;
                    case MediaStore.MediaColumns.SIZE:
                        row[c] = file.length();
                        break;
                    case MediaStore.MediaColumns.WIDTH:
                        row[c] = size[1];
                        break;
                    case MediaStore.MediaColumns.HEIGHT:
                        row[c] = size[2];
                        break;
                    case MediaStore.MediaColumns.DURATION:
                        row[c] = size[0];
                        break;
                    case MediaStore.MediaColumns.ORIENTATION:
                        row[c] = 0;
                        break;
                    case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME:
                        row[c] = file.getParentFile().getName();
                        break;
                    default:
                        // Columns this provider does not know are answered with null.
                        row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The provider is read-only: it gives no type, inserts return null, and deletes and
        // updates change no rows.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
