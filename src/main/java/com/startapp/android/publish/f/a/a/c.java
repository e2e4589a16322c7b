/*
 * A fixed-size bit set stored as 64-bit words spread over pages of 4096 words, so that large sets
 * avoid one huge array. The constructor decides the word count and the page layout once. Setting a
 * bit finds its word, then its page and slot within the page. The accessors expose the total bit
 * capacity, single pages, the word count and the page count.
 */
package com.startapp.android.publish.f.a.a;

import java.io.Serializable;

/**
 * Bit set whose words are kept in pages of 4096 longs. Growing beyond the
 * initial size is not supported.
 */
public class c implements Serializable {
    private static final long serialVersionUID = -901334831550831262L;
    private final long[][] bits;
    private final int pageCount;
    private int wlen;
    private static final boolean assertionsOff = true;

    public c(long initialNumberOfBits) {
        // For example, 100 bits give ((99 >>> 6) + 1) = 2 words.
        this.wlen = this.wordCount(initialNumberOfBits);

        // For example, 300000 bits give 4688 words: one full page plus a last page of 592 words.
        int remainder = this.wlen % 4096;
        int fullPages = this.wlen / 4096;
        this.pageCount = fullPages + (remainder == 0 ? 0 : 1);
        this.bits = new long[this.pageCount][];

        for(int i = 0; i < fullPages; ++i) {
            this.bits[i] = new long[4096];
        }

        // The last page only holds the remaining words.
        if(remainder != 0) {
            this.bits[this.bits.length - 1] = new long[remainder];
        }

    }

    private int expandingWordIndex(long bitIndex) {
        int wordIndex = (int)(bitIndex >> 6);
        if(wordIndex >= this.wlen) {
            this.ensureCapacity(bitIndex + 1L);
            this.wlen = wordIndex + 1;
        }

        return wordIndex;
    }

    private void ensureCapacityWords(int requiredLength) {
        if(!assertionsOff && requiredLength > this.wlen) {
            throw new AssertionError("Growing of paged bitset is not supported");
        }
    }

    private void ensureCapacity(long numberOfBits) {
        this.ensureCapacityWords(this.wordCount(numberOfBits));
    }

    // Number of 64-bit words needed to hold the given number of bits.
    private int wordCount(long numberOfBits) {
        return (int)((numberOfBits - 1L >>> 6) + 1L);
    }

    /**
     * Capacity in bits, which is the word count times 64.
     */
    long a() {
        return (long)this.wlen << 6;
    }

    /**
     * For example, bit 70 lies in word 1, page 0, slot 1; the shift uses only the low six bits of
     * 70, so it sets bit 6 of that word.
     */
    void a(long bitIndex) {
        int wordIndex = this.expandingWordIndex(bitIndex);
        long[] page = this.bits[wordIndex / 4096];
        int relativeIndex = wordIndex % 4096;
        page[relativeIndex] |= 1L << bitIndex;
    }

    public long[] a(int pageIndex) {
        return this.bits[pageIndex];
    }

    public int b() {
        return this.wlen;
    }

    public int c() {
        return this.pageCount;
    }
}
