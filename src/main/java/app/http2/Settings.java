/*
 * Stores up to ten integer settings by id, with bit n of set marking that values[n] was given;
 * mergeFrom copies only the marked entries of another instance, which then become marked here too.
 */
package app.http2;

public final class Settings {
    public int set;
    public final int[] values = new int[10];

    public final void mergeFrom(Settings other) {
        int i = 0;
        while (i < 10) {
            int i2 = i + 1;
            if ((other.set & (1 << i)) != 0) {
                setValue(i, other.values[i]);
            }
            i = i2;
        }
    }

    // Index 7 holds the initial window size; 65535 when it was never set.
    public final int getInitialWindowSize() {
        return (set & 0x80) != 0 ? values[7] : 65535;
    }

    public final Settings setValue(int id, int value) {
        // Ids outside 0..9 are ignored without error, and the instance is returned for chaining.
        if (id >= 0) {
            int[] iArr = this.values;
            if (id < iArr.length) {
                this.set = (1 << id) | this.set;
                iArr[id] = value;
            }
        }
        return this;
    }
}
