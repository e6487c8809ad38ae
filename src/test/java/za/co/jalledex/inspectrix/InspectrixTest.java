/*
 * Writes binary audio logs into a temporary folder, runs Inspectrix.main on them and checks the
 * CSV lines it writes. Each test builds its input with log and gets the output back through run,
 * which writes to out.csv in the same folder on every call. Tests that change the default locale
 * rely on restoreLocale to set it back after each test.
 */
package za.co.jalledex.inspectrix;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs convert and fft through Inspectrix.main on audio logs written here.
 */
public class InspectrixTest {

    /**
     * The first line that every convert output is expected to carry.
     */
    private static final String HEADER = "\"Timestamp\",\"Channel\",\"Samples\",\"Audio\"";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Captured when JUnit creates the instance for a test, before that test changes the default,
     * so restoreLocale can put it back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Writes one record per channel, the record for channel c stamped 2026-12-17 10:20:c.
     */
    private String log(short[]... records) throws IOException {
        File file = folder.newFile();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // Each record is a big-endian short year, then one byte each for month, day, hour,
            // minute and second, then an int channel equal to c, a short sample count and that
            // many big-endian shorts.
            for (int c = 0; c < records.length; c++) {
                out.writeShort(2026);
                out.write(new byte[] { 12, 17, 10, 20, (byte) c });
                out.writeInt(c);
                out.writeShort(records[c].length);
                for (short sample : records[c]) {
                    out.writeShort(sample);
                }
            }
        }
        return file.getPath();
    }

    private List<String> run(String... args) throws IOException {
        String out = new File(folder.getRoot(), "out.csv").getPath();
        // A missing option goes into args[3] as null, which main treats as no option, so convert
        // falls back to signed samples and fft to the Blackman window.
        Inspectrix.main(new String[] { args[0], args[1], out, args.length > 2 ? args[2] : null });
        return Files.readAllLines(new File(out).toPath());
    }

    @Test
    public void testConvert() throws IOException {
        // The second record has no samples, so its row ends at the count 0 with no sample cells.
        String in = log(new short[] { -1, 2048 }, new short[0]);
        String empty = "2026-12-17 10:20:01, 1, 0";
        Assert.assertEquals(List.of(HEADER, "2026-12-17 10:20:00, 0, 2, -1, 2048", empty),
                run("convert", in));
        Assert.assertEquals(List.of(HEADER, "2026-12-17 10:20:00, 0, 2,65535, 2048", empty),
                run("convert", in, "unsigned"));
        // Hex gives four lower-case digits per sample, so 2048 (0x800) is padded to 0800 and -1
        // becomes ffff.
        Assert.assertEquals(List.of(HEADER, "2026-12-17 10:20:00, 0, 2, ffff, 0800", empty),
                run("convert", in, "hex"));
        // The CSV keeps ASCII digits whatever the machine's locale.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        Assert.assertEquals(List.of(HEADER, "2026-12-17 10:20:00, 0, 2, -1, 2048", empty),
                run("convert", in));
    }

    @Test
    public void testConvertKeepsRowsBeforeTruncatedRecord() throws IOException {
        String in = log(new short[] { 1 }, new short[] { 2, 3 });
        File file = new File(in);
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Cutting off the last byte leaves the second record one byte short of its two samples, so
        // only the first record's row follows the header.
        Files.write(file.toPath(), Arrays.copyOf(bytes, bytes.length - 1));
        Assert.assertEquals(List.of(HEADER, "2026-12-17 10:20:00, 0, 1, 1"), run("convert", in));
    }

    @Test
    public void testFFT() throws IOException {
        // A locale with a decimal comma must not split the dB values into more columns.
        Locale.setDefault(Locale.GERMANY);
        short[] sine = new short[128];
        for (int i = 0; i < sine.length; i++) {
            // The sine completes 8 cycles in 128 samples, so with the rectangular window its
            // energy lands in bin 8.
            sine[i] = (short) Math.round(2048 + 1000 * Math.sin(2 * Math.PI * 8 * i / 128));
        }
        List<String> rows = run("fft", log(sine), "rectangular");
        Assert.assertEquals(2, rows.size());
        String[] cells = rows.get(1).split(",");
        // There are three leading cells, then 64 values, one for each bin up to half the
        // 128-sample length.
        Assert.assertEquals(3 + 64, cells.length);
        // Peak holds a cell index, and subtracting the three leading cells gives the bin number.
        int peak = 3;
        for (int i = 3; i < cells.length; i++) {
            if (Double.parseDouble(cells[i]) > Double.parseDouble(cells[peak]))
                peak = i;
        }
        Assert.assertEquals(8, peak - 3);
        Assert.assertEquals(-12.25, Double.parseDouble(cells[peak]), 0.01);
    }
}
