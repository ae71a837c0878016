/*
 * Mutable holder that carries the input path, output path and black threshold from the entry
 * points into the conversion. Paths stay null until set, and the threshold reaches potrace
 * unchanged.
 */
package be.zalrelix.delineate;

public class Options {

    private String inputFile;
    private String outputFile;
    // potrace's black/white cutoff (--blacklevel), 0.5 being potrace's own default
    private double blackThreshold = 0.5;

    public String getInputFile() {
        return inputFile;
    }

    public void setInputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    public String getOutputFile() {
        return outputFile;
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    public double getBlackThreshold() {
        return blackThreshold;
    }

    public void setBlackThreshold(double blackThreshold) {
        this.blackThreshold = blackThreshold;
    }

}
