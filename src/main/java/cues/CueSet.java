/*
 * Cues implementation whose only cue time is 0: the list it returns is either empty or holds one
 * cue. A shared EMPTY instance is built once in the static block.
 */
package cues;

import subtitle.Cue;
import subtitle.Cues;

import java.util.Collections;
import java.util.List;

import common.Assertions;

public final class CueSet implements Cues {
    public final List<Cue> cues;
    public static final CueSet EMPTY;

    public CueSet() {
        this.cues = Collections.emptyList();
    }

    public CueSet(final Cue cue) {
        this.cues = Collections.singletonList(cue);
    }

    @Override
    public int findCueIndex(final long n) {
        // A negative time returns index 0, meaning the cue at time 0 is still ahead; any time of 0
        // or later returns -1 because no later cue exists.
        return (n < 0L) ? 0 : -1;
    }

    @Override
    public long getCueTimeUs(final int n) {
        // Index 0 is the only accepted argument, matching the single cue time of 0.
        Assertions.checkArgument(n == 0);
        return 0L;
    }

    @Override
    public List<Cue> getCuesAt(final long n) {
        // A time before 0 gets an empty list; from 0 on, the stored list is returned, and for
        // EMPTY that list is itself empty.
        return (n >= 0L) ? this.cues : Collections.emptyList();
    }

    @Override
    public int getCueCount() {
        return 1;
    }

    static {
        // Assigned here because EMPTY is final and declared without an initializer.
        EMPTY = new CueSet();
    }
}
