/*
 * Holds a fixed list of timed cues and answers which cues are active at a given time and where the
 * cue boundaries fall. The constructor stores each cue's start and end in bounds, and a sorted
 * copy of those values in sortedBounds. c reads bounds to pick the active cues, while a, b and d
 * index into sortedBounds.
 */
package app.cues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CueTimeline
    implements h3.f_2
{

    public CueTimeline(List<CueEntry> list)
    {
        cues = Collections.unmodifiableList(new ArrayList(list));
        // Slot 2i holds the start of cue i and slot 2i+1 its end, so three cues need six slots.
        bounds = new long[cues.size() * 2];
        for (int i = 0; i < list.size(); i++)
        {
            CueEntry cueentry = (CueEntry)list.get(i);
            int k = i * 2;
            long al[] = bounds;
            al[k] = cueentry.startTimeUs;
            al[k + 1] = cueentry.endTimeUs;
        }

        // Sorting a copy keeps bounds aligned with cues, while sortedBounds lists every boundary
        // in time order, duplicates included.
        sortedBounds = Arrays.copyOf(bounds, bounds.length);
        Arrays.sort(sortedBounds);
    }

    @Override
    public final List<h3.a_2> c(long l)
    {
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        for (int i = 0; i < cues.size(); i++)
        {
            long al[] = bounds;
            int j = i * 2;
            // The range is half-open: a cue from 100 to 200 is active at 100 and at 199 but not at
            // 200.
            if (al[j] <= l && l < al[j + 1])
            {
                CueEntry cueentry = (CueEntry)cues.get(i);
                // cues without a set line are placed after sorting by start time
                if (cueentry.cue.n == -3.4028235E38F)
                {
                    arraylist1.add(cueentry);
                } else
                {
                    arraylist.add(cueentry.cue);
                }
            }
        }

        Collections.sort(arraylist1, CueComparator.BY_START_TIME);
        int j1 = 0;
        for (int k = j1; k < arraylist1.size(); k++)
        {
            h3.a_2.b_2 builder = ((CueEntry)arraylist1.get(k)).cue.a();
            // The k-th cue after sorting gets -1 - k, so the earliest gets -1 and the next gets
            // -2.
            builder.e = -1 - k;
            builder.f = 1;
            arraylist.add(builder.a());
        }

        return arraylist;
    }

    @Override
    public final int a(long l)
    {
        int i = u3.c0_2.b(sortedBounds, l, false, false);
        // A lookup result at or past the end of sortedBounds is reported as -1.
        if (i >= sortedBounds.length)
        {
            i = -1;
        }
        return i;
    }

    @Override
    public final long b(int i)
    {
        boolean flag = true;
        boolean flag1;
        if (i >= 0)
        {
            flag1 = true;
        } else
        {
            flag1 = false;
        }
        // Both range conditions, 0 <= i and i < sortedBounds.length, are passed to u3.a_2.e before
        // the array is indexed.
        u3.a_2.e(flag1);
        if (i >= sortedBounds.length)
        {
            flag = false;
        }
        u3.a_2.e(flag);
        return sortedBounds[i];
    }

    @Override
    public final int d()
    {
        // Counts boundaries, which is two per cue.
        return sortedBounds.length;
    }

    public final List cues;
    public final long bounds[];
    public final long sortedBounds[];
}
