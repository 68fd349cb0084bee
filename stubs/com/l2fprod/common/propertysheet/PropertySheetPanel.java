/*
 * Stand-in for the property sheet library's PropertySheetPanel: the properties and values a sheet
 * shows. A user's edit arrives through setValue and goes to the sheet's listeners.
 */
package com.l2fprod.common.propertysheet;

import com.l2fprod.common.beans.ExtendedPropertyDescriptor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropertySheetPanel {

	private final List<ExtendedPropertyDescriptor> properties = new ArrayList<ExtendedPropertyDescriptor>();

	private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

	private final PropertyChangeSupport edits = new PropertyChangeSupport(this);

	public void setProperties(final List<ExtendedPropertyDescriptor> properties) {
		this.properties.clear();
		this.properties.addAll(properties);
	}

	public List<ExtendedPropertyDescriptor> getProperties() {
		return this.properties;
	}

	/**
	 * Shows the bean's current values; a property without a value is left out.
	 */
	public void readFromObject(final Object bean) {
		for (final ExtendedPropertyDescriptor property : this.properties) {
			try {
				final Object value = property.getReadMethod().invoke(bean);
				if (value == null) {
					this.values.remove(property.getName());
				} else {
					this.values.put(property.getName(), value);
				}
			} catch (final ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public Object getValue(final String property) {
		return this.values.get(property);
	}

	/**
	 * The user's edit of a value.
	 */
	public void setValue(final String property, final Object value) {
		final Object old = this.values.get(property);
		this.values.put(property, value);
		this.edits.firePropertyChange(property, old, value);
	}

	public void addPropertySheetChangeListener(final PropertyChangeListener listener) {
		this.edits.addPropertyChangeListener(listener);
	}
}
