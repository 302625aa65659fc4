/*
 * Indexed by character code: any other character below 128 reads 0, the same as '0', and codes of
 * 128 or more fall outside the array.
 */
package app.common.base.kit.codec;

/** Value of each hex digit character: '0'-'9' give 0-9, 'a'-'f' and 'A'-'F' give 10-15. */
public class HexTable {
    public static final int[] digitValues = new int[128];

    static {
        for (int i = 0; i < 10; i++) {
            digitValues['0' + i] = i;
        }
        for (int i = 0; i < 6; i++) {
            digitValues['a' + i] = 10 + i;
            digitValues['A' + i] = 10 + i;
        }
    }
}
