package com.startapp.android.publish.f.a.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class BlockCodecTest {

    /** Hex: a block of one byte encodes to two digits. */
    static class Hex extends b {
        private static final byte[] DIGITS = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

        Hex(int lineLength, int lineSeparatorLength) {
            super(1, 2, lineLength, lineSeparatorLength);
        }

        @Override
        void a(byte[] input, int offset, int length, a context) {
            if (length < 0) {
                context.eof = true;
                return;
            }
            for (int i = offset; i < offset + length; i++) {
                byte[] buffer = a(2, context);
                buffer[context.pos++] = DIGITS[(input[i] >> 4) & 15];
                buffer[context.pos++] = DIGITS[input[i] & 15];
            }
        }

        @Override
        protected boolean a(byte value) {
            return (value >= '0' && value <= '9') || (value >= 'a' && value <= 'f');
        }
    }

    @Test
    public void encodesThroughTheSubclass() {
        assertEquals("486921", new String(new Hex(0, 0).b("Hi!".getBytes(StandardCharsets.US_ASCII)), StandardCharsets.US_ASCII));
        byte[] empty = new byte[0];
        assertSame(empty, new Hex(0, 0).b(empty));

        // 5000 bytes need 10000 encoded, more than the first 8192-byte buffer holds.
        byte[] large = new byte[5000];
        large[4999] = (byte) 0xff;
        byte[] encoded = new Hex(0, 0).b(large);
        assertEquals(10000, encoded.length);
        assertArrayEquals(new byte[] {'0', '0', 'f', 'f'}, java.util.Arrays.copyOfRange(encoded, 9996, 10000));
    }

    @Test
    public void encodedLengthCountsASeparatorForEveryLine() {
        assertEquals(20, new Hex(0, 0).d(new byte[10]));
        assertEquals(20, new Hex(4, 0).d(new byte[10]));
        assertEquals(10, new Hex(4, 2).d(new byte[3]));
        // a line of 5 is cut down to whole blocks: 4
        assertEquals(10, new Hex(5, 2).d(new byte[3]));
        assertEquals(12, new Hex(4, 2).d(new byte[4]));
    }

    @Test
    public void theAlphabetCheckAcceptsItsBytesAndThePad() {
        Hex hex = new Hex(0, 0);
        assertTrue(hex.c("zz1".getBytes(StandardCharsets.US_ASCII)));
        assertTrue(hex.c("zz=".getBytes(StandardCharsets.US_ASCII)));
        assertFalse(hex.c("zz".getBytes(StandardCharsets.US_ASCII)));
        assertFalse(hex.c(null));
    }
}
