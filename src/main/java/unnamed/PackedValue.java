/*
 * Packs fields into one 32-bit int, with a tag byte in the top eight bits and operands below it.
 * The static factories shift their arguments into byte positions and OR them together. The getters
 * take the same positions back out with masks and shifts.
 */
package unnamed;

public class PackedValue {
    private int packedBits;

    public static final int TAG_0 = 0;
    public static final int TAG_1 = 1;
    public static final int TAG_16 = 16;
    public static final int TAG_17 = 17;
    public static final int TAG_18 = 18;
    public static final int TAG_19 = 19;
    public static final int TAG_20 = 20;
    public static final int TAG_21 = 21;
    public static final int TAG_22 = 22;
    public static final int TAG_23 = 23;
    public static final int TAG_64 = 64;
    public static final int TAG_65 = 65;
    public static final int TAG_66 = 66;
    public static final int TAG_67 = 67;
    public static final int TAG_68 = 68;
    public static final int TAG_69 = 69;
    public static final int TAG_70 = 70;
    public static final int TAG_71 = 71;
    public static final int TAG_72 = 72;
    public static final int TAG_73 = 73;
    public static final int TAG_74 = 74;
    public static final int TAG_75 = 75;

    public int getRaw() { return packedBits; }

    public PackedValue(int packedBits) { this.packedBits = packedBits; }

    public static PackedValue ofByteShifted(int firstByte) {
        // Only the top byte is set, so 0x42 gives 0x42000000. Any bits of firstByte above the low
        // eight are shifted out.
        return new PackedValue(firstByte << 24);
    }

    // PackedValue ofType22(int): 0x16
    public static PackedValue ofType22(int value) {
        return new PackedValue((value << 16) | 0x16000000);
    }

    // PackedValue ofType23(int): 0x17
    public static PackedValue ofType23(int value) {
        return new PackedValue((value << 8) | 0x17000000);
    }

    // PackedValue ofType16(int): 0x10
    public static PackedValue ofType16(int value) {
        // This is the only factory that masks its argument, to 16 bits. ofType16(0x12345) keeps
        // 0x2345 and gives 0x10234500, from which getMiddleWord reads 0x2345.
        return new PackedValue(((value & 0xFFFF) << 8) | 0x10000000);
    }

    // PackedValue ofType66(int): 0x42
    public static PackedValue ofType66(int value) {
        return new PackedValue((value << 8) | 0x42000000);
    }

    public static PackedValue ofTriple(int firstByte, int secondByte, int thirdByte) {
        // Arguments are not masked, so a value over 0xFF spills into the byte above it.
        // ofTriple(1, 2, 3) gives 0x01020300.
        return new PackedValue((firstByte << 24) | (secondByte << 16) | (thirdByte << 8));
    }

    public static PackedValue ofShortPair(int firstByte, int secondByte) {
        return new PackedValue((firstByte << 24) | (secondByte << 16));
    }

    public static PackedValue ofPair(int firstByte, int secondByte) {
        // secondByte is OR-ed in unshifted and fills the low 24 bits, so getMiddleWord and
        // getLowByte read back its parts.
        return new PackedValue((firstByte << 24) | secondByte);
    }



    // Field accessors
    public int getTopByte() { return (this.packedBits >>> 24); }

    public int getSecondByte() { return ((this.packedBits & 0xFFFFFF) >> 16); }
    public int getThirdByte() { return ((this.packedBits & 0xFFFFFF) >> 16); }

    /**
     * Returns bits 8 to 23 as an unsigned value from 0 to 65535; for 0x01020300 that is 0x0203.
     */
    public int getMiddleWord() { return ((this.packedBits & 0xFFFFFF) >> 8); }
    // Middle 16 bits, sign-extended
    public int getShortWord() { return (short) ((this.packedBits & 0xFFFFFF) >> 8); }

    public int getMiddleWordUnsigned() { return ((this.packedBits & 0xFFFFFF) >> 8); }

    /**
     * Returns the low eight bits, which every factory except ofPair leaves zero.
     */
    public int getLowByte() { return (this.packedBits & 0xFF); }

    public int getLowSecondByte() { return ((this.packedBits & 0xFFFF) >> 8); }
}
