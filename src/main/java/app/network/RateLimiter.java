package app.network;

/**
 * RateLimiter can limit how often an operation occurs.
 *
 */

public final class RateLimiter {
    /**
     * the time that the last operation occured
     */
    private long[] lastTimes    = null;

    /**
     * the minimum time between these operations,
     * in milliseconds
     */
    private long[] intervals = null;

    /**
     * Create a new  RateLimiter with no active operations,
     */
    public RateLimiter() {

        lastTimes    = new long[18];
        intervals = new long[18];
    }

    public final boolean tryAcquire(int i) {
        long time;
        time = System.currentTimeMillis();
        boolean res = ((time - lastTimes[i]) > intervals[i]);

        if (res) {
            lastTimes[i] = time;
        }

        return res;
    }

    public final boolean tryAcquireCatchUp(int i) {
        long time;
        time = System.currentTimeMillis();
        boolean res = ((time - lastTimes[i]) > intervals[i]);

        if (res) {
            if ((time - lastTimes[i]) > 1000) {
                lastTimes[i] = time;
            }
            else {
                lastTimes[i] += intervals[i];
            }
        }

        return res;
    }

    public final void setInterval(int i, long interval){
        this.lastTimes[i]    = System.currentTimeMillis();
        this.intervals[i] = interval;
    }

    public final void reset(int i) {
        this.lastTimes[i] = System.currentTimeMillis();
    }
}
