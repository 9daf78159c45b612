/*
 * Declares an empty public model type with no fields or methods.
 */
package com.pellezo.power.model;

public class SearchItems {
}
