/*
 * Animates a set of integer values along Bezier curves over a duration in milliseconds, driven by
 * wall-clock time. A constructor or setup supplies the curves, and setDirection starts playback
 * forwards (1) or backwards (-1). Each update adds elapsed time, clamps it to 0..duration,
 * optionally remaps it through a second pair of curves, and evaluates every frame curve at that
 * time for getValue. isFinished turns true once an update finds the position already at the end it
 * was heading for.
 */
package app.ui;

/**
 * This class provides simple means to interpolate between points using
 * Bezier curves.
 */
public final class Tween {

    /* Current position in time, from 0 to duration. */
    private int position;
    /**
     * Length of the animation in milliseconds. It must not be zero, because getPercent and
     * interpolate divide by it.
     */
    private int duration;
    /**
     * 0 pauses update, 1 plays forwards, -1 plays backwards.
     */
    private int direction = 0;

    /*
     * Maps time-distance function to a space-distance function using a number
     * of given positions and their corresponding weights.
     */
    private int[] startPositions;
    private int[] endPositions;

    /**
     * One weight array per animated value. At position 0 a curve returns its first weight and at
     * duration its last, for two or more weights.
     */
    private int[][] frames;
    private int[] values;
    private boolean finished;
    /**
     * Signed elapsed playing time in milliseconds, clamped into position on each update.
     */
    private int accumulated;
    private long lastTime;
    /**
     * Milliseconds still to wait before time starts to add up, reloaded from resetDelay by
     * restart.
     */
    private int delay;
    private int resetDelay;
    /**
     * Binomial coefficient rows cached by weight count and shared by all tweens, so a curve may
     * have at most 10 weights.
     */
    private static int[][] coefficientCache = new int[10][];

    public Tween(final int[][] frames, final int duration) {
        this.setup(frames, null, duration);
    }

    public Tween(final int[][] frames, final int[] positions, final int duration) {
        this.setup(frames, positions, duration);
    }

    public final void setup(final int[][] frames, final int[] positions, final int duration) {
        this.position = 0;
        this.direction = 0;
        this.finished = false;
        this.accumulated = 0;
        this.lastTime = 0;
        this.delay = 0;
        this.resetDelay = 0;
        this.duration = duration;
        this.frames = frames;
        this.startPositions = null;
        this.endPositions = null;

        if (positions != null) {
            // positions holds pairs given in percent, each pair with the end value first and the
            // start value second. Example: {0, 0, 80, 100} with duration 1000 gives startPositions
            // {0, 1000} and endPositions {0, 800}.
            this.startPositions = new int[positions.length >> 1];
            this.endPositions = new int[positions.length >> 1];

            for (int i = 0; i < this.startPositions.length; ++i) {
                this.startPositions[i] = positions[(i << 1) + 1] * duration / 100;
                this.endPositions[i] = positions[i << 1] * duration / 100;
            }
        }

        this.values = new int[this.frames.length];

        for (int j = 0; j < this.values.length; ++j) {
            this.values[j] = this.frames[j][0];
        }
    }

    /**
     * Sets the state of the animation based on time passed since last call.
     */
    public final void update() {

        // A paused or finished tween keeps its values until setDirection or restart.
        if (direction == 0 || finished) {
            return;
        }

        long evaluationTime = System.currentTimeMillis();
        long timeDelta = evaluationTime - this.lastTime;
        this.lastTime = evaluationTime;

        // Gaps over a second only refresh lastTime. After restart lastTime is 0, so the first
        // update just records the clock.
        if (timeDelta > 1000) {
            return;
        }

        if (this.delay > 0) {
            this.delay -= (int) timeDelta;

            if (this.delay < 0) {
                // Time beyond the delay counts at once. Example: delay 30 and a 50 ms step leave
                // delay -20, so accumulated grows by 20.
                this.accumulated -= this.delay;
                this.delay = 0;
            }
        } else {
            this.accumulated += timeDelta * this.direction;
        }

        // Finishing is detected one update after the end is reached, so the last update still
        // writes the end values.
        if ((this.position == this.duration && this.direction == 1)
                || (this.position == 0 && this.direction == -1)) {
            this.finished = true;
        } else {
            this.position = this.accumulated;

            if (this.position > this.duration) {
                this.position = this.duration;
            } else if (this.position < 0) {
                this.position = 0;
            }

            if (this.startPositions != null) {
                // Binary search for the time whose mapped value matches the position.
                int[] positions = this.startPositions;
                long target = this.position;
                int j;

                // Finds the time at which the startPositions curve reaches the position, searching
                // 0 up to the last start weight. That time is then evaluated on endPositions,
                // remapping linear time to the eased time.
                if (target <= positions[0]) {
                    j = 0;
                } else if (target < positions[positions.length - 1]) {
                    int low = 0;
                    int high = positions[positions.length - 1];
                    int mid;

                    while (true) {
                        mid = low + ((high - low) >> 1);
                        boolean bumped = false;

                        if (mid == low) {
                            ++mid;
                            bumped = true;
                        }

                        int value = interpolate(positions, mid, this.duration);

                        if (target == value || low == high) {
                            break;
                        }

                        if (target < value) {
                            if (bumped) {
                                --mid;
                            }
                            high = mid;
                            continue;
                        }

                        low = mid;
                    }

                    j = mid;
                } else {
                    // Beyond the last start weight the full duration is used.
                    j = this.duration;
                }

                this.position = interpolate(this.endPositions, j, this.duration);
            }

            if (this.position > this.duration) {
                this.position = this.duration;
            } else if (this.position < 0) {
                this.position = 0;
            }
        }

        // Every value is recomputed, even when nothing moved.
        for (int k = 0; k < this.values.length; ++k) {
            this.values[k] = interpolate(this.frames[k], this.position, this.duration);
        }
    }

