/*
 * Reuses HammingWindow's coefficient table with a0 set to 0.5, so both ends are 0.
 */
package za.co.jalledex.inspectrix.dsp.windows;

/**
 * The Hann window, 0.5 - 0.5·cos(2πi/(size-1)).
 */
public class HanningWindow extends HammingWindow {

    public HanningWindow(int size) {
        super(size, 0.5);
    }
}
