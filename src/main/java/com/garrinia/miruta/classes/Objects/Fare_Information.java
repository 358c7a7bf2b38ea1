/*
 * Holds three integer fare settings, set together through the only constructor and changed one at
 * a time through setters; it has no logic of its own.
 */
package com.garrinia.miruta.classes.Objects;

public class Fare_Information {

    int frontier_speed;
    int minimun_wait_time;
    int minimun_wait_unit;

    /**
     * With no no-argument constructor, every instance starts with all three values supplied.
     */
    public Fare_Information(int frontier_speed, int minimun_wait_time, int minimun_wait_unit) {
        this.frontier_speed = frontier_speed;
        this.minimun_wait_time = minimun_wait_time;
        this.minimun_wait_unit = minimun_wait_unit;
    }

    public int getFrontier_speed() {
        return frontier_speed;
    }

    public void setFrontier_speed(int frontierSpeed) {
        this.frontier_speed = frontierSpeed;
    }

    public int getMinimun_wait_time() {
        return minimun_wait_time;
    }

    public void setMinimun_wait_time(int minimunWaitTime) {
        this.minimun_wait_time = minimunWaitTime;
    }

    public int getMinimun_wait_unit() {
        return minimun_wait_unit;
    }

    public void setMinimun_wait_unit(int minimunWaitUnit) {
        this.minimun_wait_unit = minimunWaitUnit;
    }


}
