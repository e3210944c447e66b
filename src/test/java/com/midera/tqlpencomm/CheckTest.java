/*
 * Pins down when Check holds dots and when it releases them. Identity checks show that the same
 * Dot objects come back and are edited in place. JUnit makes a fresh instance for each test, so
 * every test starts with a new check.
 */
package com.midera.tqlpencomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckTest {
    private final Check check = new Check();

    private static Dot down(int x, int y) {
        return CheckExample.parse(x + " 0 " + y + " 0 PEN_DOWN");
    }

    private static Dot up(int x, int y) {
        return CheckExample.parse(x + " 0 " + y + " 0 PEN_UP");
    }

    /** Feeds each dot and returns, per call, a copy of what came back. */
    private List<List<Dot>> feed(Dot... dots) {
        List<List<Dot>> out = new ArrayList<>();
        // The copy keeps each call's result fixed even if the returned list changes later.
        for (Dot d : dots) out.add(new ArrayList<>(check.CheckDot(d)));
        return out;
    }

    private static String at(Dot d) {
        return d.x + " " + d.fx + " " + d.y + " " + d.fy;
    }

    @Test
    public void longStrokeReturnsEachDotOnceInOrder() {
        // The jump from x=10 to x=20 takes judge's dis4 > 8 branch, which moves two dots.
        Dot[] in = {down(0, 0), down(2, 0), down(8, 0), down(10, 0), down(20, 0), down(21, 0), up(22, 0)};
        List<List<Dot>> out = feed(in);
        // The first four calls return nothing. The later calls together return all seven inputs in
        // input order, which is checked by identity.
        int[] sizes = {0, 0, 0, 0, 3, 1, 3};
        List<Dot> all = new ArrayList<>();
        for (int i = 0; i < in.length; i++) {
            assertEquals(sizes[i], out.get(i).size());
            all.addAll(out.get(i));
        }
        for (int i = 0; i < in.length; i++) assertSame(in[i], all.get(i));
    }

    @Test
    public void shortStrokeComesBackAtPenUpWithCornerOnCrossing() {
        // Four pen-down dots: the sharp corner dot is moved onto the crossing of the lines
        // (0,0)-(2,1) and (3,4)-(1,8), which is (4,2).
        Dot[] in = {down(0, 0), down(2, 1), down(4, 3), down(3, 4), up(1, 8)};
        List<List<Dot>> out = feed(in);
        for (int i = 0; i < 4; i++) assertTrue(out.get(i).isEmpty());
        assertEquals(Arrays.asList(in), out.get(4));
        // The corner dot is changed in place, so its new position is read from the input object.
        assertEquals("4 0 2 0", at(in[2]));
    }

    @Test
    public void repeatIsDroppedAndEmptyPenUpGivesNothing() {
        // The lone pen-up returns nothing and the repeated (1,1) adds nothing. The first real
        // pen-up releases two dots, and the second pen-up finds none left.
        List<List<Dot>> out = feed(up(0, 0), down(1, 1), down(1, 1), up(2, 1), up(3, 1));
        assertTrue(out.get(0).isEmpty());
        assertTrue(out.get(2).isEmpty());
        assertEquals(2, out.get(3).size());
        assertTrue(out.get(4).isEmpty());
    }

    @Test
    public void twoDotsFarApartArePulledTogether() {
        Dot first = CheckExample.parse("3 10 5 20 PEN_DOWN");
        Dot last = up(9, 5);
        feed(first, last);
        // The last dot goes from (9,5) to one 1/128 step past the first dot on each axis.
        assertEquals("3 11 5 21", at(last));
    }

    @Test
    public void gapOverEightEndsTheLineWithZeroForce() {
        Dot[] in = new Dot[6];
        // The jump from 3 to 13 is 10 units, which is over eight.
        int[] xs = {0, 1, 2, 3, 13, 14};
        for (int i = 0; i < 6; i++) {
            in[i] = down(xs[i], 0);
            in[i].force = 100;
        }
        List<List<Dot>> out = feed(in);
        // Only the dot before the gap changes: it becomes a pen-up with force 0.
        assertEquals(Arrays.asList(in[3]), out.get(5));
        assertEquals(Dot.DotType.PEN_UP, in[3].type);
        assertEquals(0, in[3].force);
        assertEquals(100, in[2].force);
    }
}
