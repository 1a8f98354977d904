/*
 * Holds one value and lets subclasses veto or react to writes. setValue asks beforeChange, which
 * accepts every change by default, and only on acceptance stores the value and calls afterChange.
 */
package app.property;

import meta.PropertyRef;

public abstract class ObservableProperty implements ValueSetter {
    private Object value;

    public ObservableProperty(Object initialValue) {
        this.value = initialValue;
    }

    public boolean beforeChange(PropertyRef property, Object oldValue, Object newValue) {
        return true;
    }

    public abstract void afterChange(PropertyRef property, Object oldValue, Object newValue);

    public Object getValue(Object thisRef, PropertyRef property) {
        return value;
    }

    @Override
    public void setValue(Object thisRef, PropertyRef property, Object newValue) {
        Object oldValue = value;
        // A rejected change leaves the old value. Because afterChange runs after the store,
        // getValue already returns the new value inside it.
        if (beforeChange(property, oldValue, newValue)) {
            value = newValue;
            afterChange(property, oldValue, newValue);
        }
    }

    @Override
    public String toString() {
        return "ObservableProperty(value=" + value + ")";
    }
}
