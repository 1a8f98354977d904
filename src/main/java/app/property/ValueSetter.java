/*
 * Contract for writing a value, given the owning object and a property reference.
 */
package app.property;

import meta.PropertyRef;

public interface ValueSetter {
    void setValue(Object thisRef, PropertyRef property, Object value);
}
