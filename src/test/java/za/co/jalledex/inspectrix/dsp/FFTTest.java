/*
 * Checks FFT.fft against JTransforms' DoubleFFT_1D on 128 fixed 12-bit samples with no window.
 * Both paths use the same scaling and dB conversion as FFTX. The test asserts that every one of
 * the 64 lower bins agrees to within 1e-7 dB.
 */
package za.co.jalledex.inspectrix.dsp;

import org.jtransforms.fft.DoubleFFT_1D;
import org.junit.Assert;
import org.junit.Test;

public class FFTTest {

    static final private short[] AUDIO = {
        2047, 2163, 2279, 2394, 2508, 2619, 2727, 2832,
        2933, 3029, 3121, 3207, 3287, 3360, 3427, 3487,
        3540, 3584, 3621, 3650, 3670, 3682, 3685, 3679,
        3665, 3643, 3612, 3573, 3525, 3470, 3407, 3337,
        3260, 3176, 3087, 2991, 2891, 2786, 2677, 2564,
        2449, 2331, 2212, 2091, 1971, 1850, 1731, 1613,
        1498, 1385, 1276, 1171, 1071, 976, 887, 804,
        728, 660, 599, 546, 501, 465, 437, 419,
        409, 409, 418, 436, 463, 500, 544, 598,
        660, 729, 806, 890, 981, 1078, 1181, 1288,
        1400, 1516, 1635, 1756, 1880, 2004, 2128, 2252,
        2375, 2497, 2616, 2731, 2843, 2950, 3051, 3147,
        3237, 3320, 3395, 3463, 3522, 3572, 3613, 3646,
        3668, 3681, 3685, 3678, 3662, 3637, 3601, 3557,
        3503, 3440, 3369, 3290, 3204, 3110, 3010, 2904,
        2792, 2676, 2556, 2433, 2308, 2180, 2052, 1924
    };

    @Test
    public void testFFTWithoutWindow() {
        double[] audio = new double[AUDIO.length];
        for (int i = 0; i < AUDIO.length; i++) {
            // This is the same centring and scaling FFTX applies; for example, the first sample
            // 2047 becomes -1/4096, about -0.000244.
            audio[i] = (AUDIO[i] - (1 << 11)) / (double) (1 << 12);
        }

        // Ooura FFT instance
        double[] data = audio.clone();
        double[] fft = new double[data.length / 2];
        DoubleFFT_1D dft = new DoubleFFT_1D(data.length);
        // realForward overwrites its argument with the packed spectrum, which is why it runs on a
        // copy, leaving audio intact for the FFT.fft path.
        dft.realForward(data);
        // Slot 1 holds the Nyquist term; clear it so bin 0 has no imaginary part
        data[1] = 0;
        // Bin i is read from data[2i] and data[2i+1], so with 128 samples bins 0 to 63 are
        // compared and the Nyquist bin is left out.
        for (int i = 0; i < fft.length; i++) {
            double re = data[2 * i], im = data[2 * i + 1];
            fft[i] = 20 * Math.log10(Math.sqrt(re * re + im * im) / (1 << 6));
        }

        Complex[] x = new Complex[AUDIO.length];
        for (int i = 0; i < AUDIO.length; i++) {
            x[i] = new Complex(audio[i], 0);
        }
        Complex[] y = FFT.fft(x);
        double[] fftx = new double[y.length / 2];
        for (int i = 0; i < y.length / 2; i++) {
            double re = y[i].re();
            double im = y[i].im();
            fftx[i] = 20 * Math.log10(Math.sqrt(re * re + im * im) / (1 << 6));
        }
        
        for (int i = 0; i < fft.length; i++) {
            // The bin index is the failure message, so a mismatch names the exact bin.
            Assert.assertEquals(Integer.toString(i), fft[i], fftx[i], 1e-7);
        }
    }
}
