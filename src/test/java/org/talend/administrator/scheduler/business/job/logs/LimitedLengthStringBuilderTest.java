/*
 * Tests LimitedLengthStringBuilder with a length limit and a reason text, both on its default
 * behaviour and with the strategy that keeps the last two lines.
 */
package org.talend.administrator.scheduler.business.job.logs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LimitedLengthStringBuilderTest {

    @Test
    public void keepsAShortLogWhole() {
        LimitedLengthStringBuilder sb = new LimitedLengthStringBuilder(100, "too long");
        sb.append("line1\n");
        sb.append("line2\n");
        assertEquals("line1\nline2\n", sb.toString());
    }

    @Test
    public void cutsALongLogAndSaysWhy() {
        LimitedLengthStringBuilder sb = new LimitedLengthStringBuilder(10, "too long");
        // 13 characters go past the limit of 10. This append is kept whole, then the marker "\n...
        // (too long)" is added and later appends are dropped.
        sb.append("0123456789ab\n");
        sb.append("hidden\n");
        assertEquals("0123456789ab\n\n... (too long)", sb.toString());
        // 20 = 13 + 7 for "hidden\n": realLength also counts the text that was dropped.
        assertEquals(20, sb.realLength());
    }

    @Test
    public void keepsTheTwoLastLinesWithThatStrategy() {
        LimitedLengthStringBuilder sb = new LimitedLengthStringBuilder(5, "cut",
                LimitedLengthStringBuilder.STRATEGY.ONLY_TWO_LAST_LINES);
        for (String line : new String[] { "first-line\n", "a\n", "b\n", "c\n" }) {
            sb.append(line);
        }
        // "first-line\n" goes past the limit of 5 and is kept. The cut marker follows, and of the
        // later lines only the last two, b and c, are kept.
        assertEquals("first-line\n\n... (cut)b\nc\n", sb.toString());
    }
}
