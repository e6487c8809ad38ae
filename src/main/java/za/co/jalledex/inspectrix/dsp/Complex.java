/*
 * Holds the real and imaginary parts that FFT reads through re() and im(); neither can change once
 * built.
 */
package za.co.jalledex.inspectrix.dsp;

/**
 * An immutable complex number.
 */
public class Complex {

    private final double re, im;

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    public double re() {
        return re;
    }

    public double im() {
        return im;
    }
}
