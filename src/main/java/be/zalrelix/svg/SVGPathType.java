/*
 * Lists six SVG path commands, each paired with the uppercase letter that SVG uses for its
 * absolute-coordinate form.
 */
package be.zalrelix.svg;

public enum SVGPathType {
    MOVE("M"),
    LINE("L"),
    QUADRATIC("Q"),
    QUADRATIC_CONTINUED("T"),
    CUBIC("C"),
    CUBIC_CONTINUED("S");


    String command;
    SVGPathType(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
