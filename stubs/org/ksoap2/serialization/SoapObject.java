/*
 * Stand-in for org.ksoap2.serialization.SoapObject of ksoap2-android, which no package registry
 * serves. A SOAP element with named properties, in order: the request the app builds
 * (addProperty) and the reply it reads (getProperty by index or name, getPropertyCount,
 * hasProperty). toString gives ksoap2's "name{prop=value; }" form, so an empty reply element reads
 * "anyType{}", which the app compares against.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<String> propertyNames = new ArrayList<>();
    final List<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    /** The first property of that name; like ksoap2, an unknown name throws. */
    public Object getProperty(String name) {
        int index = propertyNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return propertyValues.get(index);
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    public boolean hasProperty(String name) {
        return propertyNames.contains(name);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name + "{");
        for (int i = 0; i < propertyValues.size(); i++) {
            text.append(propertyNames.get(i)).append("=").append(propertyValues.get(i)).append("; ");
        }
        return text.append("}").toString();
    }
}
