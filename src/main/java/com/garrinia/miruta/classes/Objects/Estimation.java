/*
 * Holds a distance and a time as doubles, both 0 after construction.
 */
package com.garrinia.miruta.classes.Objects;

public class Estimation {

    double distance;
    double time;

    public Estimation(){
            }

}
