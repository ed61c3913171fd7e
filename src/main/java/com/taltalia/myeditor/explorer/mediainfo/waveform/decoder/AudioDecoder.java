/*
 * Turns an audio file into a compact loudness envelope. open() creates an instance and runs
 * decode() once. decode() feeds compressed samples from MediaExtractor into a MediaCodec decoder,
 * and as PCM comes out it mixes the channels to mono and folds each SAMPLES_PER_FRAME mono samples
 * into one root-mean-square value. An instance returned by open() already holds its final array,
 * which is read through getSamples() and getSampleCount().
 */
package com.taltalia.myeditor.explorer.mediainfo.waveform.decoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * Decodes an audio file (its first audio track) to 16-bit PCM with the platform MediaExtractor /
 * MediaCodec and keeps one gain per frame of SAMPLES_PER_FRAME samples (the root mean square of
 * the frame, channels mixed). getSamples() are those gains, the input of the waveform.
 */
public class AudioDecoder {
    /**
     * This is the frame size in mono samples. At 44100 Hz one gain covers about 23 ms.
     */
    public static final int SAMPLES_PER_FRAME = 1024;

    /** Told the decoded fraction (0..1); returning false stops decoding. */
    public interface ProgressListener {
        boolean reportProgress(double fraction);
    }

    /**
     * Starts empty so getSamples never returns null. A successful decode replaces it with an array
     * trimmed to frameCount.
     */
    private int[] frameGains = new int[0];
    private int frameCount;

    private AudioDecoder() {
    }

    /** The decoder of that file, null when it is missing, has no audio track or fails to decode. */
    public static AudioDecoder open(String path, ProgressListener listener) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        AudioDecoder decoder = new AudioDecoder();
        try {
            // Any exception from the extractor or the codec gives a null decoder, the same result
            // as a file with no audio track or with nothing decoded.
            return decoder.decode(path, listener) ? decoder : null;
        } catch (Exception e) {
            return null;
        }
    }

    public int getSampleCount() {
        return frameCount;
    }

    public int[] getSamples() {
        return frameGains;
    }

    private boolean decode(String path, ProgressListener listener) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            int track = -1;
            MediaFormat format = null;
            // Only the first track whose mime starts with audio/ is decoded, so the sound track of
            // a video file is handled the same way.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    format = f;
                    break;
                }
            }
            if (track < 0) {
                return false;
            }
            extractor.selectTrack(track);
            // The channel count defaults to 1 when the format omits it. A missing duration leaves
            // 0, which turns off progress reporting below.
            int channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 1;
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();

            // Room for 256 gains to begin with, doubled when full, so growth is amortised. The
            // final copyOf trims the array to count.
            int[] gains = new int[256];
            int count = 0;
            double frameSum = 0;
            int inFrame = 0;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            int idleAfterInput = 0;
            while (!outputDone) {
                if (!inputDone) {
                    // Both dequeues wait at most 10000 µs (10 ms), so one loop pass never blocks
                    // for long and input and output are pumped in turn.
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            // An empty buffer flagged END_OF_STREAM tells the codec that input is
                            // over. The codec then drains and marks its last output buffer with
                            // the same flag, which ends the loop.
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            long time = extractor.getSampleTime();
                            codec.queueInputBuffer(in, 0, size, time, 0);
                            extractor.advance();
                            if (listener != null && durationUs > 0
                                    && !listener.reportProgress(Math.min(1.0, time / (double) durationUs))) {
                                return false;
                            }
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    if (buffer != null && info.size > 0) {
                        buffer.position(info.offset);
                        buffer.limit(info.offset + info.size);
                        // The output is read as interleaved 16-bit little-endian PCM. For stereo,
                        // each pass reads one left and one right short and averages them. A
                        // trailing group shorter than the channel count is left unread.
                        ShortBuffer pcm = buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                        while (pcm.remaining() >= channels) {
                            double mixed = 0;
                            for (int c = 0; c < channels; c++) {
                                mixed += pcm.get();
                            }
                            mixed /= channels;
                            // frameSum and inFrame carry over between output buffers, so one frame
                            // can span two buffers.
                            frameSum += mixed * mixed;
                            if (++inFrame == SAMPLES_PER_FRAME) {
                                if (count == gains.length) {
                                    gains = Arrays.copyOf(gains, gains.length * 2);
                                }
                                // For example, 1024 mixed samples all at ±1000 give sqrt(1000²) =
                                // 1000. Each mixed value lies within a short's range, so a gain
                                // never exceeds 32768.
                                gains[count++] = (int) Math.sqrt(frameSum / inFrame);
                                frameSum = 0;
                                inFrame = 0;
                            }
                        }
                    }
                    // Every dequeued output buffer is handed back, including empty ones, so the
                    // codec keeps free buffers to fill.
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                } else if (inputDone && out == MediaCodec.INFO_TRY_AGAIN_LATER && ++idleAfterInput > 100) {
                    // no end-of-stream buffer after a second of waiting: take what was decoded
                    outputDone = true;
                }
            }
            // A final partial frame still becomes a gain, averaged over the samples it holds. For
            // example, 300 leftover samples are divided by 300, not by 1024.
            if (inFrame > 0) {
                if (count == gains.length) {
                    gains = Arrays.copyOf(gains, gains.length + 1);
                }
                gains[count++] = (int) Math.sqrt(frameSum / inFrame);
            }
            frameGains = Arrays.copyOf(gains, count);
            frameCount = count;
            // A file that yields no samples at all makes open() return null.
            return count > 0;
        } finally {
            if (codec != null) {
                try {
                    // A failing stop() is swallowed so that release() still runs.
                    codec.stop();
                } catch (Exception ignore) {
                }
                codec.release();
            }
            extractor.release();
        }
    }
}
