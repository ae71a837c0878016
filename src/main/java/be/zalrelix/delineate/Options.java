package be.zalrelix.delineate;

public class Options {

    private String inputFile;
    private String outputFile;
    private double blackThreshold;

}
