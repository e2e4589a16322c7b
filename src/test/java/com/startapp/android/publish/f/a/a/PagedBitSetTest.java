package com.startapp.android.publish.f.a.a;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PagedBitSetTest {

    @Test
    public void setBitsLandInTheirPageWordAndBit() {
        c bits = new c(5000L * 64);
        assertEquals(5000, bits.b());
        assertEquals(2, bits.c());
        assertEquals(5000L * 64, bits.a());

        bits.a(70L);
        bits.a(4096L * 64 + 904 * 64 - 1);
        bits.a(4096L * 64 + 3);
        assertEquals(1L << 6, bits.a(0)[1]);
        assertEquals(1L << 3, bits.a(1)[0]);
        assertEquals(1L << 63, bits.a(1)[903]);
    }

    @Test
    public void wordsRoundUpAndPagesHoldAtMost4096Words() {
        assertEquals(2, new c(100).b());
        assertEquals(1, new c(64).b());
        assertEquals(0, new c(0).c());
        c full = new c(4096L * 64);
        assertEquals(1, full.c());
        assertEquals(4096, full.a(0).length);
        assertEquals(904, new c(5000L * 64).a(1).length);
    }
}
