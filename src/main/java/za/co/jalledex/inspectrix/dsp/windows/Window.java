package za.co.jalledex.inspectrix.dsp.windows;

/**
 * Implementations may modify the passed array and return it instead of a copy.
 */
public interface Window {
    enum WINDOW {
        RECTANGULAR("rectangular"),
        HAMMING("hamming"),
        HANNING("hanning"),
        BLACKMAN("blackman");

        private final String option;

        private WINDOW(String option) {
            this.option = option;
        }

        /**
         * Matching ignores case, and an unknown or null option falls back to BLACKMAN.
         */
        static public WINDOW parse(String option) {
            for (WINDOW w : values()) {
                if (w.option.equalsIgnoreCase(option))
                    return w;
            }
            return BLACKMAN;
        }
    }

    /**
     * Apply window to time domain data.
     * 
     * @param data time domain data
     * @return time domain data
     */
    double[] apply(double[] data);
}
