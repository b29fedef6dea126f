/*
 * Each nextDelay call advances an attempt counter and returns a delay that grows by the multiplier
 * per attempt, capped at maxDelay. reset restarts the sequence, and the with* setters return this
 * for chaining.
 */
package gj;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Calculates retry delays using an exponential backoff algorithm with jitter.
 */
public class BackoffPolicy {

    private int attempts;
    private double jitter;

    private long initialDelay = 100;
    private long maxDelay = 10_000;
    private int multiplier = 2;

    public long nextDelay() {

        // BigInteger keeps initialDelay * multiplier^attempts from overflowing a long. With the
        // defaults, successive calls give 100, 200, 400 and so on, and attempts counts calls since
        // reset.
        BigInteger delay = BigInteger.valueOf(initialDelay)
                .multiply(BigInteger.valueOf(multiplier).pow(attempts++));

        if (jitter != 0) {

            double random = Math.random();

            BigInteger d = BigDecimal.valueOf(random)
                    .multiply(BigDecimal.valueOf(jitter))
                    .multiply(new BigDecimal(delay))
                    .toBigInteger();

            // The first digit after the decimal point picks the sign. With jitter 0.5 and delay
            // 400, random 0.25 floors to 2 (even) and subtracts 50, giving 350; random 0.37 floors
            // to 3 (odd) and adds 74, giving 474.
            if (((int) Math.floor(random*10) & 0x1) == 0) {
                delay = delay.subtract(d);
            } else {
                delay = delay.add(d);
            }
        }

        // The cap is applied after jitter: the eighth call computes 100 * 2^7 = 12800 and returns
        // 10000.
        return delay.min(BigInteger.valueOf(maxDelay)).longValue();
    }

    public int getAttempts() {
        return attempts;
    }

    public void reset() {
        attempts = 0;
    }

    public BackoffPolicy withJitter(double jitter) {
        this.jitter = jitter;
        return this;
    }

    public BackoffPolicy withMaxDelay(long maxDelayMillis) {
        this.maxDelay = maxDelayMillis;
        return this;
    }

    public BackoffPolicy withInitialDelay(long initialDelayMillis) {
        this.initialDelay = initialDelayMillis;
        return this;
    }
}
