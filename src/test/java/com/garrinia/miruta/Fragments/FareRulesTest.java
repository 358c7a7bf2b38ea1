/*
 * Checks the meter's fare rule by calling MapFragment's private calculateFare through reflection,
 * one segment at a time. Before each test initDriveValues resets the meter on a fresh Drive;
 * segment then writes the running totals and last speed into the fragment, passes the segment's
 * milliseconds and metres, and returns the fare type recorded for that segment. totalFare,
 * distanceOrTimeOK and waitTime carry over between calls within a test, so the order of calls
 * matters.
 */
package com.garrinia.miruta.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrinia.miruta.classes.Objects.Drive;
import com.garrinia.miruta.classes.Objects.SegmentDetails;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;

/**
 * The fare rules with the stand-in's sedan fares: flag-fall 700, 700 a km, 7000 an hour while
 * slow, 3500 an hour while waiting; frontier speed 15 km/h (so 240 s of initial time), waiting
 * counts as such after 60 s, fares rounded up to 5.
 */
public class FareRulesTest extends MapTest {

    /**
     * JUnit runs MapTest's openMap first, so map already holds the fragment when the meter is
     * reset here.
     */
    @Before
    public void meterAtTheStart() throws Exception {
        map.drive = new Drive();
        Method init = MapFragment.class.getDeclaredMethod("initDriveValues");
        init.setAccessible(true);
        init.invoke(map);
    }

    /**
     * A segment as onLocationChanged hands it over: totals already include it.
     */
    private String segment(double totalDistance, int totalTime, int speed, double millis, double metres) throws Exception {
        map.totalDistance = totalDistance;
        map.totalTime = totalTime;
        map.lastSpeed = speed;
        map.DriveSegmentDetail = new SegmentDetails();
        Method calculateFare = MapFragment.class.getDeclaredMethod("calculateFare", double.class, double.class);
        calculateFare.setAccessible(true);
        calculateFare.invoke(map, millis, metres);
        return map.DriveSegmentDetail.getFare();
    }

    @Test
    public void initialFareCoversTheFirstKilometreWithinTheInitialTime() throws Exception {
        // 900 m and 240 s are within the first kilometre and the initial time, so only the 700
        // flag-fall is charged and distanceOrTimeOK stays false.
        assertEquals("T_BANDERAZO", segment(900, 240, 30, 10000, 80));
        assertEquals(700, map.totalFare, 0);
        assertFalse(map.distanceOrTimeOK);
    }

    @Test
    public void firstChargeBillsOnlyWhatLiesPastTheFirstKilometre() throws Exception {
        // 1200 m in total with a 400 m segment leaves 200 m past the first kilometre: 0.2 × 700 =
        // 140, so totalFare = 840.
        assertEquals("T_VARIABLE", segment(1200, 200, 24, 60000, 400));
        assertEquals(700 + 0.2 * 700, map.totalFare, 0.001);
        assertTrue(map.distanceOrTimeOK);
    }

    @Test
    public void slowFirstChargeBillsTheTimeFromTheFirstKilometreOn() throws Exception {
        // Half of the 60 s segment lies past the first kilometre.
        assertEquals("T_DEMORA", segment(1200, 200, 10, 60000, 400));
        // 30 s × 7000 / 3600 ≈ 58.33, so totalFare ≈ 758.33.
        assertEquals(700 + 30 * 7000 / 3600d, map.totalFare, 0.001);
    }

    @Test
    public void firstChargeBillsOnlyTheTimePastTheInitialTime() throws Exception {
        assertEquals("T_DEMORA", segment(800, 300, 5, 60000, 80));
        // 300 s minus 240 s of initial time leaves 60 s: (0.0833 − 0.0667) × 7000 ≈ 116.67, so
        // totalFare ≈ 816.67.
        assertEquals(700 + (300 / 3600d - 1 / 15d) * 7000, map.totalFare, 0.001);
    }

    @Test
    public void atOrAboveTheFrontierSpeedTheDistanceIsBilled() throws Exception {
        map.distanceOrTimeOK = true;
        assertEquals("T_VARIABLE", segment(2000, 400, 15, 30000, 250));
        // Exactly 15 km/h still bills distance: 250 m × 0.7 = 175.
        assertEquals(700 + 175, map.totalFare, 0.001);
    }

    @Test
    public void standstillIsDelayUntilTheDelayPassesThenWait() throws Exception {
        map.distanceOrTimeOK = true;
        assertEquals("T_DEMORA", segment(2000, 400, 0, 30000, 0));
        assertEquals("T_DEMORA", segment(2000, 430, 0, 30000, 0));
        assertEquals("T_ESPERA", segment(2000, 460, 0, 30000, 0));
        // Two 30 s delays at 7000 an hour ≈ 116.67, plus 30 s of waiting at 3500 an hour ≈ 29.17,
        // give ≈ 845.83.
        assertEquals(700 + 2 * 30 * 7000 / 3600d + 30 * 3500 / 3600d, map.totalFare, 0.001);
        // Any movement, here 1 km/h, resets waitTime to 0, so the next standstill is billed as
        // delay again.
        assertEquals("T_DEMORA", segment(2010, 490, 1, 30000, 10));
        assertEquals(0, map.waitTime, 0);
        assertEquals("T_DEMORA", segment(2010, 520, 0, 30000, 0));
    }

    @Test
    public void fareIsRoundedUpToTheRoundingUnit() {
        Drive drive = new Drive();
        // 1232.4 rounds up to 1235, an exact multiple such as 1230 stays, and the formatted fare
        // uses the colón sign with a dot as the thousands separator.
        drive.setRoundValue(5);
        drive.setFare(1232.4);
        assertEquals(1235, drive.getFare());
        drive.setFare(1230);
        assertEquals(1230, drive.getFare());
        assertEquals("₡1.230", drive.getFormattedFare());
    }
}
