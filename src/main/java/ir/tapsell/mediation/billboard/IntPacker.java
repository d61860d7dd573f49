package ir.tapsell.mediation.billboard;

public abstract class IntPacker {
    /**
     * Both halves are Integer.MIN_VALUE, giving 0x8000000080000000.
     */
    public static final long UNSET = pack(Integer.MIN_VALUE, Integer.MIN_VALUE);

    /** Packs two ints into one long: the first in the high 32 bits, the second in the low 32 bits. */
    public static long pack(int first, int second) {
        // The mask stops a negative second from sign-extending over the high half, e.g. pack(1,
        // -1) = 0x00000001FFFFFFFF.
        return (second & 0xffffffffL) | (((long) first) << 32);
    }
}
