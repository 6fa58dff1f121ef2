/**
 * Integer linear interpolation from one value toward another by step/total, clamped so the result
 * never passes the target.
 */
public class Interpolator {

    /**
     * total must be nonzero when from differs from to. Example: 10 toward 20 with step 3 of 2 adds
     * 15, giving 25, which is clamped to 20.
     */
    public static int interpolate(int from, int to, int step, int total) {
        if (from != to) {
            if (from < to) {
                from += ((to - from) * step) / total;
                if (from > to) {
                    from = to;
                }
            } else {
                from -= ((from - to) * step) / total;
                if (to > from) {
                    from = to;
                }
            }
        }
        return from;
    }

}
