/*
 * Table from ItemKind ordinals to fixed case numbers 1 to 6, so a switch on an ItemKind can use
 * stable labels.
 */
package app.ui;

public abstract class ItemKindMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by the enum's constant count, so every ordinal indexes in range.
        int[] iArr = new int[ItemKind.values().length];
        // Each store sits in its own try, so a constant absent at run time leaves its slot 0
        // without stopping the other entries.
        try {
            iArr[ItemKind.ITEM.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ItemKind.EXPANDER.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ItemKind.INFORMATION.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[ItemKind.MESSAGE.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[ItemKind.GROUP.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[ItemKind.EXPANDER_GROUP.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
