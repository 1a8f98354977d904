package app.ui

import app.actions.DescriptorBuilderAction
import app.builder.DescriptorFactory
import app.descriptor.Descriptor
import app.descriptor.DescriptorKind
import app.serial.EnumValueDescriptor
import app.serial.EnumValueSerializer

class DeferredSupplier(val mode: Int, val target: Any?, val arg: Any?) : () -> Any? {
    /**
     * Mode 0 returns Unit. Mode 1 returns the enum descriptor. Any other mode builds an ENUM
     * descriptor with no child descriptors.
     */
    override operator fun invoke(): Any? = when (mode) {
        0 -> {
            (target as MenuFragment).openRow((arg as MenuRow).id)
            Unit
        }
        1 -> buildDescriptor()
        else -> DescriptorFactory.build(target as String, DescriptorKind.ENUM, emptyArray<Descriptor>(), DescriptorBuilderAction(arg as EnumValueSerializer, 6))
    }

    private fun buildDescriptor(): Descriptor {
        val obj = target as EnumValueSerializer
        // An existing override takes precedence. Otherwise one element is added per enum constant,
        // named after it and in array order.
        var descriptor = obj.descriptorOverride as Descriptor?
        if (descriptor == null) {
            val name = arg as String
            val enumValues = obj.values as Array<out Enum<*>>
            val enumDescriptor = EnumValueDescriptor(name, enumValues.size)
            descriptor = enumDescriptor
            for (item in enumValues) {
                enumDescriptor.addElement(item.name, false)
            }
        }
        return descriptor
    }
}
