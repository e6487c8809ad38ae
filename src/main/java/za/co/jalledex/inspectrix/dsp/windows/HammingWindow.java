package za.co.jalledex.inspectrix.dsp.windows;

public class HammingWindow implements Window {

    private final double[] window;

    public HammingWindow(int size) {
        this(size, 0.54);
    }

    /**
     * The generalised Hamming window a0 - (1-a0)·cos(2πi/(size-1)), which HanningWindow shares.
     */
    protected HammingWindow(int size, double a0) {
        window = new double[size];
        // Dividing by size-1 makes the window symmetric, with both ends at 2·a0-1 (0.08 for
        // Hamming, 0 for Hann). A size of 1 gives 0/0, so the single coefficient is NaN.
        double N = size - 1.0;
        for (int i = 0; i < size; i++) {
            window[i] = a0 - (1.0 - a0) * Math.cos(2.0 * Math.PI * i / N);
        }
    }

    @Override
    public double[] apply(double[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] *= window[i];
        }
        return data;
    }
}
