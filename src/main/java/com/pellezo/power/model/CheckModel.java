/*
 * Base class whose overloaded check methods replace null with an empty or zero value: an empty
 * string, 0, 0.0, or a new empty list, set or map. check(in, ob) instead returns a fallback
 * supplied by the caller. Model classes extend it and wrap their getters in these calls.
 */
package com.pellezo.power.model;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

public class CheckModel extends Error {

    public Integer check(Integer i) {
        return i == null ? 0 : i;
    }

    public HashSet<String> check_(HashSet<String> i) {
        return i == null ? new HashSet<>() : i;
    }

    public Double check(Double i) {
        Double value = 0.0;
        try {
            // NaN is also mapped to 0.0, since formatting it would not give a parsable number.
            if (i == null || i.isNaN()) {
                return value;
            } else {
                // Rounds to two decimals half-up by formatting and then parsing the text back. For
                // example, 3.14159 becomes "3.14" and then 3.14. Locale.ROOT keeps a dot as the
                // separator, so Double.valueOf can parse the result.
                NumberFormat formatter = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                formatter.setMaximumFractionDigits(2);
                formatter.setMinimumFractionDigits(2);
                formatter.setRoundingMode(RoundingMode.HALF_UP);
                String format = formatter.format(i);
                return Double.valueOf(format);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public ArrayList<?> check(ArrayList<?> i) {
        return i == null ? new ArrayList<>() : i;
    }

    public HashSet<Integer> check__(HashSet<Integer> i) {
        return i == null ? new HashSet<>() : i;
    }

    public HashMap<?, ?> check(HashMap<?, ?> i) {
        return i == null ? new HashMap<>() : i;
    }

    public Map<?, ?> check(Map<?, ?> i) {
        return i == null ? new HashMap<>() : i;
    }

    /**
     * The result is typed Object, so callers must cast it back, as getCompany does when it passes
     * new Company() as the fallback.
     */
    public Object check(Object in, Object ob) {
        return in == null ? ob : in;
    }

    public String check(String i) {
        return i == null ? "" : i;
    }
}
