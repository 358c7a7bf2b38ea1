/*
 * Typed value with a string identifier and a display name, each readable and settable.
 */
package com.garrinia.miruta.Interfaces;

public interface RateableInterface<T> {
    T getValue();
    void setValue(T value);
    String getID();
    void setID(String ID);
    String getName();
    void setName(String name);
}