    public final int getValue(int index) {
        return this.values[index];
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final int getDirection() {
        return this.direction;
    }

    /**
     * Resets the animation to the beginning.
     */
    public final void restart() {
        // Direction is kept. lastTime 0 makes the next update only record the clock.
        this.position = 0;
        this.accumulated = 0;
        this.lastTime = 0;
        this.finished = false;
        this.delay = this.resetDelay;
        this.values = new int[this.frames.length];

        for (int i = 0; i < this.values.length; ++i) {
            this.values[i] = this.frames[i][0];
        }
    }

    public final int getPercent() {
        // Example: position 250 of duration 1000 gives 25.
        return 100 * this.position / this.duration;
    }

    public final void seekPercent(final int percent) {
        // Ensure correct ranges.
        this.position = percent * this.duration / 100;

        if (percent > 100) {
            this.position = this.duration;
        }

        if (percent < 0) {
            this.position = 0;
        }

        for (int i = 0; i < this.values.length; ++i) {
            this.values[i] = interpolate(this.frames[i], this.position, this.duration);
        }

        this.accumulated = this.position;
    }

    public final void setDirection(final int direction) {

        if (this.direction == direction) {
            return;
        }

        // Resetting lastTime keeps the time spent finished from counting as a step.
        if (this.finished) {
            this.lastTime = System.currentTimeMillis();
        }

        this.finished = false;

        this.direction = direction;
    }

    public final void setResetDelay(final int resetDelay) {
        // Also applies the delay at once, before any restart.
        this.resetDelay = resetDelay;
        this.delay = resetDelay;
    }

    /**
     * Finds a point in a Bezier curve that can be described with the provided
     * weights.
     */
    private static int interpolate(final int[] weights, final long t, final int D) {
        int d = weights.length;
        if ((coefficientCache[d - 1]) == null) {
            int[] coefficients = new int[weights.length];
            int factDMinus1 = factorial(coefficients.length - 1);
            for (int j = 0; j < coefficients.length; ++j) {
                coefficients[j] = factDMinus1
                        / (factorial(coefficients.length - j - 1) * factorial(j));
            }

            coefficientCache[d - 1] = coefficients;
        }

        int[] coefficients = coefficientCache[d - 1];
        long a = 0;
        long vi = 0;
        long viMinus1 = D - t;

        for (int i = 0; i < weights.length; ++i) {
            long multiplier = 1;

            for (int j = 0; j < i; ++j) {
                multiplier *= t;
            }

            for (int j = 0; j < weights.length - i - 1; ++j) {
                multiplier *= viMinus1;
            }

            vi = coefficients[i];

            a += (vi * multiplier) * weights[i];
        }

        // Divides by D n-2 times here and once more in the return, n-1 times in all.
        for (int i = 0; i < weights.length - 2; ++i) {
            a /= D;
        }

        return (int) (a / D);
    }

    /**
     * Returns 1 for n below 2. It uses int arithmetic, so results stay exact up to n = 12.
     */
    private static int factorial(final int n) {
        int a = 1;

        for (int i = 2; i < n + 1; ++i) {
            a *= i;
        }

        return a;
    }
}
