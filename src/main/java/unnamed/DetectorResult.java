/*
 * Holds a BitMatrix and a list of point arrays as one result; both fields are final and keep the
 * exact references passed in, so later changes to them show through.
 */
package unnamed;

import java.util.List;

public final class DetectorResult {

    private final com.google.zxing.common.BitMatrix bits;
    private final List<com.google.zxing.COn[]> points;

    public DetectorResult(com.google.zxing.common.BitMatrix bits, List<com.google.zxing.COn[]> points) {
        this.bits = bits;
        this.points = points;
    }

    public com.google.zxing.common.BitMatrix getBits() {
        return bits;
    }

    public List<com.google.zxing.COn[]> getPoints() {
        return points;
    }

}
