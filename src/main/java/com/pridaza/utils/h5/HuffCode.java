/*
 * Builds and inspects bit strings of up to 32 bits, stored left-aligned in an int, with len
 * counting the valid high bits and ch holding a byte printed beside them. Bits can be appended
 * from the top of another int, split into a prefix and a left-shifted remainder, compared on a
 * shared prefix, or printed.
 */
package com.pridaza.utils.h5;

class HuffCode {
    static final int MAXHUFFCODELENGTH = 32;

    // conBITMASK[n - 1] keeps the n highest bits of an int
    static int[] conBITMASK = {
            0x80000000, 0xC0000000, 0xE0000000, 0xF0000000, 0xF8000000, 0xFC000000, 0xFE000000, 0xFF000000,
            0xFF800000, 0xFFC00000, 0xFFE00000, 0xFFF00000, 0xFFF80000, 0xFFFC0000, 0xFFFE0000, 0xFFFF0000,
            0xFFFF8000, 0xFFFFC000, 0xFFFFE000, 0xFFFFF000, 0xFFFFF800, 0xFFFFFC00, 0xFFFFFE00, 0xFFFFFF00,
            0xFFFFFF80, 0xFFFFFFC0, 0xFFFFFFE0, 0xFFFFFFF0, 0xFFFFFFF8, 0xFFFFFFFC, 0xFFFFFFFE, 0xFFFFFFFF
    };

    byte ch;
    byte len;
    int code;

    /**
     * Appends the top bits of data directly after the current len bits. For example, code 101 (len
     * 3) plus data 11 gives 10111 (len 5). Returns false when the total would pass 32.
     */
    boolean PushBitToHuffCode(int data, byte bits) {
        if ((bits <= 0) || (bits > MAXHUFFCODELENGTH) ||
                (len + bits) > MAXHUFFCODELENGTH) return false;
        data &= conBITMASK[bits - 1];
        if (len == 0) {
            code = data;
            len = bits;
        } else {
            // Masking keeps only the len valid bits, so stale low bits cannot mix with the
            // appended ones.
            code = ((code & conBITMASK[len - 1]) | (data >>> len));
            len += bits;
        }
        return true;
    }

    static byte intTobyte(int data) {
        return (data >= 128) ? (byte) (data - 256) : (byte) data;
    }

    HuffCode[] SplitBitFromHuffCode(byte bits) {
        // Splitting at bits == len leaves ret[1] with len 0 and code 0.
        if ((bits == 0) || (bits > len)) return null;
        HuffCode[] ret = {new HuffCode(), new HuffCode()};
        ret[0].code = (code & conBITMASK[bits - 1]);
        ret[0].len = bits;
        ret[1].code = (code & (~conBITMASK[bits - 1])) << bits;
        ret[1].len = intTobyte(len - bits);
        return ret;
    }

    int CompareBuffCode(HuffCode code, byte bits) {
        if (((bits == 0) || (len < bits)) || (code.len < bits)) return -2;
        return 	((this.code & conBITMASK[bits - 1]) == (code.code & conBITMASK[bits - 1]))
                ? 0
                : ((this.code & conBITMASK[bits - 1]) < (code.code & conBITMASK[bits - 1]))
                ? -1 : 1;
    }

    String FormatHuffCode() {
        String str = String.format("ch=%1$02X,code=", ch);
        for (int nIndx = 0; nIndx < len; nIndx++)
            str += ((code & 1 << MAXHUFFCODELENGTH - nIndx - 1) != 0) ? "1" : "0";
        return str + String.format(",l=%1$d", len);
    }
}
