/*
 * Tests for Delineate that write small PNG images into a JUnit temporary directory, run the
 * converter on them and read back the SVG text it writes. Each image is a 60 by 40 canvas holding
 * one filled circle. The tests check three things: a transparent image yields a path and leaves no
 * delineate_ or potrace_ files behind in the system temporary directory, a file that is not an
 * image throws and creates no SVG, and the third argument to main works as a threshold for which
 * shades count as black.
 */
package be.zalrelix.delineate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DelineateTest {

    @TempDir
    Path dir;

    /**
     * The oval's bounding box runs from (15, 5) to (45, 35), a 30-pixel circle centred in the
     * image; with a null background the other pixels keep their initial value, which for
     * TYPE_INT_ARGB is fully transparent.
     */
    private String png(final String name, final int type, final Color background, final Color shape) throws Exception {
        final BufferedImage img = new BufferedImage(60, 40, type);
        final Graphics2D g = img.createGraphics();
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, 60, 40);
        }
        g.setColor(shape);
        g.fillOval(15, 5, 30, 30);
        final File file = dir.resolve(name).toFile();
        ImageIO.write(img, "png", file);
        return file.getPath();
    }

    private String svg(final String name) throws Exception {
        return Files.readString(dir.resolve(name));
    }

    private List<Path> tempFiles() throws Exception {
        // Scans the JVM-wide temporary directory rather than dir, so scratch files written outside
        // the test folder are seen; sorting lets two snapshots be compared with plain list
        // equality.
        try (Stream<Path> files = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
            return files.filter(f -> f.getFileName().toString().matches("(delineate|potrace)_.*")).sorted().toList();
        }
    }

    @Test
    void convertsTransparentPngToSvgPath() throws Exception {
        final String input = png("circle.png", BufferedImage.TYPE_INT_ARGB, null, Color.BLACK);
        final List<Path> before = tempFiles();
        Delineate.convert(input, dir.resolve("circle.svg").toString());
        assertTrue(svg("circle.svg").contains("<path"));
        // Equal snapshots before and after mean that every scratch file matching the pattern was
        // removed by the time convert returned.
        assertEquals(before, tempFiles());
    }

    @Test
    void nonImageFailsAndWritesNoSvg() throws Exception {
        final Path input = Files.writeString(dir.resolve("text.png"), "not an image");
        final Path output = dir.resolve("text.svg");
        assertThrows(Exception.class, () -> Delineate.convert(input.toString(), output.toString()));
        // The failure must leave no output at all, not even an empty or partly written SVG file.
        assertFalse(Files.exists(output));
    }

    @Test
    void mainPassesBlackThresholdToPotrace() throws Exception {
        // Grey 128 is 128/255, about 0.50 of full brightness, which lies between the two
        // thresholds: at 0.4 it counts as background and no path is traced, while at 0.6 it counts
        // as black and the circle is traced.
        final String input = png("grey.png", BufferedImage.TYPE_INT_RGB, Color.WHITE, new Color(128, 128, 128));
        Delineate.main(new String[] {input, dir.resolve("low.svg").toString(), "0.4"});
        Delineate.main(new String[] {input, dir.resolve("high.svg").toString(), "0.6"});
        assertFalse(svg("low.svg").contains("<path"));
        assertTrue(svg("high.svg").contains("<path"));
    }
}
