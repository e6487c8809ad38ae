/*
 * Leaves time-domain samples unchanged, handing back the array it was given.
 */
package za.co.jalledex.inspectrix.dsp.windows;

public class RectangularWindow implements Window {
    /**
     * {@inheritDoc}
     */
    @Override
    public double[] apply(double[] data) {
        return data;    // No operation
    }
}
