/*
 * Holds one static map, built once when the class is initialized, with a single entry under key 0.
 * Its value is made by decoding an int array with KeyTables and passing the result to AesCipher's
 * decryptOrFallback, with null as the first argument.
 */
package app.ui;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class LookupTable {
    public static final HashMap lookup = MapsKt.hashMapOf(new Pair[]{
            new Pair<>(0, new AesCipher().decryptOrFallback(null, new KeyTables().decodeString(new int[]{8430, 3097, 5143, 4239, 4776, 3239, 3882, 2050, 3343, 5370, 4356, 4072, 3057, 3511, 4056, 4662, 4163, 3450, 3067, 4682, 2208, 2873, 2938, 2894, 1552, 6436, 3974, 3302, 2333, 2744, 2856, 8744, 6758, 1937, 1491, 977, 2482, 2917, 6578, 3185, 1977, 11524, 4294, 3184, 4265, 4086, 3096, 10168, 4382, 2158, 2166, 1391, 2761, 2158, 7397, 2658, 1263, 4228, 3974, 6488, 3089, 6099, 2376, 7320, 9750, 1767, 2591, 1535, 1707, 2572, 7943, 2317, 957, 4900, 3414, 3420, 3551, 6038, 2936, 6964, 6142, 1920, 1991, 1931, 2172, 2434, 7215, 2224, 294}, 0)))});
}
