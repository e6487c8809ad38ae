package za.co.jalledex.inspectrix;

import za.co.jalledex.inspectrix.convert.Convert;
import za.co.jalledex.inspectrix.dsp.windows.Window;
import za.co.jalledex.inspectrix.fft.FFTX;

/**
 * Runs convert or fft on an audio log: COMMAND IN OUT [OPTION]. Without the option, or with an
 * unknown one, convert prints signed samples and fft uses the Blackman window.
 */
public class Inspectrix {

    public static void main(String[] args) {
        String option = args.length > 3 ? args[3] : null;
        if (args.length >= 3 && args[0].equals("convert")) {
            new Convert(args[1], args[2], Convert.FORMAT.parse(option)).convert();
        } else if (args.length >= 3 && args[0].equals("fft")) {
            new FFTX(args[1], args[2], Window.WINDOW.parse(option)).convert();
        } else {
            System.err.println("Usage: java -jar inspectrix.jar convert IN OUT [signed|unsigned|hex]"
                    + " | fft IN OUT [rectangular|hamming|hanning|blackman]");
            System.exit(1);
        }
    }
}
