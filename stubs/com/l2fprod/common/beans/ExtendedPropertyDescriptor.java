/* Stand-in for the property sheet library's ExtendedPropertyDescriptor: a bean property with a category. */
package com.l2fprod.common.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ExtendedPropertyDescriptor extends PropertyDescriptor {

	private String category = "";

	public ExtendedPropertyDescriptor(final String name, final Class<?> beanClass)
			throws IntrospectionException {
		super(name, beanClass);
	}

	public String getCategory() {
		return this.category;
	}

	public void setCategory(final String category) {
		this.category = category;
	}
}
