/*
 * Stand-in for the property sheet library's BaseBeanInfo: the properties a sheet shows of a bean
 * class, labelled from the ResourceBundle named after the class plus "RB".
 */
package com.l2fprod.common.beans;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class BaseBeanInfo {

	private final Class<?> beanClass;

	private final ResourceBundle labels;

	private final List<ExtendedPropertyDescriptor> properties = new ArrayList<ExtendedPropertyDescriptor>();

	public BaseBeanInfo(final Class<?> beanClass) {
		this.beanClass = beanClass;
		this.labels = ResourceBundle.getBundle(beanClass.getName() + "RB");
	}

	/**
	 * Adds the property, labelled from the bundle; the bean needs its getter and setter.
	 */
	public ExtendedPropertyDescriptor addProperty(final String name) {
		try {
			final ExtendedPropertyDescriptor descriptor = new ExtendedPropertyDescriptor(name, this.beanClass);
			descriptor.setDisplayName(this.labels.getString(name));
			this.properties.add(descriptor);
			return descriptor;
		} catch (final IntrospectionException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public List<ExtendedPropertyDescriptor> getProperties() {
		return this.properties;
	}
}
