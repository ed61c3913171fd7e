/*
 * Decodes an audio file off the main thread and turns the decoder's integer samples into a 0..1
 * waveform. loadWaveform opens the decoder inside an Observable on the io scheduler and runs
 * computeWaveform. It hands the array to the callback on the main thread, or null on any error.
 * computeWaveform smooths the samples and builds a 256-bucket histogram to find low and high
 * cutoffs. It then rescales each value between those cutoffs and squares it.
 */
package com.taltalia.myeditor.explorer.mediainfo.waveform;

import android.text.TextUtils;

import com.taltalia.myeditor.explorer.mediainfo.waveform.decoder.AudioDecoder;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import java.io.File;

/**
 * 从音频文件生成归一化波形数据（0..1 的 double[]）。
 *
 * 算法：三点平滑 → 直方图截去最低 5% / 最高 1% 的样本 → 归一化后取平方。
 */
public class WaveformGenerator {

    public interface WaveformCallback {
        void onWaveformReady(double[] data);
    }

    /** 异步生成波形数据，完成后回调. */
    public static void loadWaveform(String filePath, WaveformCallback callback) {
        Observable.create(new ObservableOnSubscribe<double[]>() {
                    @Override
                    public void subscribe(ObservableEmitter<double[]> emitter) throws Exception {
                        // An error reports an empty path or a decoder that failed to open.
                        // The callback receives null for it.
                        if (TextUtils.isEmpty(filePath)) {
                            emitter.onError(new IllegalArgumentException("Empty file path"));
                            return;
                        }
                        AudioDecoder decoder = AudioDecoder.open(
                                new File(filePath).getAbsolutePath(), null);
                        if (decoder == null) {
                            emitter.onError(new IllegalStateException("Decoder failed to open"));
                            return;
                        }
                        emitter.onNext(computeWaveform(decoder));
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<double[]>() {
                    @Override
                    public void accept(double[] data) {
                        if (callback != null) callback.onWaveformReady(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callback != null) callback.onWaveformReady(null);
                    }
                });
    }

    /**
     * 从 AudioDecoder 算出归一化波形
     *
     * @param decoder 已 open 成功的 AudioDecoder
     * @return double[] 0.0-1.0 归一化的音频波形样本
     */
    private static double[] computeWaveform(AudioDecoder decoder) {
        int nS = decoder.getSampleCount();
        int[] samples = decoder.getSamples();

        double[] ObservableOnSubscribe = new double[nS];
        if (nS == 1) {
            ObservableOnSubscribe[0] = samples[0];
        } else if (nS == 2) {
            ObservableOnSubscribe[0] = samples[0];
            ObservableOnSubscribe[1] = samples[1];
        } else if (nS > 2) {
            // Interior points are the mean of three neighbours and the two ends the mean of two,
            // so samples 3,6,9 become 4.5,6,7.5. One or two samples are copied unchanged, and zero
            // samples leave an empty array.
            ObservableOnSubscribe[0] = 0.5 * samples[0] + 0.5 * samples[1];
            for (int i = 1; i < nS - 1; i++) {
                ObservableOnSubscribe[i] = samples[i - 1] / 3.0 +
                        samples[i] / 3.0 +
                        samples[i + 1] / 3.0;
            }
            ObservableOnSubscribe[nS - 1] = 0.5 * samples[nS - 2] + 0.5 * samples[nS - 1];
        }

        // Starting at 1.0 means values are only scaled down, never up: a peak of 510 gives yScaler
        // 0.5, while a peak of 200 keeps 1.0.
        double max = 1.0;
        for (double value : ObservableOnSubscribe) {
            max = value > max ? value : max;
        }
        double yScaler = 1.0;
        if (max > 255.0) {
            yScaler = 255.0 / max;
        }

        int[] h = new int[256];
        double wave = 0;
        double wave_peak = 0;

        for (int i = 0; i < nS; i++) {
            // Values are truncated and clamped into 0..255 so each one indexes a histogram bucket,
            // and wave_peak tracks the highest bucket used.
            int intValue = (int) (ObservableOnSubscribe[i] * yScaler);
            if (intValue < 0) intValue = 0;
            if (intValue > 255) intValue = 255;
            if (intValue > wave_peak) wave_peak = intValue;
            h[intValue]++;
        }

        // 下限：跳过最低的约 5% 样本
        for (int count = 0; wave < 255.0 && count < nS / 20; count += h[(int) wave], wave += 1.0) {
        }
        // 上限：跳过最高的约 1% 样本
        for (int count = 0; wave_peak > 2.0 && count < nS / 100; count += h[(int) wave_peak], wave_peak -= 1.0) {
        }

        // The two loops above move wave up past the lowest buckets until they hold at least nS/20
        // samples. They move wave_peak down past the top buckets holding nS/100 samples, stopping
        // at 2. With 100 samples, at least 5 are cut below and 1 above. Under 100 samples
        // wave_peak keeps its value, and under 20 wave also stays 0.
        double[] data;
        data = new double[nS];

        for (int i = 0; i < nS; i++) {
            double j = ObservableOnSubscribe[i] * yScaler;
            // Each scaled value is mapped linearly so that wave becomes 0 and wave_peak becomes 1,
            // then clamped. With wave 10 and wave_peak 110, a value of 60 gives 0.5 and, after
            // squaring, 0.25.
            double x = (j - wave) / (wave_peak - wave);
            if (x < 0) x = 0.0;
            if (x > 1) x = 1.0;
            data[i] = x * x; // use x^2 for emphasis
        }

        return data;
    }
}
