/*
 * Stand-in for the property sheet library's BeanBinder: fills a sheet from a bean and writes each
 * value edited in the sheet to the bean's setter.
 */
package com.l2fprod.common.demo;

import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.beans.ExtendedPropertyDescriptor;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

public class BeanBinder {

	public BeanBinder(final Object bean, final PropertySheetPanel sheet, final BaseBeanInfo beanInfo) {
		sheet.setProperties(beanInfo.getProperties());
		sheet.readFromObject(bean);
		sheet.addPropertySheetChangeListener(event -> {
			for (final ExtendedPropertyDescriptor property : beanInfo.getProperties()) {
				if (property.getName().equals(event.getPropertyName())) {
					try {
						property.getWriteMethod().invoke(bean, event.getNewValue());
					} catch (final ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		});
	}
}
