/*
 * Keeps running statistics over long samples without storing the samples: total, count, min, max
 * and population variance. The variance is kept as fixed point scaled by 2^20. update folds in one
 * sample under the object lock and writes all five values back as a new array, and the getters
 * read whatever array is current.
 */
package com.uc.webview.export.cyclone;

/**
 * Quick and easy method for calculating stats online with Standard deviation.
 */
@Constant
public final class UCStat {
    // Total, Count, min, max, variance scaled by 2^20
    long[] stats = {0, 0, Long.MAX_VALUE, Long.MIN_VALUE, 0};

    public final synchronized void update(long x) {
        // Setup to use local variables ================================
        long total = stats[0];
        long count = stats[1];
        long min = stats[2];
        long max = stats[3];
        // Unscaling gives the variance as a double; any precision below 2^-20 was already dropped
        // when the value was stored.
        double var = (double) stats[4] / 1048576; // 2^20

        // Current average before this value ===========================
        double ave;
        // With no prior samples the old mean is taken as 0; together with a zero variance, this
        // makes the first update yield a variance of 0.
        if (count == 0) {
            ave = 0.0;
        } else {
            ave = (double) stats[0] / stats[1];
        }

        // Update the local variables ==================================
        total += x;
        count += 1;
        // ave1 is the mean including x. The variance below takes the old second moment var+ave^2,
        // moves it by (x^2-var-ave^2)/count, then subtracts ave1^2. Example: after sample 2 the
        // variance is 0; adding 4 gives (16-0-4)/2 + (0+4-9) = 1.
        double ave1 = (double) total / count;
        // Before any update, min and max hold Long.MAX_VALUE and Long.MIN_VALUE, so the first
        // sample replaces both.
        min = Math.min(min, x);
        max = Math.max(max, x);

        // Calculate the new variance ==================================
        var = ((Math.pow(x,2) - var - Math.pow(ave, 2)) / count) + (var + Math.pow(ave,2) - Math.pow(ave1, 2));

        // Store completed stats to field ==============================
        stats = new long[] {total
            , count
            , min
            , max
            , (long) (var * 1048576)
        };
    }

    public final double getAverage() {
        // With no samples this is 0.0/0 and returns NaN; toString handles that case separately and
        // shows 0.0 instead.
        return (double) stats[0] / stats[1];
    }

    public final double getStandardDeviation() {
        // This is the square root of the unscaled population variance; after samples 2 and 4 it
        // returns 1.0.
        return Math.sqrt((double) stats[4] / 1048576); // 2^20
    }

    public final long getTotal() {
        return stats[0];
    }

    public final long getCount() {
        return stats[1];
    }

    public final long getMin() {
        return stats[2];
    }

    public final long getMax() {
        return stats[3];
    }

    public final String toString() {
        long total = stats[0];
        long count = stats[1];
        long min = stats[2];
        long max = stats[3];
        double ave;
        if (count == 0) {
            ave = 0.0;
        } else {
            ave = (double) stats[0] / stats[1];
        }
        // sd holds the variance, not a standard deviation; dev is its square root.
        double sd = (double) stats[4] / 1048576; // 2^20
        double dev = Math.sqrt(sd);
        return new StringBuilder()
            .append("total:").append(total)
            .append(", count:").append(count)
            .append(", min:").append(min)
            .append(", max:").append(max)
            .append(", average:").append(ave)
            .append(", variance:").append(sd)
            .append(", standardDeviation:").append(dev)
            .toString();
    }
}
