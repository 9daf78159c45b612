/*
 * Stand-in for org.ksoap2.serialization.SoapPrimitive of ksoap2-android, which no package registry
 * serves: a reply element that holds only text. toString and getValue give that text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    final String namespace;
    final String name;
    final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SoapPrimitive)) {
            return false;
        }
        SoapPrimitive primitive = (SoapPrimitive) other;
        return equal(name, primitive.name) && equal(namespace, primitive.namespace) && equal(value, primitive.value);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    private static boolean equal(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
