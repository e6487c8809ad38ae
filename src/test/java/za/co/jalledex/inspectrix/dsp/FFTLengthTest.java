package za.co.jalledex.inspectrix.dsp;

import java.util.Random;

import org.jtransforms.fft.DoubleFFT_1D;
import org.junit.Assert;
import org.junit.Test;

/**
 * Checks FFT.fft at lengths that are not powers of two against JTransforms complexForward.
 */
public class FFTLengthTest {

    @Test
    public void testAnyLength() {
        // 100 is halved twice, then the odd 25 is summed directly.
        Random random = new Random(100);
        double[] data = new double[2 * 100];
        Complex[] x = new Complex[100];
        for (int i = 0; i < x.length; i++) {
            data[2 * i] = random.nextDouble() - 0.5;
            data[2 * i + 1] = random.nextDouble() - 0.5;
            x[i] = new Complex(data[2 * i], data[2 * i + 1]);
        }
        new DoubleFFT_1D(x.length).complexForward(data);

        Complex[] y = FFT.fft(x);
        Assert.assertEquals(x.length, y.length);
        for (int k = 0; k < y.length; k++) {
            Assert.assertEquals("re " + k, data[2 * k], y[k].re(), 1e-9);
            Assert.assertEquals("im " + k, data[2 * k + 1], y[k].im(), 1e-9);
        }

        Assert.assertEquals(0, FFT.fft(new Complex[0]).length);
    }
}
