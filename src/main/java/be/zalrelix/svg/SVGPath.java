/*
 * Models one SVG path command: a command type plus up to four points. toString writes it in SVG
 * path-data syntax, and the type decides which points are read. The copy constructor and deepCopy
 * build new Point objects, so editing the copy's points does not touch the original's.
 */
package be.zalrelix.svg;

public class SVGPath implements Copyable<SVGPath>{

    private SVGPathType pathType;
    private Point sourcePoint;
    private Point targetPoint;
    private Point controlPoint1;
    private Point controlPoint2;

    public SVGPath(){}

    /**
     * Null points stay null, and each non-null one is rebuilt through the Point constructor.
     * pathType is an enum constant, so the reference is shared.
     */
    public SVGPath(SVGPath old) {
        this.pathType = old.pathType;
        this.sourcePoint = old.sourcePoint == null ? null : new Point(old.sourcePoint);
        this.targetPoint = old.targetPoint == null ? null : new Point(old.targetPoint);
        this.controlPoint1 = old.controlPoint1 == null ? null : new Point(old.controlPoint1);
        this.controlPoint2 = old.controlPoint2 == null ? null : new Point(old.controlPoint2);
    }

    public SVGPathType getPathType() {
        return pathType;
    }

    public void setPathType(SVGPathType pathType) {
        this.pathType = pathType;
    }

    public Point getSourcePoint() {
        return sourcePoint;
    }

    /**
     * Setters store the caller's Point reference as is, unlike the copy constructor.
     */
    public void setSourcePoint(Point sourcePoint) {
        this.sourcePoint = sourcePoint;
    }

    public Point getTargetPoint() {
        return targetPoint;
    }

    public void setTargetPoint(Point targetPoint) {
        this.targetPoint = targetPoint;
    }

    public Point getControlPoint1() {
        return controlPoint1;
    }

    public void setControlPoint1(Point controlPoint1) {
        this.controlPoint1 = controlPoint1;
    }

    public Point getControlPoint2() {
        return controlPoint2;
    }

    public void setControlPoint2(Point controlPoint2) {
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public String toString() {
        // A null pathType makes this switch throw NullPointerException, and so does a point that
        // the chosen type needs but that was never set.
        switch(pathType) {
            case MOVE:
                // The %d format needs integral coordinates; for example, target (10, 20) gives "M
                // 10 20".
                return String.format("M %d %d",
                        this.targetPoint.getX(), this.targetPoint.getY()
                );
            case LINE:
                return String.format("L %d %d",
                        this.targetPoint.getX(), this.targetPoint.getY()
                );
            case QUADRATIC:
                // For example, control (1, 2) and target (3, 4) give "Q 1 2, 3 4".
                return String.format("Q %d %d, %d %d",
                        this.controlPoint1.getX(), this.controlPoint1.getY(),
                        this.targetPoint.getX(), this.targetPoint.getY()
                );
            case QUADRATIC_CONTINUED:
                return String.format("T %d %d",
                        this.targetPoint.getX(), this.targetPoint.getY()
                );
            case CUBIC:
                // Points are written in the order first control, second control, then target.
                return String.format("C %d %d, %d %d, %d %d",
                        this.controlPoint1.getX(), this.controlPoint1.getY(),
                        this.controlPoint2.getX(), this.controlPoint2.getY(),
                        this.targetPoint.getX(), this.targetPoint.getY()
                );
            case CUBIC_CONTINUED:
                // The single explicit control point written for S comes from controlPoint1, not
                // controlPoint2.
                return String.format("S %d %d, %d %d",
                        this.controlPoint1.getX(), this.controlPoint1.getY(),
                        this.targetPoint.getX(), this.targetPoint.getY()
                );
        }

        return "Unexpected pathType: " + pathType;
    }

    @Override
    public SVGPath deepCopy() {
        return new SVGPath(this);
    }

}
