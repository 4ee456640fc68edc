/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters. hash resets
 * the chaining state and streams the string's bytes through update, which fills a 64-byte buffer
 * and runs transform on each full block. It then appends the padding and the 64-bit bit length and
 * writes the four state words out little-endian. The 32-bit words are held in longs, but only
 * their low 32 bits matter, because each step casts to int before rotating and encode reads only
 * those bits. Buffers live in the instance, so one instance must not hash from two threads at
 * once; md5 avoids this by creating a fresh instance per call.
 */
package unnamed;

public final class Md5 {

    /**
     * One character per nibble value, giving lowercase output.
     */
    private static char[] HEX_CHAR = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
    };
    
    /**
     * A single 0x80 byte followed by zeros, 64 bytes long so the largest pad that hash can
     * request, 64, fits.
     */
    private static byte[] PADDING = {
    		    (byte)0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    		 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    		 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    		 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    		 };

    /**
     * Chaining values A to D, seeded by reset and added to after every block.
     */
    private long[] state = new long[4];

    /**
     * Total input length in bits so far, with count[0] holding the low part; that value mod 512,
     * divided by 8, gives how full buffer is.
     */
    private long[] count = new long[2];

    /**
     * Holds the bytes of the current incomplete block between update calls.
     */
    private byte[] buffer = new byte[64];

    private byte digest[] = new byte[16];

    private String hexDigest;

    public final String hash(String text) {
        reset();

        // getBytes uses the platform default charset, so non-ASCII text can hash differently on
        // machines with different defaults.
        update(text.getBytes(), text.getBytes().length);

        byte bits[] = new byte[8];
        // The length is captured before padding, since the update calls below advance count.
        encode(bits, count, 8);

        int index = (int) (count[0] >>> 3) & 63;
        // Pads so the data ends 8 bytes short of a block boundary, leaving room for the length.
        // Example: 3 bytes buffered gives 53 pad bytes, and 3 + 53 + 8 = 64. With 56 buffered, a
        // whole extra 64 bytes are added; with 60 buffered, 60 are added, ending at 128.
        int padLen = index < 56 ? 56 - index : 120 - index;
        update(PADDING,  padLen);

        update(bits,  8);

        // After the 8 length bytes the buffer is empty, so state holds the final result.
        encode(digest, state, 16);

        hexDigest = "";
        for (int i = 0; i < digest.length; i++) {
            hexDigest += toHexString(digest[i]);
        }

        return hexDigest;
    }

    public Md5() {
        reset();
    }

    /**
     * buffer is not cleared, and need not be: with count zeroed, index starts at 0, and a block is
     * transformed only after every byte from 0 to 63 has been written since the reset.
     */
    private void reset() {
        count[0] = 0L;
        count[1] = 0L;

        state[0] = 0x67452301L;
        state[1] = 0xefcdab89L;
        state[2] = 0x98badcfeL;
        state[3] = 0x10325476L;
    }

    private static long roundF(long a, long b, long c, long d, long x, long s, long t) {
        //       F(X,Y,Z)=(X&Y)|((~X)&Z)
        //       (X&Y) | ( (~X) &Z)
        long f = (b & c) | (~b & d);

        long tmp = a + f + x + t;
        // Casts bind before shifts, so this rotates the low 32 bits of the sum left by s as an
        // int. The int result then widens back to long, sign-extended, before b is added.
        a = (int)tmp << (int)s | (int)tmp >>> (int)(32 - s);

        return a + b;
    }

    private static long roundG(long a, long b, long c, long d, long x, long s, long t) {
        //       G(X,Y,Z)=(X&Z)|(Y&(~Z))
        //       (X&Z) | (Y& (~Z) )
        long g = (b & d) | (c & ~d);

        long tmp = a + g + x + t;
        a = (int)tmp << (int) s | (int)tmp >>> (int)(32 - s);

        return a + b;
    }

    private static long roundH(long a, long b, long c, long d, long x, long s, long t) {
        // H(X,Y,Z)=X^Y^Z
        long h = b ^ c ^ d;

        long tmp = a + h + x + t;
        a = (int)tmp << (int) s | (int)tmp >>> (int)(32 - s);

        return a + b;
    }
    private static long roundI(long a, long b, long c, long d, long x, long s, long t) {
        //       I(X,Y,Z)=Y^(X|(~Z))
        //       Y ^ (X| (~Z) )
        long i = c ^ (b | ~d);

        long tmp = a + i + x + t;
        a = (int)tmp << (int) s | (int)tmp >>> (int)(32 - s);

        return a + b;
    }

    private void update(byte[] in, int inLen) {
        int i = 0;
        int index = 0;
        int partLen = 0;
        byte block[] = new byte[64];

        // Number of bytes already waiting in buffer, taken from the bit count mod 512.
        index = (int) (count[0] >>> 3) & 0x3F;

        if ((count[0] += (inLen << 3)) < (inLen << 3)) {
            count[1]++;
        }

        count[1] += (inLen >>> 29);
        partLen = 64 - index;
        // Example: with 10 bytes buffered and inLen 100, partLen is 54, and those 54 bytes
        // complete and transform the buffer. The loop runs no full 64-byte block, since 54 + 63 is
        // not below 100. The last 46 bytes then go to the start of buffer.
        if (inLen >= partLen) {
            copyBytes(buffer, in, index, 0, partLen);

            transform(buffer);

            i = partLen;
            while (i + 63 < inLen) {
                copyBytes(block, in, 0, i, 64);

                transform(block);
                i += 64;
            }

            index = 0;
        } else {
            i = 0;
        }

        // When no block completed, index is still the fill level and i is 0, so the whole input is
        // appended after the bytes already buffered.
        copyBytes(buffer, in, index, i, inLen - i);
    }

    private static void copyBytes(byte target[], byte source[], int targetStart, int sourceStart,
            int length) {
        for (int i = 0; i < length; i++) {
            target[targetStart + i] = source[sourceStart + i];
        }
    }

    /**
     * Processes one 64-byte block. It reads the block as 16 little-endian words, then runs four
     * rounds of sixteen steps; each step feeds one word with its own shift and constant and
     * updates one of a, b, c, d in rotation. Finally it adds the results into state.
     */
    private void transform(byte buf[]) {
        long a = state[0];

        long b = state[1];

        long c = state[2];

        long d = state[3];

        long x[] = new long[16];

        for (int i = 0, j = 0; j < 64; i++, j += 4) {
            // unsignedByte keeps each byte in 0 to 255 and the shifts are done on long, so no sign
            // bits leak into the higher bytes of a word.
            x[i] = unsignedByte(buf[j]) | unsignedByte(buf[j + 1]) << 8
                    | unsignedByte(buf[j + 2]) << 16 | unsignedByte(buf[j + 3]) << 24;
        }

        a = roundF(a, b, c, d, x[0], 7, 0xd76aa478L);
        d = roundF(d, a, b, c, x[1], 12, 0xe8c7b756L);
        c = roundF(c, d, a, b, x[2], 17, 0x242070dbL);
        b = roundF(b, c, d, a, x[3], 22, 0xc1bdceeeL);
        a = roundF(a, b, c, d, x[4], 7, 0xf57c0fafL);
        d = roundF(d, a, b, c, x[5], 12, 0x4787c62aL);
        c = roundF(c, d, a, b, x[6], 17, 0xa8304613L);
        b = roundF(b, c, d, a, x[7], 22, 0xfd469501L);
        a = roundF(a, b, c, d, x[8], 7, 0x698098d8L);
        d = roundF(d, a, b, c, x[9], 12, 0x8b44f7afL);
        c = roundF(c, d, a, b, x[10], 17, 0xffff5bb1L);
        b = roundF(b, c, d, a, x[11], 22, 0x895cd7beL);
        a = roundF(a, b, c, d, x[12], 7, 0x6b901122L);
        d = roundF(d, a, b, c, x[13], 12, 0xfd987193L);
        c = roundF(c, d, a, b, x[14], 17, 0xa679438eL);
        b = roundF(b, c, d, a, x[15], 22, 0x49b40821L);
        a = roundG(a, b, c, d, x[1], 5, 0xf61e2562L);
        d = roundG(d, a, b, c, x[6], 9, 0xc040b340L);
        c = roundG(c, d, a, b, x[11], 14, 0x265e5a51L);
        b = roundG(b, c, d, a, x[0], 20, 0xe9b6c7aaL);
        a = roundG(a, b, c, d, x[5], 5, 0xd62f105dL);
        d = roundG(d, a, b, c, x[10], 9, 0x2441453L);
        c = roundG(c, d, a, b, x[15], 14, 0xd8a1e681L);
        b = roundG(b, c, d, a, x[4], 20, 0xe7d3fbc8L);
        a = roundG(a, b, c, d, x[9], 5, 0x21e1cde6L);
        d = roundG(d, a, b, c, x[14], 9, 0xc33707d6L);
        c = roundG(c, d, a, b, x[3], 14, 0xf4d50d87L);
        b = roundG(b, c, d, a, x[8], 20, 0x455a14edL);
        a = roundG(a, b, c, d, x[13], 5, 0xa9e3e905L);
        d = roundG(d, a, b, c, x[2], 9, 0xfcefa3f8L);
        c = roundG(c, d, a, b, x[7], 14, 0x676f02d9L);
        b = roundG(b, c, d, a, x[12], 20, 0x8d2a4c8aL);
        a = roundH(a, b, c, d, x[5], 4, 0xfffa3942L);
        d = roundH(d, a, b, c, x[8], 11, 0x8771f681L);
        c = roundH(c, d, a, b, x[11], 16, 0x6d9d6122L);
        b = roundH(b, c, d, a, x[14], 23, 0xfde5380cL);
        a = roundH(a, b, c, d, x[1], 4, 0xa4beea44L);
        d = roundH(d, a, b, c, x[4], 11, 0x4bdecfa9L);
        c = roundH(c, d, a, b, x[7], 16, 0xf6bb4b60L);
        b = roundH(b, c, d, a, x[10], 23, 0xbebfbc70L);
        a = roundH(a, b, c, d, x[13], 4, 0x289b7ec6L);
        d = roundH(d, a, b, c, x[0], 11, 0xeaa127faL);
        c = roundH(c, d, a, b, x[3], 16, 0xd4ef3085L);
        b = roundH(b, c, d, a, x[6], 23, 0x4881d05L);
        a = roundH(a, b, c, d, x[9], 4, 0xd9d4d039L);
        d = roundH(d, a, b, c, x[12], 11, 0xe6db99e5L);
        c = roundH(c, d, a, b, x[15], 16, 0x1fa27cf8L);
        b = roundH(b, c, d, a, x[2], 23, 0xc4ac5665L);
        a = roundI(a, b, c, d, x[0], 6, 0xf4292244L);
        d = roundI(d, a, b, c, x[7], 10, 0x432aff97L);
        c = roundI(c, d, a, b, x[14], 15, 0xab9423a7L);
        b = roundI(b, c, d, a, x[5], 21, 0xfc93a039L);
        a = roundI(a, b, c, d, x[12], 6, 0x655b59c3L);
        d = roundI(d, a, b, c, x[3], 10, 0x8f0ccc92L);
        c = roundI(c, d, a, b, x[10], 15, 0xffeff47dL);
        b = roundI(b, c, d, a, x[1], 21, 0x85845dd1L);
        a = roundI(a, b, c, d, x[8], 6, 0x6fa87e4fL);
        d = roundI(d, a, b, c, x[15], 10, 0xfe2ce6e0L);
        c = roundI(c, d, a, b, x[6], 15, 0xa3014314L);
        b = roundI(b, c, d, a, x[13], 21, 0x4e0811a1L);
        a = roundI(a, b, c, d, x[4], 6, 0xf7537e82L);
        d = roundI(d, a, b, c, x[11], 10, 0xbd3af235L);
        c = roundI(c, d, a, b, x[2], 15, 0x2ad7d2bbL);
        b = roundI(b, c, d, a, x[9], 21L, 0xeb86d391L);

        // Only the low 32 bits of these sums are ever read, so growth past 32 bits has no effect
        // on the digest.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }

    /**
     * Writes the low 32 bits of each word as four bytes, least significant first. len must be a
     * multiple of 4, and input must have len/4 entries.
     */
    private static void encode(byte output[], long input[], int len) {
        int j = 0;
        for (int i = 0; i < len; i += 4) {
            output[i] = (byte) (input[j] & 0xFF);
            output[i + 1] = (byte) (input[j] >>> 8 & 0xFF);
            output[i + 2] = (byte) (input[j] >>> 16 & 0xFF);
            output[i + 3] = (byte) (input[j] >>> 24 & 0xFF);

            j++;
        }
    }

    private static long unsignedByte(byte b) {
        // Example: -1 becomes 255, while non-negative bytes pass through unchanged.
        return b >= 0 ? b : b & 0xff;
    }

    private static String toHexString(byte b) {
        // b >>> 4 acts on the sign-extended int, but the mask keeps only the high nibble: byte -1
        // gives 0x0fffffff & 0x0f = 15, so 'f'.
        char[] array = {HEX_CHAR[b >>> 4 & 0x0f], HEX_CHAR[b & 0x0f]};

        return new String(array);
    }

    public static String md5(String message) {
        // A new instance per call keeps concurrent callers from sharing buffers.
        return new Md5().hash(message);
    }
}
