package za.co.jalledex.inspectrix.dsp.windows;

public class HanningWindow implements Window {

    private final double[] window;

    private static final double A0 = 0.5;
    private static final double A1 = 0.5;

    public HanningWindow(int size) {
        window = new double[size];
        // Dividing by size-1 makes the window symmetric, with both ends at A0-A1, which is 0.
        // A size of 1 gives 0/0, so the single coefficient is NaN.
        double N = size - 1.0;
        for (int i = 0; i < size; i++) {
            window[i] = A0 - A1 * Math.cos(2.0 * Math.PI * i / N);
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
