/*
 * Multiplies arrays of ones by each window, so apply returns the coefficients themselves for
 * comparison.
 */
package za.co.jalledex.inspectrix.dsp.windows;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

/**
 * Checks the ends and the middle of the Hamming and Hann windows.
 */
public class WindowTest {

    private static double[] ones(int size) {
        double[] data = new double[size];
        Arrays.fill(data, 1.0);
        return data;
    }

    @Test
    public void testCoefficients() {
        // At size 5 the cosine steps by a quarter turn, so i=1 gives a0, the middle gives 1, and
        // the ends give 2·a0−1.
        Assert.assertArrayEquals(new double[] { 0.08, 0.54, 1.0, 0.54, 0.08 },
                new HammingWindow(5).apply(ones(5)), 1e-12);
        Assert.assertArrayEquals(new double[] { 0.0, 0.5, 1.0, 0.5, 0.0 },
                new HanningWindow(5).apply(ones(5)), 1e-12);
    }
}
