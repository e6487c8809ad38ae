package za.co.jalledex.inspectrix.dsp;

/**
 * Forward, unnormalised discrete Fourier transform of any length: y[k] is the sum over n of
 * x[n]·e^(−2πi·k·n/N).
 */
public class FFT {

    /**
     * Splits into even and odd halves while the length is even, and sums an odd length directly.
     * An empty array gives an empty array.
     */
    public static Complex[] fft(Complex[] x) {
        int N = x.length;
        if (N == 0 || N % 2 == 1) {
            return dft(x);
        }

        Complex[] even = new Complex[N / 2];
        Complex[] odd = new Complex[N / 2];
        for (int i = 0; i < N / 2; i++) {
            even[i] = x[2 * i];
            odd[i] = x[2 * i + 1];
        }
        Complex[] e = fft(even);
        Complex[] o = fft(odd);

        Complex[] y = new Complex[N];
        for (int k = 0; k < N / 2; k++) {
            double angle = -2.0 * Math.PI * k / N;
            double cos = Math.cos(angle), sin = Math.sin(angle);
            double re = cos * o[k].re() - sin * o[k].im();
            double im = cos * o[k].im() + sin * o[k].re();
            y[k] = new Complex(e[k].re() + re, e[k].im() + im);
            y[k + N / 2] = new Complex(e[k].re() - re, e[k].im() - im);
        }
        return y;
    }

    private static Complex[] dft(Complex[] x) {
        int N = x.length;
        // e^(−2πi·k·n/N) repeats every N, so one table of N twiddles serves every product k·n.
        double[] cos = new double[N], sin = new double[N];
        for (int m = 0; m < N; m++) {
            cos[m] = Math.cos(-2.0 * Math.PI * m / N);
            sin[m] = Math.sin(-2.0 * Math.PI * m / N);
        }

        Complex[] y = new Complex[N];
        for (int k = 0; k < N; k++) {
            double re = 0, im = 0;
            for (int n = 0, m = 0; n < N; n++, m = (m + k) % N) {
                re += x[n].re() * cos[m] - x[n].im() * sin[m];
                im += x[n].re() * sin[m] + x[n].im() * cos[m];
            }
            y[k] = new Complex(re, im);
        }
        return y;
    }
}
