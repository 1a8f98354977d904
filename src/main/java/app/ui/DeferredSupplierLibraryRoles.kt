/*
 * Cases of DeferredSupplier that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt / kotlin-excludes.txt). Moved here verbatim from app/ui/DeferredSupplier.kt.
 */
// ---- lines 2-8 of the first commit

import app.actions.DescriptorBuilderAction
import app.builder.DescriptorFactory
import app.descriptor.Descriptor
import app.descriptor.DescriptorKind
import app.serial.EnumValueDescriptor
import app.serial.EnumValueSerializer
// ---- lines 20-38 of the first commit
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
