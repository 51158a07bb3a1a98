/*
 * Produces pseudo-random ints from a 48-bit linear congruential state seeded from the clock;
 * next() advances the state and nextInt() reduces it to a range.
 */
package app.network;

// Linear congruential generator using the constants of java.util.Random.
public final class LcgRandom  {

    private long seed;

    public LcgRandom() {
        this(System.currentTimeMillis());
    }

    private LcgRandom(long val) {
        setSeed(val);
    }


    private synchronized void setSeed(long val) {

            seed = (val ^ 0x5DEECE66DL) & ((1L << 48) - 1);
    }

    private synchronized int next() {

            long val;

            val = seed * 0x5DEECE66DL + 11;
            val &= (1L << 48) - 1;
            seed = val;

            return (int) (val >>> (48 - 32));
    }

    public final int nextInt(int range) {
        int val;
        // Masking the sign bit keeps the value non-negative before the modulo, so the result lies
        // in 0..range-1; range must be positive, and 0 throws ArithmeticException.
        val = next() & 0x7FFFFFFF;
        val = val % range;

        return val;
    }
}
