/*
 * Subclasses print as their simple class name and hash from that string.
 */
package app.descriptor

abstract class DescriptorBase {
    final override fun hashCode(): Int {
        return toString().hashCode()
    }

    final override fun toString(): String {
        return this::class.simpleName!!
    }
}
