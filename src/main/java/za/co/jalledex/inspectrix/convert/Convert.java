/*
 * Converts a binary audio log into CSV text, one row per record, printing each 16-bit sample in
 * the style chosen through FORMAT. The constructor only stores the paths. convert() checks the
 * input, reads it wholly into memory, then decodes big-endian records one after another until no
 * bytes remain, writing timestamp, channel, sample count and samples. Errors are printed to
 * standard error rather than thrown.
 */
package za.co.jalledex.inspectrix.convert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.function.Function;

public class Convert {

    /**
     * Each constant pairs a command-line word with the function that renders one sample, including
     * its leading separator.
     */
    public enum FORMAT {
        SIGNED("signed", new Function<Short, String>() {
            /**
             * {@inheritDoc}
             */
            @Override
            public String apply(Short t) {
                return String.format(Locale.ROOT, ", %d", t);
            }
        }),
        UNSIGNED("unsigned", new Function<Short, String>() {
            @Override
            public String apply(Short t) {
                // Masking with 0xFFFF reads the short as unsigned and %5d pads it to five
                // characters, so -1 prints as ",65535" and 12 as ",   12".
                return String.format(Locale.ROOT, ",%5d", t & 0xFFFF);
            }
        }),
        HEX("hex", new Function<Short, String>() {
            @Override
            public String apply(Short t) {
                // The same mask gives four hex digits for any sample, so -1 prints as ", ffff" and
                // 2047 as ", 07ff".
                return String.format(", %04x", t & 0xFFFF);
            }
        });

        final private String arg;
        final private Function<Short, String> formatter;

        private FORMAT(String arg, Function<Short, String> formatter) {
            this.arg = arg;
            this.formatter = formatter;
        }

        /**
         * Matching is exact and case-sensitive; an unknown or null word falls back to SIGNED.
         */
        static public FORMAT parse(String arg) {
            for (FORMAT format : values()) {
                if (format.arg.equals(arg))
                    return format;
            }
            return SIGNED;
        }

        public String format(short sample) {
            return formatter.apply(sample);
        }
    }

    final private File infile, outfile;
    final private FORMAT format;

    public Convert(String in, String out, FORMAT format) {
        this.infile = new File(in);
        this.outfile = new File(out);
        this.format = format;
    }

    public void convert() {
        if (!infile.exists() || !infile.isFile()) {
            System.err.println("Invalid audio log file '" + infile.getAbsolutePath() + "'");
            return;
        }

        // The whole file is buffered so that available() on the in-memory stream reports exactly
        // the bytes left, which is what ends the record loop.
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
        // PrintWriter creates or truncates the output file; if it cannot be opened, the catch
        // below reports it.
        try (PrintWriter writer = new PrintWriter(outfile)) {
            writer.print("\"Timestamp\"");
            writer.print(",\"Channel\"");
            writer.print(",\"Samples\"");
            writer.print(",\"Audio\"");
            writer.println();

            // Each record is 13 header bytes plus 2 bytes per sample, so N=100 takes 213 bytes. A
            // file that ends mid-record makes a read throw, leaving only the rows already written.
            while (stream.available() > 0) {
                int year = stream.readUnsignedShort();
                int month = stream.readUnsignedByte();
                int day = stream.readUnsignedByte();
                int hour = stream.readUnsignedByte();
                int minute = stream.readUnsignedByte();
                int second = stream.readUnsignedByte();
                int channel = stream.readInt();
                int N = stream.readUnsignedShort();

                short[] audio = new short[N];
                for (int i = 0; i < N; i++) {
                    audio[i] = stream.readShort();
                }

                // Year is zero-padded to four digits and the other fields to two; the header names
                // four columns, but the samples spread over N columns.
                writer.print(String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second));
                writer.print(String.format(Locale.ROOT, ", %d", channel));
                writer.print(String.format(Locale.ROOT, ", %d", N));
                for (short sample : audio) {
                    writer.print(format.format(sample));
                }
                writer.println();
            }
            System.out.println("Audio file '" + infile + "' converted to CSV file '" + outfile + "'");
        } catch (Throwable x) {
            System.err.println("Error parsing audio log file '" + infile.getAbsolutePath() + "' (" + x + ")");
            return;
        }
    }
}
