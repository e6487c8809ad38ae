/*
 * Turns each record of a binary audio log into a decibel magnitude spectrum written as one CSV
 * row. convert() reads the file into memory and decodes records with the same big-endian layout as
 * the CSV converter. It then centres and scales the samples, tapers them with the window chosen at
 * construction, runs FFT.fft and keeps the lower half of the returned bins. Failures are printed
 * to standard error rather than thrown.
 */
package za.co.jalledex.inspectrix.fft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Locale;

import za.co.jalledex.inspectrix.dsp.Complex;
import za.co.jalledex.inspectrix.dsp.FFT;
import za.co.jalledex.inspectrix.dsp.windows.BlackmanWindow;
import za.co.jalledex.inspectrix.dsp.windows.HammingWindow;
import za.co.jalledex.inspectrix.dsp.windows.HanningWindow;
import za.co.jalledex.inspectrix.dsp.windows.RectangularWindow;
import za.co.jalledex.inspectrix.dsp.windows.Window;

public class FFTX {

    final private File infile, outfile;
    final private Window.WINDOW window;

    public FFTX(String in, String out, Window.WINDOW window) {
        this.infile = new File(in);
        this.outfile = new File(out);
        this.window = window;
    }

    public void convert() {
        if (!infile.exists() || !infile.isFile()) {
            System.err.println("Invalid audio log file '" + infile.getAbsolutePath() + "'");
            return;
        }

        // Buffering first lets stream.available() report exactly the bytes remaining, so the loop
        // stops after the last complete record.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(infile)) {
            byte[] buffer = new byte[8192];
            int N;
            while ((N = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, N);
            }
        } catch (Throwable x) {
            System.err.println("Error reading audio log file '" + infile.getAbsolutePath() + "' (" + x + ")");
            return;
        }
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        try (PrintWriter writer = new PrintWriter(outfile)) {
            writer.print("\"Timestamp\"");
            writer.print(",\"Channel\"");
            writer.print(",\"Samples\"");
            writer.print(",\"Audio\"");
            writer.println();

            while (stream.available() > 0) {
                int year = stream.readUnsignedShort();
                int month = stream.readUnsignedByte();
                int day = stream.readUnsignedByte();
                int hour = stream.readUnsignedByte();
                int minute = stream.readUnsignedByte();
                int second = stream.readUnsignedByte();
                int channel = stream.readInt();
                int N = stream.readUnsignedShort();

                // Centre 12-bit samples on zero and scale to [-0.5, +0.5)
                double[] audio = new double[N];
                for (int i = 0; i < N; i++) {
                    short sample = stream.readShort();
                    // For example, 2048 becomes 0, 0 becomes -0.5, and 4095 becomes 2047/4096,
                    // about 0.49976.
                    audio[i] = (sample - (1 << 11)) / (double) (1 << 12);
                }

                // Apply window function
                Window win;
                // A new window is built for every record because its weights depend on that
                // record's length N; the default case repeats the Blackman choice that
                // WINDOW.parse also falls back to.
                switch (window) {
                    case BLACKMAN:
                        win = new BlackmanWindow(audio.length);
                        break;
                    case HAMMING:
                        win = new HammingWindow(audio.length);
                        break;
                    case HANNING:
                        win = new HanningWindow(audio.length);
                        break;
                    case RECTANGULAR:
                        win = new RectangularWindow();
                        break;
                    default:
                        win = new BlackmanWindow(audio.length);
                }
                // The Blackman and rectangular windows return the array they were given, so for
                // them data is audio itself.
                double[] data = win.apply(audio);

                // Perform the Fast Fourier Transform
                Complex[] x = new Complex[N];
                // The real samples become complex inputs with a zero imaginary part.
                for (int i = 0; i < N; i++) {
                    x[i] = new Complex(data[i], 0);
                }
                Complex[] y = FFT.fft(x);
                // Only the first half of the returned bins goes into the row, rounded down when
                // the length is odd.
                double[] fft = new double[y.length / 2];
                for (int i = 0; i < y.length / 2; i++) {
                    double re = y[i].re();
                    double im = y[i].im();
                    // The magnitude is divided by 64 before taking 20*log10, so magnitude 64 gives
                    // 0 dB, 6.4 gives -20 dB, and a zero bin gives negative infinity.
                    fft[i] = 20 * Math.log10(Math.sqrt(re * re + im * im) / (1 << 6));
                }

                writer.print(String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second));
                // Fields here follow a bare comma, with no space as in the sample converter.
                writer.print(String.format(Locale.ROOT, ",%d", channel));
                writer.print(String.format(Locale.ROOT, ",%d", N));
                for (double f : fft) {
                    // Each dB value is printed with five decimals, and an infinite one prints as
                    // the text -Infinity.
                    writer.print(String.format(Locale.ROOT, ",%.05f", f));
                }
                writer.println();
            }
            System.out.println("Audio file '" + infile
                    + "' converted to FFT '" + outfile + "' (" + window + " window)");
        } catch (Throwable x) {
            System.err.println("Error parsing audio log file '" + infile.getAbsolutePath() + "' (" + x + ")");
            return;
        }
    }
}
