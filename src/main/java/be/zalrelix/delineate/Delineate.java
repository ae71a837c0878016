/*
 * Converts a raster image into SVG by running a potrace executable bundled on the classpath. A
 * command line or the two-path convert call fills an Options object, and convert(Options) reads
 * the whole input file into memory and hands the stream to the byte-level convert. That method
 * re-encodes the image as BMP, writes it to a temp file, extracts potrace to another temp file and
 * runs it. It then reads the SVG back and deletes all three temp files. Any text potrace writes to
 * stderr fails the conversion, unless that text contains the phrase named in the code.
 */
package be.zalrelix.delineate;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Delineate {

    private static final Logger logger = LoggerFactory.getLogger(Delineate.class);

    /**
     * Resolved through the class loader, so the path is relative to the classpath root and has no
     * leading slash.
     */
    private static final String PATH_TO_POTRACE = "potrace/potrace";

    public static void main(final String[] args) throws Exception {
        // INPUT and OUTPUT are required; with fewer arguments the process exits with status 1
        // before any file is touched.
        if (args.length < 2) {
            System.err.println("Usage: java -jar delineate.jar INPUT OUTPUT [BLACK_THRESHOLD]");
            System.exit(1);
        }
        final Options options = new Options();
        options.setInputFile(args[0]);
        options.setOutputFile(args[1]);
        if (args.length > 2) {
            // An optional third argument overrides the 0.5 default; text that is not a number
            // makes parseDouble throw NumberFormatException.
            options.setBlackThreshold(Double.parseDouble(args[2]));
        }
        convert(options);
    }

    /**
     * Entry point for callers that keep the default threshold of 0.5.
     */
    public static void convert(final String inputPath, final String outputPath) throws Exception{
        final Options options = new Options();
        options.setInputFile(inputPath);
        options.setOutputFile(outputPath);
        convert(options);
    }

    private static void convert(final Options options) throws Exception {
        File in = new File(options.getInputFile());
        byte[] out;
        try (InputStream input = new FileInputStream(in)) {
            // The input stream is closed by try-with-resources before the output is written.
            out = convert(input, options.getBlackThreshold());
        }
        // The SVG is fully in memory at this point, so the output path may even be the input path.
        FileUtils.writeByteArrayToFile(new File(options.getOutputFile()), out);
    }

    private static byte[] convert(final InputStream input, final double blackThreshold) throws Exception {
        ByteArrayOutputStream inputBMP = new ByteArrayOutputStream();
        // The image is re-encoded as BMP, a format potrace reads directly, whatever format ImageIO
        // decoded.
        convertToBMP(input, inputBMP);
        byte[] inputBytes = inputBMP.toByteArray();

        // Write input to file and create file for output
        File inputFile = Files.createTempFile("delineate_", ".in").toFile();
        FileUtils.writeByteArrayToFile(inputFile, inputBytes);
        // Created empty only to reserve a unique path that potrace then writes the SVG into.
        File outputFile = Files.createTempFile("delineate_", ".out").toFile();

        // Write potrace to file, as it is bundled in the jar
        InputStream potraceAsStream = Delineate.class.getClassLoader().getResourceAsStream(PATH_TO_POTRACE);
        // A classpath resource cannot be executed in place, so each call copies the binary to a
        // fresh temp file.
        Path potraceFile = Files.createTempFile("potrace_", "");
        FileUtils.writeByteArrayToFile(potraceFile.toFile(), IOUtils.toByteArray(potraceAsStream));
        // In the command below, "--" ends option parsing, so an input path beginning with '-' is
        // not read as a flag.
        try {
            // Add executable permission to potrace
            try {
                // On file systems without POSIX permissions this throws; the error is only logged
                // and potrace is still run.
                Files.setPosixFilePermissions(potraceFile, PosixFilePermissions.fromString("rwxr-xr-x"));
            } catch(Exception e) {
                logger.error("Error while setting file permissions: [{}]", e.getLocalizedMessage(), e);
            }

            // Execute potrace command
            BufferedReader output = execute(
                    potraceFile.toAbsolutePath().toString(),
                    "--svg",
                    "--blacklevel",
                    String.valueOf(blackThreshold),
                    "--output",
                    outputFile.getAbsolutePath(),
                    "--",
                    inputFile.getAbsolutePath());
            // Standard output is only logged; the SVG itself is read from the --output file.
            output.lines().forEach(logger::info);
            // Read before the finally block runs, because that block deletes the file.
            return FileUtils.readFileToByteArray(outputFile);
        } finally {
            // Runs on success and on failure; deleteQuietly does not throw, so one failed delete
            // does not skip the others.
            FileUtils.deleteQuietly(inputFile);
            FileUtils.deleteQuietly(outputFile);
            FileUtils.deleteQuietly(potraceFile.toFile());
        }
    }

    private static void convertToBMP(final InputStream input, final OutputStream out) throws Exception {
        // ImageIO.read returns null when no installed reader recognises the data, and the getWidth
        // call then throws NullPointerException.
        final BufferedImage img = ImageIO.read(input);
        // BMP has no alpha channel: draw the image on a plain RGB image with a white ground
        final BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Passing WHITE as the background makes transparent pixels white, so potrace treats them
        // as background.
        rgb.createGraphics().drawImage(img, 0, 0, Color.WHITE, null);
        ImageIO.write(rgb, "bmp", out);
    }

    private static BufferedReader execute(final String... commandArray) throws IOException, InterruptedException {
        final Runtime runtime = Runtime.getRuntime();
        // A null environment and directory make the child inherit this process's environment and
        // working directory.
        final Process process = runtime.exec(commandArray, null, null);
        waitForCompletion(process);
        // The reader is returned only after the process has exited, so it reads output that is
        // already complete.
        return new BufferedReader(new InputStreamReader(process.getInputStream()));
    }

    private static void waitForCompletion(final Process process) throws InterruptedException, IOException {
        final BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        // The exit status returned by waitFor is not consulted; only the stderr text decides
        // failure.
        process.waitFor();
        // After exit, ready() is true only if stderr left unread data, so a silent process skips
        // the whole check.
        if (errorReader.ready()) {
            StringBuffer buffer = new StringBuffer(errorReader.readLine());
            while (errorReader.ready()) {
                // Lines are re-joined with '\n' so that the exception message keeps potrace's line
                // layout.
                buffer.append('\n'+errorReader.readLine());
            }
            errorReader.close();
            String message = buffer.toString();

            // Error output containing 'premature end of file' is ignored
            if (message.indexOf("premature end of file") == -1) {
                throw new RuntimeException(message);
            }
        }
    }
}
