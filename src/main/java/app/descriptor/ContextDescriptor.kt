/*
 * Wraps a Descriptor together with a KClass. The name gets the class's simple name appended in
 * angle brackets, and every other property and element lookup forwards unchanged to the wrapped
 * descriptor. Equality needs both the same wrapped descriptor and the same KClass. The hash
 * combines the KClass with the derived name.
 */
package app.descriptor

import kotlin.reflect.KClass

class ContextDescriptor(
    original: DescriptorImpl,
    @JvmField val kClass: KClass<*>
) : Descriptor {

    /**
     * Stored as the Descriptor interface type, even though the constructor requires a
     * DescriptorImpl.
     */
    @JvmField
    val original: Descriptor = original

    /**
     * Example: a serialName of "Foo" with a KClass whose simpleName is "Bar" gives "Foo<Bar>". A
     * null simpleName yields "Foo<null>".
     */
    override val name = "${original.serialName}<${kClass.simpleName}>"

    override val isNullable: Boolean
        get() = original.isNullable

    override fun indexOf(name: String): Int {
        return original.indexOf(name)
    }

    override val kind: DescriptorBase
        get() = original.kind

    override fun equals(other: Any?): Boolean {
        val descriptor = other as? ContextDescriptor ?: return false
        return original == descriptor.original && descriptor.kClass == kClass
    }

    override val elementCount: Int
        get() = original.elementCount

    override fun getElementName(index: Int): String {
        return original.getElementName(index)
    }

    override val annotations: List<Annotation>
        get() = original.annotations

    override fun getElementAnnotations(index: Int): List<Annotation> {
        return original.getElementAnnotations(index)
    }

    override fun hashCode(): Int {
        return kClass.hashCode() * 31 + name.hashCode()
    }

    override fun getElementDescriptor(index: Int): Descriptor {
        return original.getElementDescriptor(index)
    }

    override val isInline: Boolean
        get() = original.isInline

    override fun isElementOptional(index: Int): Boolean {
        return original.isElementOptional(index)
    }

    override fun toString(): String {
        return "ContextDescriptor(kClass: $kClass, original: $original)"
    }
}
