/*
 * A pair of integer coordinates that cannot change once built; the copy constructor makes a
 * separate point with equal values.
 */
package be.zalrelix.svg;

public class Point {

    private int x;
    private int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(Point old) {
        this.x = old.x;
        this.y = old.y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
