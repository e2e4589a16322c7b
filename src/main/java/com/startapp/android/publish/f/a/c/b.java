/*
 * Base for block encoders that turn groups of input bytes into groups of output bytes, optionally
 * split into lines. A subclass encodes into the shared context object a, whose buffer grows on
 * demand. b(byte[]) drives one full pass: it encodes the input, flushes with a negative length,
 * then copies everything that was buffered into the result. The base also reports whether bytes
 * look encoded and predicts the encoded length.
 */
package com.startapp.android.publish.f.a.c;

import java.util.Arrays;

public abstract class b {
    private final int unencodedBlockSize;
    private final int encodedBlockSize;
    /**
     * Encoded line length; 0 means the output is not split into lines.
     */
    protected final int c;
    private final int chunkSeparatorLength;
    protected final byte b = (byte) '=';

    abstract void a(byte[] input, int offset, int length, a context);

    protected abstract boolean a(byte value);

    protected b(int unencodedBlockSize, int encodedBlockSize, int lineLength, int lineSeparatorLength) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        // Lines are split only when both the line length and the separator length are positive.
        // For example, 76 with blocks of 4 stays 76, and 10 becomes 8.
        boolean chunked = lineLength > 0 && lineSeparatorLength > 0;
        // Line length is rounded down to a multiple of the encoded block size.
        this.c = chunked ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.chunkSeparatorLength = lineSeparatorLength;
    }

    protected int a() {
        return 8192;
    }

    /**
     * The first call allocates 8192 bytes and resets both positions; later calls double the buffer
     * and keep its contents.
     */
    private byte[] resizeBuffer(a context) {
        if (context.buffer == null) {
            context.buffer = new byte[a()];
            context.pos = 0;
            context.readPos = 0;
        } else {
            byte[] newBuffer = new byte[context.buffer.length * 2];
            System.arraycopy(context.buffer, 0, newBuffer, 0, context.buffer.length);
            context.buffer = newBuffer;
        }
        return context.buffer;
    }

    /**
     * The number of bytes that were written but not yet read, or 0 before any buffer exists.
     */
    int a(a context) {
        return context.buffer != null ? context.pos - context.readPos : 0;
    }

    protected byte[] a(int minCapacity, a context) {
        if (context.buffer == null || context.buffer.length < context.pos + minCapacity) {
            return resizeBuffer(context);
        }
        return context.buffer;
    }

    /**
     * Copies at most bAvail pending bytes and drops the buffer once it has been fully read. With
     * no buffer it returns -1 at end of input and 0 otherwise.
     */
    int b(byte[] b, int bPos, int bAvail, a context) {
        if (context.buffer != null) {
            int len = Math.min(a(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, b, bPos, len);
            context.readPos += len;
            if (context.readPos >= context.pos) {
                context.buffer = null;
            }
            return len;
        }
        return context.eof ? -1 : 0;
    }

    /**
     * A null or empty input is returned as the same reference, without encoding.
     */
    public byte[] b(byte[] pArray) {
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        a context = new a();
        a(pArray, 0, pArray.length, context);
        // A negative length signals the end of input.
        a(pArray, 0, -1, context);
        byte[] result = new byte[(context.pos - context.readPos)];
        b(result, 0, result.length, context);
        return result;
    }

    protected boolean c(byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (byte element : arrayOctet) {
            // The '=' pad byte counts as encoded data here.
            if (this.b == element || a(element)) {
                return true;
            }
        }
        return false;
    }

    // Encoded size including the line separators, if lines are split.
    public long d(byte[] pArray) {
        // For example, with blocks of 3 to 4, 10 bytes give 4 blocks and 16 characters; with c =
        // 76 that adds one separator.
        long blocks = (long) (pArray.length + this.unencodedBlockSize - 1) / this.unencodedBlockSize;
        long length = blocks * this.encodedBlockSize;
        if (this.c > 0) {
            return length + (length + this.c - 1) / this.c * this.chunkSeparatorLength;
        }
        return length;
    }

    /**
     * Running state for one pass: pos is the next write index, readPos the next read index, and
     * eof marks the end of input.
     */
    static class a {
        int ibitWorkArea;
        long lbitWorkArea;
        byte[] buffer;
        int currentLinePos;
        boolean eof;
        int modulus;
        int pos;
        int readPos;

        a() {
        }

        @Override
        public String toString() {
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]", getClass().getSimpleName(), Arrays.toString(this.buffer), this.currentLinePos, this.eof, this.ibitWorkArea, this.lbitWorkArea, this.modulus, this.pos, this.readPos);
        }
    }
}
