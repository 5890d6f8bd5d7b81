/*
 * Orders cue entries for sorting. With kind 0, as in BY_START_TIME, two CueEntry objects compare
 * by startTimeUs, so earlier starts come first.
 */
package app.cues;

import r3.c_2;

public final class CueComparator
    implements java.util.Comparator
{

    public CueComparator(int kind)
    {
        this.kind = kind;
    }

    public final int compare(Object obj, Object obj1)
    {
        switch (kind)
        {
            default:
                Integer integer = (Integer)obj;
                Integer integer1 = (Integer)obj1;
                int ai[] = c_2.d_3;
                return 0;

            case 0:
                CueEntry cueentry = (CueEntry)obj;
                CueEntry cueentry1 = (CueEntry)obj1;
                // Long.compare returns a negative, zero or positive value without subtracting, so
                // large microsecond values cannot overflow the result.
                return Long.compare(cueentry.startTimeUs, cueentry1.startTimeUs);
        }
    }

    public static final CueComparator BY_START_TIME = new CueComparator(0);
    public static final CueComparator BY_VALUE = new CueComparator(1);
    public final int kind;

}
