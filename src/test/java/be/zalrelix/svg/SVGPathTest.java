/*
 * Tests SVGPath, one segment of SVG path data, for the text each SVGPathType prints and for
 * deepCopy. Segments are built through setters. toString writes the command letter and then the
 * point pairs separated by commas. deepCopy must produce the same text without sharing any Point
 * object, and must leave unset points null.
 */
package be.zalrelix.svg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class SVGPathTest {

    /**
     * Every segment ends at (5, 6), so the expected strings differ only in the command letter and
     * in any control points.
     */
    private static SVGPath segment(final SVGPathType type) {
        final SVGPath path = new SVGPath();
        path.setPathType(type);
        path.setTargetPoint(new Point(5, 6));
        return path;
    }

    /**
     * Sets all four points, although the expected C text has no "0 0" and so never prints the
     * source; the deep-copy test therefore also checks that a point which is not printed is still
     * copied.
     */
    private static SVGPath cubic() {
        final SVGPath path = segment(SVGPathType.CUBIC);
        path.setSourcePoint(new Point(0, 0));
        path.setControlPoint1(new Point(1, 2));
        path.setControlPoint2(new Point(3, 4));
        return path;
    }

    @Test
    void printsEachTypeAsPathData() {
        final SVGPath quadratic = segment(SVGPathType.QUADRATIC);
        quadratic.setControlPoint1(new Point(1, 2));
        final SVGPath cubicContinued = segment(SVGPathType.CUBIC_CONTINUED);
        cubicContinued.setControlPoint1(new Point(1, 2));

        assertEquals("M 5 6", segment(SVGPathType.MOVE).toString());
        assertEquals("L 5 6", segment(SVGPathType.LINE).toString());
        // Q and S print one control point before the target, C prints both, and M, L and T print
        // only the target.
        assertEquals("Q 1 2, 5 6", quadratic.toString());
        assertEquals("T 5 6", segment(SVGPathType.QUADRATIC_CONTINUED).toString());
        assertEquals("C 1 2, 3 4, 5 6", cubic().toString());
        assertEquals("S 1 2, 5 6", cubicContinued.toString());
    }

    @Test
    void deepCopyOfSegmentWithUnsetPoints() {
        final SVGPath move = segment(SVGPathType.MOVE);
        final SVGPath copy = move.deepCopy();
        assertEquals("M 5 6", copy.toString());
        assertNotSame(move.getTargetPoint(), copy.getTargetPoint());
        // A source point that was never set stays null in the copy instead of being replaced by a
        // new point.
        assertNull(copy.getSourcePoint());
    }

    @Test
    void deepCopySharesNoPoint() {
        final SVGPath cubic = cubic();
        final SVGPath copy = cubic.deepCopy();
        assertEquals(cubic.toString(), copy.toString());
        assertNotSame(cubic.getSourcePoint(), copy.getSourcePoint());
        assertNotSame(cubic.getTargetPoint(), copy.getTargetPoint());
        assertNotSame(cubic.getControlPoint1(), copy.getControlPoint1());
        assertNotSame(cubic.getControlPoint2(), copy.getControlPoint2());
    }
}
