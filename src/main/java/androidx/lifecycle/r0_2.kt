/*
 * Builds a value on demand from the single stored value, chosen by kind: a q0_2.d provider for a
 * d1_2 owner, an i1_2 over an array, a polymorphic context descriptor for a BaseClassSerializer,
 * or, for any other kind, the result of DescriptorFactory.hashOf on a DescriptorImpl.
 */
package androidx.lifecycle

import androidx.core.view.i1_2
import descriptors.DescriptorFactory
import kotlin.jvm.functions.Function0
import lambdas.BoundLambda
import app.descriptor.ContextDescriptor
import app.descriptor.Descriptor
import serial.DescriptorImpl
import serial.OpenKind
import serializers.BaseClassSerializer

class r0_2(
    @JvmField val value: Any,
    @JvmField val kind: Int
) : Function0<Any> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // Each branch casts value without checking, so a value that does not match its
                // kind throws ClassCastException when invoke runs.
                val owner = value as d1_2
                val provider = q0_2.d(owner)
                provider
            }
            1 -> {
                val items = value as Array<Any>
                val list = i1_2(items)
                list
            }
            2 -> {
                val descriptorSupplier = value as BaseClassSerializer
                // The descriptor gets no type-parameter descriptors and is paired with the
                // serializer's baseClass in the ContextDescriptor below.
                val descriptor = DescriptorFactory.build(
                    "kotlinx.serialization.Polymorphic",
                    OpenKind.INSTANCE,
                    arrayOf<Descriptor>(),
                    BoundLambda(descriptorSupplier, 4)
                )
                val contextDescriptor = ContextDescriptor(
                    descriptor,
                    descriptorSupplier.baseClass
                )
                contextDescriptor
            }
            else -> {
                val descriptor = value as DescriptorImpl
                val copied = DescriptorFactory.hashOf(descriptor, descriptor.typeParameters)
                copied
            }
        }
    }
}
