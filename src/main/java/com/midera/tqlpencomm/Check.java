/*
 * Smooths a stream of pen dots one dot at a time. CheckDot keeps the dots of the current stroke in
 * srcDots and returns, in effectDots, the dots that are now final, after moving stray dots onto or
 * between their neighbours. While the pen is down and at least five dots are buffered, judge looks
 * at the last five and releases the third-from-last; on the first window it releases the first
 * three. A PEN_UP dot closes the stroke: judgeless reworks a stroke of at most five dots as a
 * whole, judgeend settles the last three, and the buffer is then cleared. Positions are an integer
 * x/y plus a fraction fx/fy in 128ths, and firstDotMod, lastDotMod and middleDotMod move a Dot in
 * place and return that same object.
 */
package com.midera.tqlpencomm;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-stroke state across calls, so dots must arrive in pen order with a PEN_UP dot closing
 * each stroke; dots from two streams fed to one instance would share one buffer.
 */
public class Check {
    /**
     * Dots of the stroke in progress, in arrival order; the judge methods overwrite its slots with
     * the same objects after moving them, and CheckDot clears it when a stroke ends.
     */
    private List<Dot> srcDots;
    /**
     * Returned by every CheckDot call and emptied at the start of the next, because the judge
     * methods append to and return the list they are given; a caller holding it sees its contents
     * change on the next call.
     */
    private List<Dot> effectDots; //处理得到的点
    /**
     * Neighbour spacing, in units of x plus fx/128, below which two dots count as close; several
     * rules also use fixed limits of 1, 2 and 8.
     */
    private int DISTANCE = 4;
    /**
     * Angle threshold in degrees.
     */
    private int ANGLE = 140;
    public Check(){
        srcDots = new ArrayList<Dot>();
        effectDots =new ArrayList<Dot>();
    }

    /**
     * Returns the dots finalized by this input, possibly none. Example with six pen-down dots then
     * PEN_UP: the fifth call returns dots 0, 1 and 2, the sixth returns dot 3, and the PEN_UP call
     * returns dots 4, 5 and the PEN_UP dot, so each dot of the stroke comes out once and in order.
     */
    public List<Dot> CheckDot(Dot dot) {

        // Clearing first makes every early return hand back an empty list.
        effectDots.clear();
        int len = srcDots.size();
        if (len > 0) {
            // A dot equal in every compared field to the last buffered one is dropped and nothing
            // is emitted; the buffer stays as it is, also when the dropped dot is a PEN_UP.
            if (Equals(srcDots.get(len - 1), dot))
                return effectDots;   //过滤重复点
        }

        if (dot.type == Dot.DotType.PEN_UP) {
            int num = srcDots.size();
            // A PEN_UP with nothing buffered, such as a second PEN_UP in a row, emits nothing.
            if (srcDots.size() == 0) return effectDots;
            Dot lastDot = srcDots.get(num - 1);
            Log.i("TAG", "笔画结束");
            if (!Equals(lastDot, dot))
                this.srcDots.add(dot);
            // The count includes the PEN_UP dot just added. At most five means at most four
            // pen-down dots, so judge never ran and judgeless emits all of them; otherwise judge
            // has already emitted all but the last three, which judgeend settles.
            if (srcDots.size() <= 5) {
                effectDots = judgeless(effectDots, srcDots);
            } else {
                effectDots = judgeend(effectDots, srcDots);
            }
            // The stroke is finished, so the next dot starts a fresh buffer.
            srcDots.clear();
        } else {
            Log.i("TAG", "笔画正常");
            srcDots.add(dot);
            // From the fifth dot on, each call finalizes one more dot, keeping the two newest as
            // look-ahead.
            if (srcDots.size() >= 5) {
                effectDots = judge(effectDots, srcDots);
            }
        }

        return this.effectDots;
    }

    /* for longer dotarray*/
    private List<Dot> judge(List<Dot> listDots, List<Dot> dots) {
        // The five dots are named out of stroke order: along the stroke they run pnt_3, pnt_2,
        // pnt_1, pnt_4, pnt_5, with pnt_1 the dot being finalized and pnt_4, pnt_5 the look-ahead.
        int nppt_count = dots.size();
        Dot pnt_1 = dots.get(nppt_count - 3);
        Dot pnt_2 = dots.get(nppt_count - 4);
        Dot pnt_3 = dots.get(nppt_count - 5);
        Dot pnt_4 = dots.get(nppt_count - 2);
        Dot pnt_5 = dots.get(nppt_count - 1);
        // dis1 to dis4 are the four consecutive segment lengths in that order, so dis2 and dis3
        // are the segments touching pnt_1.
        float dis1 = dis(pnt_3, pnt_2);
        float dis2 = dis(pnt_2, pnt_1);
        float dis3 = dis(pnt_1, pnt_4);
        float dis4 = dis(pnt_4, pnt_5);
        // Bend angles at pnt_2, pnt_1 and pnt_4: about 180 on a straight run and near 0 on a
        // reversal, so ang1 < 120 means the path turns by more than 60 degrees at pnt_2.
        float ang1 = angle(pnt_3, pnt_2, pnt_1);
        float ang2 = angle(pnt_2, pnt_1, pnt_4);
        float ang3 = angle(pnt_1, pnt_4, pnt_5);
        // Slopes of the two segments meeting at pnt_1; when their signs match, the chain below can
        // emit pnt_1 unchanged.
        float slo2 = slope(pnt_2, pnt_1);
        float slo3 = slope(pnt_1, pnt_4);
        // On the first window pnt_3 and pnt_2 are the stroke's first two dots and will never again
        // be the finalized dot, so they are corrected and emitted here, before pnt_1.
        if (nppt_count == 5) {
            if ((dis1 > 8f) && (dis2 < 8f) && (ang1 < 120f))
                pnt_3 = firstDotMod(pnt_3, pnt_2, pnt_1);
            // When the first segment is longer than 8, a long second segment with a bend under 60
            // pulls pnt_2 just before pnt_1; otherwise a long third segment with a sharp turn
            // moves both pnt_1 and pnt_2 just before pnt_4.
            if (dis1 > 8f) {
                if ((dis2 > 8f) && (ang1 < 60))
                    pnt_2 = firstDotMod(pnt_2, pnt_1, pnt_4);
                else if ((dis3 > 8f) && ((angle(pnt_3, pnt_2, pnt_4) < 60) || (angle(pnt_3, pnt_1, pnt_4) < 60))) {
                    pnt_1 = firstDotMod(pnt_1, pnt_4, pnt_5);
                    pnt_2 = firstDotMod(pnt_2, pnt_4, pnt_5);
                }
            } else if ((dis2 > 8f) && (dis3 < 8f) && ((ang1 < 120f) || ((dis2 > dis1 * 5f) && (dis2 > dis3 * 5f)))) {
                pnt_2 = firstDotMod(pnt_2, pnt_1, pnt_4);
                // pnt_3 takes pnt_2's integer position with each fraction lowered by one 128th, so
                // the two start dots sit almost on top of each other.
                pnt_3.x = pnt_2.x;
                pnt_3.y = pnt_2.y;
                pnt_3.fx = pnt_2.fx - 1;
                pnt_3.fy = pnt_2.fy - 1;
            }
            // The variables dis1 to dis4 and ang1 to ang3 were measured before any move, while the
            // inline angle() calls see positions already changed by earlier rules, so reordering
            // these rules changes the result.
            if ((dis1 > DISTANCE) && (dis2 > DISTANCE) && (ang1 < 120f) && (angle(pnt_3, pnt_1, pnt_4) > 150)) {
                pnt_2 = middleDotMod(pnt_3, pnt_2, pnt_1);
            }
            if ((ang3 < 150f) && (angle(pnt_3, pnt_2, pnt_4) < 60) && (angle(pnt_3, pnt_1, pnt_4) < 60) && (angle(pnt_3, pnt_2, pnt_5) < 60) && (angle(pnt_3, pnt_1, pnt_5) < 60)) {
                pnt_2 = middleDotMod(pnt_3, pnt_2, pnt_4);
                pnt_1 = middleDotMod(pnt_3, pnt_1, pnt_4);
            }
            if ((dis1 < DISTANCE) && (dis2 < DISTANCE) && (ang1 < 120f) && (angle(pnt_3, pnt_1, pnt_4) > 150) && (ang2 < 150f)) {
                pnt_2 = firstDotMod(pnt_2, pnt_1, pnt_4);
                if (angle(pnt_3, pnt_1, pnt_4) < 120)
                    pnt_3 = firstDotMod(pnt_3, pnt_2, pnt_1);
            }
            if ((dis1 < 1) && (dis2 < 1) && (ang1 < 60f)) {
                pnt_2 = firstDotMod(pnt_2, pnt_1, pnt_4);
            }
            if (((dis1 > dis2 * 4) && ((ang1 < 120f) || (dis1 > dis2 * 10))) || ((ang1 < 120f) && (ang2 > 150f))) {
                pnt_3 = firstDotMod(pnt_3, pnt_2, pnt_1);
            }
            if ((dis1 < 1) && (dis2 < 1) && (dis3 < 1) && (ang1 < 90f) && (ang2 > 150f)) {
                pnt_3 = firstDotMod(pnt_3, pnt_2, pnt_1);
            }
            if ((ang1 < 30f) && dis(pnt_3, pnt_1) < 1f) {
                pnt_2 = middleDotMod(pnt_3, pnt_2, pnt_1);
            }
            // Inserting at a slot and then removing the next index replaces that slot; since the
            // mod helpers return the object they were given, each slot keeps the same Dot, now
            // moved.
            dots.add(nppt_count - 5, pnt_3);
            dots.remove(nppt_count - 4);
            dots.add(nppt_count - 4, pnt_2);
            dots.remove(nppt_count - 3);
            // Emits the stroke's first two dots; pnt_1 is emitted by the chain below.
            listDots.add(pnt_3);
            listDots.add(pnt_2);
        }
        // Exactly one branch runs, and each emits the single Dot in slot count-3. Only pnt_1 and,
        // in one branch, the not yet emitted pnt_4 are moved, so dots already returned earlier are
        // not changed here.
        if ((dis1 < 1) && (dis4 < 1) && (ang2 < 30f)) {
            // lastDotMod returns its third argument, so pnt_4 now names pnt_1 moved just past
            // pnt_2; the look-ahead dot at count-2 is left as it was.
            pnt_4 = lastDotMod(pnt_3, pnt_2, pnt_1);
            dots.add(nppt_count - 3, pnt_4);
            dots.remove(nppt_count - 2);
            listDots.add(pnt_4);
        } else if ((dis1 < 1) && (dis2 < DISTANCE) && (dis3 < DISTANCE) && (dis4 < 2) && (ang2 < 60f) && (ang1 < 150f) && (ang3 < 150f)) {
            pnt_4 = lastDotMod(pnt_3, pnt_2, pnt_1);
            dots.add(nppt_count - 3, pnt_4);
            dots.remove(nppt_count - 2);
            listDots.add(pnt_4);
        } else if ((dis2 < DISTANCE) && (dis3 > 8) && (dis4 < 2)) {
            // When pnt_1 is close to pnt_2 and pnt_4 close to pnt_5 but more than 8 units lie
            // between pnt_1 and pnt_4, pnt_1 is emitted as a zero-force PEN_UP, ending the output
            // stroke before the jump; CheckDot still keeps buffering, since it checks only the
            // incoming dot's type.
            pnt_1.force = 0;
            pnt_1.type = Dot.DotType.PEN_UP;
            dots.add(nppt_count - 3, pnt_1);
            dots.remove(nppt_count - 2);
            listDots.add(pnt_1);
        } else if ((dis1 < 1) && (dis2 < 1) && (dis3 < 1) && (dis4 < 1) && (ang2 < 90f) && (ang1 < 150f) && (ang3 < 150f) && ((angle(pnt_3, pnt_2, pnt_4) > 150) || (angle(pnt_3, pnt_2, pnt_5) > 150) || (angle(pnt_3, pnt_4, pnt_5) > 150) || (angle(pnt_2, pnt_4, pnt_5) > 150))) {
            pnt_4 = lastDotMod(pnt_3, pnt_2, pnt_1);
            dots.add(nppt_count - 3, pnt_4);
            dots.remove(nppt_count - 2);
            listDots.add(pnt_4);
        } else if ((dis1 < 1) && (dis2 < 1) && (dis3 < 1) && (dis4 < 1) && (ang2 < 120f) && ((ang1 < 150f) || (ang3 < 150f)) && (((angle(pnt_3, pnt_2, pnt_4) > 150) && (angle(pnt_3, pnt_2, pnt_5) > 150)) || ((angle(pnt_3, pnt_4, pnt_5) > 150) && (angle(pnt_2, pnt_4, pnt_5) > 150)))) {
            pnt_4 = lastDotMod(pnt_3, pnt_2, pnt_1);
            dots.add(nppt_count - 3, pnt_4);
            dots.remove(nppt_count - 2);
            listDots.add(pnt_4);
        } else if ((dis2 < DISTANCE) && (dis3 < DISTANCE) && (ang2 < 135) && (ang1 < 150f) && (ang3 < 150f) && (angle(pnt_3, pnt_2, pnt_4) > 150) && (angle(pnt_2, pnt_4, pnt_5) > 150)) {
            pnt_4 = lastDotMod(pnt_3, pnt_2, pnt_1);
            dots.add(nppt_count - 3, pnt_4);
            dots.remove(nppt_count - 2);
            listDots.add(pnt_4);
        } else if ((dis1 < 1) && (dis2 < 1) && (dis3 < 1) && (dis4 < 1) && (ang2 < 150f) && (angle(pnt_3, pnt_2, pnt_4) > 150) && (angle(pnt_3, pnt_2, pnt_5) > 150) && (angle(pnt_3, pnt_4, pnt_5) > 150) && (angle(pnt_2, pnt_4, pnt_5) > 150)) {
            pnt_4 = lastDotMod(pnt_3, pnt_2, pnt_1);
            dots.add(nppt_count - 3, pnt_4);
            dots.remove(nppt_count - 2);
            listDots.add(pnt_4);
        } else if ((dis2 > DISTANCE) && !(dis3 > DISTANCE)) {
            if (dis4 > 8f) {
                Dot newDot = lastDotMod(pnt_3, pnt_2, pnt_1);
                lastDotMod(pnt_2, newDot, pnt_4);
                // Slots count-3 and count-2 keep pnt_1 and pnt_4, both moved in place.
                dots.add(nppt_count - 3, newDot);
                dots.remove(nppt_count - 2);
                dots.add(nppt_count - 2, pnt_4);
                dots.remove(nppt_count - 1);
                listDots.add(newDot);
            } else {
                dots.add(nppt_count - 3, pnt_1);
                dots.remove(nppt_count - 2);
                listDots.add(pnt_1);
            }
        } else if ((dis2 > DISTANCE) && (ang2 < 60f)) {
            pnt_4 = lastDotMod(pnt_3, pnt_2, pnt_1);
            dots.add(nppt_count - 3, pnt_4);
            dots.remove(nppt_count - 2);
            listDots.add(pnt_4);
        } else if (((slo2 > 0) && (slo3 > 0)) || ((slo2 < 0) && (slo3 < 0))) {
            dots.add(nppt_count - 3, pnt_1);
            dots.remove(nppt_count - 2);
            listDots.add(pnt_1);
        } else if ((dis2 < 8f) && (dis3 < 8f) && (angle(pnt_2, pnt_1, pnt_4) < 80) && (ang1 < 150f) && (ang3 < 150f)) {
            pnt_4 = lastDotMod(pnt_3, pnt_2, pnt_1);
            dots.add(nppt_count - 3, pnt_4);
            dots.remove(nppt_count - 2);
            listDots.add(pnt_4);
        } else if ((dis1 < 1) && (dis4 < 1) && ang2 < 30f && dis(pnt_2, pnt_4) < 1f && ang1 < 150f && ang3 < 150f) {
            // Moves pnt_1 to the midpoint of pnt_2 and pnt_4 when the path reverses at pnt_1 and
            // those two lie within one unit of each other.
            pnt_4 = middleDotMod(pnt_2, pnt_1, pnt_4);
            dots.add(nppt_count - 3, pnt_4);
            dots.remove(nppt_count - 2);
            listDots.add(pnt_4);
        } else listDots.add(pnt_1);

        // This is the effectDots list passed in, with one or three dots appended.
        return listDots;

    }

    /* for less dotarray*/
    private List<Dot> judgeless(List<Dot> listDots, List<Dot> dots) {
        // Here the dots are named in stroke order, pnt_1 first, and the last one is the PEN_UP
        // dot. Each size branch applies its rules once, rebuilds dots and emits every dot.
        if (dots.size() == 1) {
            listDots.add(dots.get(0));
            return listDots;
        }
        if (dots.size() == 2) {
            Dot pnt_1 = dots.get(0);
            Dot pnt_2 = dots.get(1);
            float dis1 = dis(dots.get(0), dots.get(1));
            // With one pen-down dot plus the PEN_UP, an up dot more than DISTANCE away is pulled
            // onto the first dot, one 128th further in x and y. Example: a first dot at x 10 fx 0
            // leaves the up dot at x 10 fx 1.
            if (dis1 > DISTANCE) {
                pnt_2.x = pnt_1.x;
                pnt_2.fx = pnt_1.fx + 1;
                pnt_2.y = pnt_1.y;
                pnt_2.fy = pnt_1.fy + 1;
                dots.clear();
                dots.add(pnt_1);
                dots.add(pnt_2);
                listDots.add(pnt_1);
                listDots.add(pnt_2);
                return listDots;

            } else {
                listDots.add(dots.get(0));
                listDots.add(dots.get(1));
                return listDots;
            }
        }
        if (dots.size() == 3) {
            Dot pnt_1 = dots.get(0);
            Dot pnt_2 = dots.get(1);
            Dot pnt_3 = dots.get(2);
            float dis1 = dis(pnt_1, pnt_2);
            float dis2 = dis(pnt_2, pnt_3);
            float ang1 = angle(pnt_1, pnt_2, pnt_3);
            // Long first segment: if the second is short, the bend is under 120 and the first is
            // over five times longer, pnt_1 goes just before pnt_2; if both are long, of nearly
            // equal length with a bend under 120, or the bend is under 30, pnt_2 goes to their
            // midpoint.
            if (dis1 > DISTANCE) {
                if (dis2 < DISTANCE) {
                    if ((ang1 < 120f) && (dis1 > dis2 * 5f)) {
                        pnt_1 = firstDotMod(pnt_1, pnt_2, pnt_3);
                    }
                } else if (((ang1 < 120f) && (Math.abs(dis1 - dis2) < 1f)) || (ang1 < 30)) {
                    pnt_2 = middleDotMod(pnt_1, pnt_2, pnt_3);
                }
            } else {
                if (dis2 > DISTANCE) {
                    // Mirror case for a long last segment: pnt_3 goes just past pnt_2. Example:
                    // dis1 = 0.5 and dis2 = 6 passes the dis2 > dis1 * 10 test with no angle
                    // limit.
                    if (((ang1 < 150f) && (dis2 > dis1 * 5f)) || ((dis1 < 1f) && (dis2 > dis1 * 10f)))
                        pnt_3 = lastDotMod(pnt_1, pnt_2, pnt_3);
                } else {
                    if ((ang1 < 120f) && (dis1 > dis2 * 10f))
                        pnt_1 = firstDotMod(pnt_1, pnt_2, pnt_3);
                    if ((ang1 < 120f) && (dis2 > dis1 * 10f))
                        pnt_3 = lastDotMod(pnt_1, pnt_2, pnt_3);
                }
            }
            // These two checks run after the branches above but use distances measured before any
            // move, catching a near-zero segment beside a much longer one at a bend under 90.
            if (((dis1 > dis2 * 5f) && (ang1 < 90f) && (dis2 < 1f)))
                pnt_3 = lastDotMod(pnt_1, pnt_2, pnt_3);
            if ((dis2 > dis1 * 5f) && (ang1 < 90f) && (dis1 < 1f))
                pnt_1 = firstDotMod(pnt_1, pnt_2, pnt_3);
            // The helpers return the Dot they were given, so these are the same objects as before;
            // clearing and re-adding keeps their order and moved positions.
            dots.clear();
            dots.add(pnt_1);
            dots.add(pnt_2);
            dots.add(pnt_3);
            listDots.add(pnt_1);
            listDots.add(pnt_2);
            listDots.add(pnt_3);
            return listDots;
        }
        if (dots.size() == 4) {
            Dot pnt_1 = dots.get(0);
            Dot pnt_2 = dots.get(1);
            Dot pnt_3 = dots.get(2);
            Dot pnt_4 = dots.get(3);
            float dis1 = dis(pnt_1, pnt_2);
            float dis2 = dis(pnt_2, pnt_3);
            float dis3 = dis(pnt_3, pnt_4);
            float ang1 = angle(pnt_1, pnt_2, pnt_3);
            float ang2 = angle(pnt_2, pnt_3, pnt_4);
            // A segment of exactly DISTANCE fails both the < and > tests, so at each level it
            // takes whichever side is the else.
            if (dis1 < DISTANCE) {
                if (dis2 > DISTANCE) {
                    if (dis3 < DISTANCE) {
                        // A single long middle segment between two short ones turns pnt_2 into a
                        // zero-force PEN_UP when the bend at pnt_2 is under 150 or the middle is
                        // over ten times both others, so the stroke is emitted broken at the jump.
                        if ((ang1 < 150f) || ((dis2 > dis1 * 10f) && (dis2 > dis3 * 10f))) {
                            pnt_2.force = 0;
                            pnt_2.type = Dot.DotType.PEN_UP;
                        }
                    } else if ((ang2 < 80f))
                        pnt_3 = middleDotMod(pnt_2, pnt_3, pnt_4);
                } else {
                    // Only the last segment is long: with a bend under 150 at pnt_3, pnt_4 goes
                    // just past pnt_3.
                    if ((dis3 > DISTANCE) && ((ang2 < 150f)))
                        pnt_4 = lastDotMod(pnt_2, pnt_3, pnt_4);
                }
            } else {
                if (dis2 < DISTANCE) {
                    // Only the first segment is long: with a bend under 150 at pnt_2, pnt_1 goes
                    // just before pnt_2.
                    if ((dis3 < DISTANCE) && ((ang1 < 150f)))
                        pnt_1 = firstDotMod(pnt_1, pnt_2, pnt_3);
                } else {
                    if (dis3 < DISTANCE) {
                        if ((ang1 < 120f))
                            pnt_2 = middleDotMod(pnt_1, pnt_2, pnt_3);
                    } else {
                        if ((ang1 < 120f))
                            pnt_2 = middleDotMod(pnt_1, pnt_2, pnt_3);
                        if ((ang2 < 120f))
                            pnt_3 = middleDotMod(pnt_2, pnt_3, pnt_4);
                    }
                }
            }
            // A bend under 120 at pnt_2 followed by a nearly straight run through pnt_3 pulls
            // pnt_1 just before pnt_2; the inline angle() sees dots already moved above.
            if ((ang1 < 120f) && ((angle(pnt_1, pnt_3, pnt_4) < 120f) || (dis1 < 1f)) && (ang2 > 150f))
                pnt_1 = firstDotMod(pnt_1, pnt_2, pnt_3);
            // Three tiny segments that run straight at pnt_2 but turn by more than 90 degrees at
            // pnt_3 put pnt_4 just past pnt_3.
            if ((dis1 < 1f) && (dis2 < 1f) && (dis3 < 1f) && (ang1 > 150f) && (ang2 < 90f))
                pnt_4 = lastDotMod(pnt_2, pnt_3, pnt_4);
            dots.clear();
            dots.add(pnt_1);
            dots.add(pnt_2);
            dots.add(pnt_3);
            dots.add(pnt_4);
            listDots.add(pnt_1);
            listDots.add(pnt_2);
            listDots.add(pnt_3);
            listDots.add(pnt_4);
            return listDots;
        }
        // Five dots: a first pass branches on which of the four segments are shorter than
        // DISTANCE, then a second pass re-measures the moved dots.
        if (dots.size() == 5) {
            Dot pnt_1 = dots.get(0);
            Dot pnt_2 = dots.get(1);
            Dot pnt_3 = dots.get(2);
            Dot pnt_4 = dots.get(3);
            Dot pnt_5 = dots.get(4);
            float dis1 = dis(pnt_1, pnt_2);
            float dis2 = dis(pnt_2, pnt_3);
            float dis3 = dis(pnt_3, pnt_4);
            float dis4 = dis(pnt_4, pnt_5);
            float ang1 = angle(pnt_1, pnt_2, pnt_3);
            float ang2 = angle(pnt_2, pnt_3, pnt_4);
            float ang3 = angle(pnt_3, pnt_4, pnt_5);
            if (dis1 < DISTANCE) {
                if (dis2 < DISTANCE) {
                    if (dis3 < DISTANCE) {
                        if (dis4 < DISTANCE) {
                            // All four segments short: a sharp bend at pnt_2 can pull pnt_2 and
                            // then pnt_1 forward, a sharp bend at pnt_4 pulls it just past pnt_3,
                            // and a bend under 60 at pnt_3 puts it at the midpoint of its
                            // neighbours.
                            if (ang1 < 120f)
                                {if (angle(pnt_1, pnt_3, pnt_4) > 120f)
                                    pnt_2 = firstDotMod(pnt_2, pnt_3, pnt_4);
                                // ANGLE is the straightness limit here, and the inner angle() call
                                // re-measures after pnt_2 may have moved.
                                if ((ang2 > ANGLE)) {
                                    if ((angle(pnt_1, pnt_2, pnt_3) < 120f))
                                        pnt_1 = firstDotMod(pnt_1, pnt_2, pnt_3);}
                            }
                            if (((angle(pnt_2, pnt_3, pnt_5) > 150f) || (ang1 < 150f)) && (ang3 < 120f))
                                pnt_4 = lastDotMod(pnt_2, pnt_3, pnt_4);
                            if ((ang2 < 60f))
                                pnt_3 = middleDotMod(pnt_2, pnt_3, pnt_4);
                            if (((angle(pnt_1, pnt_2, pnt_4) > 150f) && (angle(pnt_1, pnt_2, pnt_5) > 150f) && (ang2 < 120f)) || ((angle(pnt_1, pnt_4, pnt_5) > 150f) && (angle(pnt_2, pnt_4, pnt_5) > 150f)))
                                pnt_3 = lastDotMod(pnt_1, pnt_2, pnt_3);
                        } else
                        {
                            float x, y;
                            if ((ang3 < 150f)) {
                                pnt_5 = lastDotMod(pnt_3, pnt_4, pnt_5);
                            }
                            if ((ang1 < 120f)) {
                                pnt_2 = firstDotMod(pnt_2, pnt_3, pnt_4);
                            }
                            if ((ang2 < 120f)) {
                                // With a bend under 120 at pnt_3, pnt_3 is rebuilt where line
                                // pnt_1–pnt_2 meets line pnt_4–pnt_5.
                                x = computeCrossingDotX(pnt_1, pnt_2, pnt_4, pnt_5);
                                y = computeCrossingDotY(pnt_1, pnt_2, pnt_4, pnt_5);
                                pnt_3.y = (int) y;
                                // Splits the float back into an integer and 128ths. Example: y =
                                // 7.25 gives y 7 and fy 32.
                                pnt_3.fy = (int) ((y - pnt_3.y) * 128);
                                pnt_3.x = (int) x;
                                pnt_3.fx = (int) ((x - pnt_3.x) * 128);
                            }
                        }
                    } else if (dis4 > DISTANCE) {
                        if ((ang3 < 80f))
                            pnt_4 = middleDotMod(pnt_3, pnt_4, pnt_5);
                        if ((ang1 < 120f))
                            pnt_2 = firstDotMod(pnt_2, pnt_3, pnt_4);
                    }
                } else if (dis3 < DISTANCE) {
                    if (dis4 > DISTANCE) {
                        if ((ang3 < 150f))
                            pnt_5 = lastDotMod(pnt_3, pnt_4, pnt_5);
                    } else if ((ang3 < 120f))
                        pnt_4 = lastDotMod(pnt_2, pnt_3, pnt_4);
                } else if (dis4 < DISTANCE) {
                    if (((ang2) < 80f))
                        pnt_3 = middleDotMod(pnt_2, pnt_3, pnt_4);
                } else {
                    float x, y;
                    if (((ang2 < 80f))) {
                        x = computeCrossingDotX(pnt_1, pnt_2, pnt_4, pnt_5);
                        y = computeCrossingDotY(pnt_1, pnt_2, pnt_4, pnt_5);
                        pnt_3.y = (int) y;
                        pnt_3.fy = (int) ((y - pnt_3.y) * 128);
                        pnt_3.x = (int) x;
                        pnt_3.fx = (int) ((x - pnt_3.x) * 128);
                    }
                    // Re-measures the bend at pnt_4 after pnt_3 may have moved to the crossing.
                    if ((angle(pnt_3, pnt_4, pnt_5) < 150f))
                        pnt_5 = lastDotMod(pnt_3, pnt_4, pnt_5);
                }
            } else if (dis2 < DISTANCE) {
                // Long first segment, short second: pnt_1 is pulled just before pnt_2 when the
                // path is straight at pnt_3 after a bend at pnt_2, or when the first segment is
                // over ten times the second.
                if (((ang1 < 150f) && (ang2 > 150f)) || (dis1 > dis2 * 10f))
                    pnt_1 = firstDotMod(pnt_1, pnt_2, pnt_3);
                if (dis3 < DISTANCE) {
                    if (dis4 < DISTANCE) {
                        if ((ang2 < 120f)) {
                            float x, y;
                            x = computeCrossingDotX(pnt_1, pnt_2, pnt_4, pnt_5);
                            y = computeCrossingDotY(pnt_1, pnt_2, pnt_4, pnt_5);
                            pnt_3.y = (int) y;
                            pnt_3.fy = (int) ((y - pnt_3.y) * 128);
                            pnt_3.x = (int) x;
                            pnt_3.fx = (int) ((x - pnt_3.x) * 128);
                        }
                        if ((ang3 < 120f)) {
                            pnt_4 = lastDotMod(pnt_2, pnt_3, pnt_4);
                        }
                    } else if ((ang3 < 150f))
                        pnt_5 = lastDotMod(pnt_3, pnt_4, pnt_5);
                } else if (dis4 > DISTANCE && (ang3 < 80f))
                    pnt_4 = middleDotMod(pnt_3, pnt_4, pnt_5);
            } else if (dis3 < DISTANCE) {
                // Long first two segments, short third: a bend under 80 at pnt_2 puts it at the
                // midpoint of pnt_1 and pnt_3.
                if ((ang1 < 80f))
                    pnt_2 = middleDotMod(pnt_1, pnt_2, pnt_3);
                if (dis4 < DISTANCE) {
                    if ((ang3 < 120f))
                        pnt_4 = lastDotMod(pnt_2, pnt_3, pnt_4);
                } else if ((ang3 < 150f))
                    pnt_5 = lastDotMod(pnt_3, pnt_4, pnt_5);
            }
            // Applies only when every segment is longer than DISTANCE, using the angles measured
            // before the first pass.
            if (((dis1 > DISTANCE) && (dis2 > DISTANCE) && (dis3 > DISTANCE) && (dis4 > DISTANCE))) {
                if (((ang1 < 150f) || (dis1 > dis2 * 4)) && (ang2 > 150f) && (ang3 > 150f))
                    pnt_1 = firstDotMod(pnt_1, pnt_2, pnt_3);
                if ((ang1 > 150f) && (ang2 > 150f) && (ang3 < 120f))
                    pnt_5 = lastDotMod(pnt_3, pnt_4, pnt_5);
                if ((angle(pnt_1, pnt_2, pnt_4) > 150f) && (ang2 < 60f) && (angle(pnt_2, pnt_4, pnt_5) > 150f))
                    pnt_3 = middleDotMod(pnt_2, pnt_3, pnt_4);
            }
            // dots still holds the five entries here. They are the same objects as pnt_1 to pnt_5,
            // so the re-measured distances, and ang22 and ang33, reflect the first pass.
            if (dots.size() == 5) {
                Dot pnt_11 = dots.get(0);
                Dot pnt_22 = dots.get(1);
                Dot pnt_33 = dots.get(2);
                Dot pnt_44 = dots.get(3);
                Dot pnt_55 = dots.get(4);
                float dis11 = dis(pnt_11, pnt_22);
                float dis22 = dis(pnt_22, pnt_33);
                float dis33 = dis(pnt_33, pnt_44);
                float dis44 = dis(pnt_44, pnt_55);
                float ang22 = angle(pnt_2, pnt_3, pnt_4);
                float ang33 = angle(pnt_3, pnt_4, pnt_5);
                // & and | do not short-circuit, but the operands are plain comparisons, so the
                // result matches && and ||.
                if ((dis22 > DISTANCE) & (dis33 > DISTANCE) & (ang22 < 120)) {
                    pnt_3 = lastDotMod(pnt_11, pnt_22, pnt_33);
                }
                // May move pnt_3 again after the test above; pnt_4 then goes just past the new
                // pnt_3.
                if ((dis22 > DISTANCE) & (dis44 > DISTANCE) & ((ang22 < 120) | (ang33 < 120))) {
                    pnt_3 = lastDotMod(pnt_11, pnt_22, pnt_33);
                    pnt_4 = lastDotMod(pnt_22, pnt_33, pnt_44);
                }
                // pnt_3 is pulled just before pnt_4 first, then pnt_2 just before that new pnt_3,
                // so both end a few 128ths below pnt_4 in x and y.
                if ((dis11 > DISTANCE) & (dis33 > DISTANCE) & ((angle(pnt_11, pnt_22, pnt_44) < 60) | (angle(pnt_11, pnt_33, pnt_44) < 60))) {
                    pnt_3 = firstDotMod(pnt_3, pnt_4, pnt_5);
                    pnt_2 = firstDotMod(pnt_2, pnt_3, pnt_4);
                }
            }
            dots.clear();
            dots.add(pnt_1);
            dots.add(pnt_2);
            dots.add(pnt_3);
            dots.add(pnt_4);
            dots.add(pnt_5);
            listDots.add(pnt_1);
            listDots.add(pnt_2);
            listDots.add(pnt_3);
            listDots.add(pnt_4);
            listDots.add(pnt_5);
        }

        // For sizes outside one to five nothing is appended.
        return listDots;
    }

    /* for end dotarray*/
    private List<Dot> judgeend(List<Dot> listDots, List<Dot> dots) {
        // Same naming as judge: the last five dots in stroke order are pnt_3, pnt_2, pnt_1, pnt_4,
        // pnt_5, the last being the PEN_UP. pnt_3 and pnt_2 were emitted by earlier calls; pnt_1,
        // pnt_4 and pnt_5 are settled and emitted here.
        int nppt_count = dots.size();
        Dot pnt_1 = dots.get(nppt_count - 3);
        Dot pnt_2 = dots.get(nppt_count - 4);
        Dot pnt_3 = dots.get(nppt_count - 5);
        Dot pnt_4 = dots.get(nppt_count - 2);
        Dot pnt_5 = dots.get(nppt_count - 1);
        float dis1 = dis(pnt_3, pnt_2);
        float dis2 = dis(pnt_2, pnt_1);
        float dis3 = dis(pnt_1, pnt_4);
        float dis4 = dis(pnt_4, pnt_5);
        float ang1 = angle(pnt_3, pnt_2, pnt_1);
        float ang2 = angle(pnt_2, pnt_1, pnt_4);
        float ang3 = angle(pnt_1, pnt_4, pnt_5);
        if (dis2 < DISTANCE) {
            if (dis3 < DISTANCE) {
                if ((ang2 < 150f) && (((angle(pnt_3, pnt_2, pnt_4) > 150f)) || (angle(pnt_2, pnt_4, pnt_5) > 150f)) && (ang1 < 150f) && (ang3 < 150f))
                    pnt_1 = lastDotMod(pnt_3, pnt_2, pnt_1);
                if (dis4 < DISTANCE) {
                    // ANGLE bounds the bend at pnt_4; the inline tests ask whether pnt_2, pnt_1
                    // and pnt_5 are nearly in line with any of them in the middle, or pnt_3, pnt_1
                    // and pnt_5 are.
                    if ((ang3 < ANGLE) && (ang2 < 150f) && ((angle(pnt_2, pnt_1, pnt_5) > 150f) || (angle(pnt_3, pnt_1, pnt_5) > 160f)
                            || (angle(pnt_2, pnt_5, pnt_1) > 150f) || (angle(pnt_5, pnt_2, pnt_1) > 150f)
                            || (angle(pnt_1, pnt_2, pnt_5) > 150f) || (angle(pnt_1, pnt_5, pnt_2) > 150f))) {
                        pnt_4 = lastDotMod(pnt_2, pnt_1, pnt_4);
                    }
                    if ((dis4 > dis3 * 10f) && (ang3 < 150f))
                        pnt_5 = lastDotMod(pnt_1, pnt_4, pnt_5);
                    if ((ang3 < 90f) && (angle(pnt_2, pnt_1, pnt_4) > 150f)
                            && ((angle(pnt_3, pnt_2, pnt_4) > 150f) || (angle(pnt_3, pnt_1, pnt_4) > 150f)))
                        pnt_5 = lastDotMod(pnt_1, pnt_4, pnt_5);
                    if ((ang2 < 150f) && (angle(pnt_3, pnt_2, pnt_4) > 150f) && (angle(pnt_3, pnt_2, pnt_5) > 150f)
                            && (angle(pnt_3, pnt_4, pnt_5) > 150f) && (angle(pnt_2, pnt_4, pnt_5) > 150f))
                        pnt_1 = lastDotMod(pnt_3, pnt_2, pnt_1);
                    if ((ang2 < 120f) && (((angle(pnt_3, pnt_2, pnt_4) > 150f) && (angle(pnt_3, pnt_2, pnt_5) > 150f))
                            || ((angle(pnt_3, pnt_4, pnt_5) > 150f) && (angle(pnt_2, pnt_4, pnt_5) > 150f))))
                        pnt_1 = lastDotMod(pnt_3, pnt_2, pnt_1);
                    if ((ang2 < 90f) && (((angle(pnt_3, pnt_2, pnt_4) > 150f) && (angle(pnt_3, pnt_2, pnt_5) > 150f))
                            || ((angle(pnt_3, pnt_4, pnt_5) > 150f) && (angle(pnt_2, pnt_4, pnt_5) > 150f))))
                        pnt_1 = lastDotMod(pnt_3, pnt_2, pnt_1);
                    if ((ang3 < 150f) && (ang1 > 150f) && (angle(pnt_3, pnt_2, pnt_5) > 150f)
                            && (angle(pnt_2, pnt_1, pnt_5) > 150f) && (angle(pnt_3, pnt_1, pnt_5) > 150f))
                        pnt_4 = lastDotMod(pnt_2, pnt_1, pnt_4);
                    if ((ang3 < 30f) && (dis(pnt_1, pnt_5) < 1f))
                        pnt_4 = middleDotMod(pnt_1, pnt_4, pnt_5);
                }
                // A last segment much longer than the one before pulls the PEN_UP dot pnt_5 just
                // past pnt_4. Example: dis3 = 0.5 and dis4 = 16 is more than 30 times longer.
                if ((dis4 > DISTANCE) && ((((dis4 > dis3 * 20f) || ((ang3 < 150f) && (dis4 > dis3 * 5f))) && (ang2 > 120f))
                        || (dis4 > dis3 * 30f)
                        || ((dis1 < 1f) && (dis2 < 1f) && (dis3 < 1f) && (dis4 > 8f) && (ang3 < ANGLE))
                        || ((dis4 > 20f) && (dis3 < 2f) && (ang3 < 120f))))
                    pnt_5 = lastDotMod(pnt_1, pnt_4, pnt_5);
            } else if (dis4 < DISTANCE) {
                if ((ang1 < 150f)) {
                    // pnt_2 was emitted by an earlier call, so this only changes that Dot object
                    // into a zero-force PEN_UP; it is not appended again.
                    pnt_2.force = 0;
                    pnt_2.type = Dot.DotType.PEN_UP;
                }
            } else {
                // Short segment into pnt_1 with long ones after it: a bend under 120 at pnt_4 puts
                // it midway between pnt_1 and pnt_5 when any angle of the triangle pnt_2, pnt_1,
                // pnt_5 exceeds 120.
                if (ang3 < 120f && ((angle(pnt_2, pnt_1, pnt_5) > 120f) || (angle(pnt_5, pnt_2, pnt_1) > 120f) || (angle(pnt_2, pnt_5, pnt_1) > 120f))) {
                    pnt_4 = middleDotMod(pnt_1, pnt_4, pnt_5);
                }
                // A moderate bend at pnt_4, between 80 and 150 as measured before any move, sends
                // pnt_5 just past pnt_4.
                if (ang3 < 150f && ang3 > 80f)
                    pnt_5 = lastDotMod(pnt_1, pnt_4, pnt_5);
                if ((ang3 < 30f))
                    pnt_4 = lastDotMod(pnt_2, pnt_1, pnt_4);
            }
        } else {
            if (dis3 < DISTANCE) {
                if ((ang1 < 150f)) {
                    pnt_2.force = 0;
                    pnt_2.type = Dot.DotType.PEN_UP;
                }
                // With pnt_1–pnt_4 short and the final segment long, pnt_5 is always pulled just
                // past pnt_4.
                if (dis4 < DISTANCE) {
                    if ((ang3 < 120f))
                        pnt_4 = lastDotMod(pnt_2, pnt_1, pnt_4);
                } else {
                    pnt_5 = lastDotMod(pnt_1, pnt_4, pnt_5);
                }
            } else {
                // Both segments at pnt_1 long: a bend under 80 at pnt_1 puts it midway between
                // pnt_2 and pnt_5, not pnt_4.
                if (dis4 < DISTANCE) {
                    if ((ang2 < 80f))
                        pnt_1 = middleDotMod(pnt_2, pnt_1, pnt_5);
                } else {
                    if ((ang2 < 80f))
                        pnt_1 = middleDotMod(pnt_2, pnt_1, pnt_5);
                    if ((angle(pnt_2, pnt_4, pnt_5) < 150f))
                        pnt_5 = lastDotMod(pnt_1, pnt_4, pnt_5);
                }
            }
        }

        List<Dot> dots1 = new ArrayList<Dot>();
        for (int i = 0; i < 3; i++)
            dots1.add(dots.get(nppt_count - 3 + i));
        // CheckDot clears the buffer right after this returns, so only the emitted list reaches
        // the caller.
        dots.removeAll(dots1);
        dots.add(pnt_1);
        dots.add(pnt_4);
        dots.add(pnt_5);
        listDots.add(pnt_1);
        listDots.add(pnt_4);
        listDots.add(pnt_5);

        return listDots;
    }

    /**
     * Compares every listed field, from section, owner, book and page through position, angle,
     * counter, force, timestamp and type; any single difference makes the dots distinct.
     */
    private boolean Equals(Dot d1, Dot d2) {
        if (d1.SectionID != d2.SectionID)
            return false;
        if (d1.OwnerID != d2.OwnerID)
            return false;
        if (d1.BookID != d2.BookID)
            return false;
        if (d1.PageID != d2.PageID)
            return false;
        if (d1.x != d2.x)
            return false;
        if (d1.fx != d2.fx)
            return false;
        if (d1.y != d2.y)
            return false;
        if (d1.fy != d2.fy)
            return false;
        if (d1.angle != d2.angle)
            return false;
        if (d1.Counter != d2.Counter)
            return false;
        if (d1.force != d2.force)
            return false;
        if (d1.timelong != d2.timelong)
            return false;
        if (d1.type != d2.type)
            return false;
        return true;
    }

    // x coordinate of the crossing point of line P1-Q1 and line P2-Q2
    private float computeCrossingDotX(Dot P1, Dot Q1, Dot P2, Dot Q2) {
        // Full coordinate is the integer part plus fx/128; for example x 3 with fx 64 is 3.5.
        float p1_x = P1.x + P1.fx / 128.0f;
        float p1_y = P1.y + P1.fy / 128.0f;
        float q1_x = Q1.x + Q1.fx / 128.0f;
        float q1_y = Q1.y + Q1.fy / 128.0f;
        float p2_x = P2.x + P2.fx / 128.0f;
        float p2_y = P2.y + P2.fy / 128.0f;
        float q2_x = Q2.x + Q2.fx / 128.0f;
        float q2_y = Q2.y + Q2.fy / 128.0f;
        float dx1 = q1_x - p1_x;
        float dx2 = p2_x - q2_x;
        float dy2 = p2_y - q2_y;
        float dy1 = q1_y - p1_y;
        // Crossing of the two infinite lines, not the segments. Example: line (0,0)-(1,1) and line
        // (0,2)-(2,0) give a numerator of -4 over -4, so x = 1. Parallel lines make the
        // denominator zero, and float division then yields infinity or NaN instead of throwing.
        return (dx1 * dx2 * (p2_y - p1_y) - p2_x * dx1 * dy2 + p1_x * dy1 * dx2) / (dy1 * dx2 - dx1 * dy2);
    }

    // y coordinate of the crossing point of line P1-Q1 and line P2-Q2
    private float computeCrossingDotY(Dot P1, Dot Q1, Dot P2, Dot Q2) {
        float p1_x = P1.x + P1.fx / 128.0f;
        float p1_y = P1.y + P1.fy / 128.0f;
        float q1_x = Q1.x + Q1.fx / 128.0f;
        float q1_y = Q1.y + Q1.fy / 128.0f;
        float p2_x = P2.x + P2.fx / 128.0f;
        float p2_y = P2.y + P2.fy / 128.0f;
        float q2_x = Q2.x + Q2.fx / 128.0f;
        float q2_y = Q2.y + Q2.fy / 128.0f;
        float dy1 = q1_y - p1_y;
        float dy2 = p2_y - q2_y;
        float dy1dy2 = dy1 * dy2;
        float dx2 = p2_x - q2_x;
        // Same crossing's y; in the example above the numerator is 4 over a denominator of 4,
        // giving y = 1.
        return ((p2_x - p1_x) * dy1dy2 - p2_y * dy1 * dx2 + p1_y * (q1_x - p1_x) * dy2) / ((q1_x - p1_x) * dy2 - dy1 * dx2);
    }

    /**
     * Returns P1's full y lowered by 0.01; both branches compute the same value, so Q1 does not
     * affect the result.
     */
    private float computeLineY1(Dot P1, Dot Q1) {
        float p1_x = P1.x + P1.fx / 128.0f;
        float p1_y = P1.y + P1.fy / 128.0f;
        float q1_x = Q1.x + Q1.fx / 128.0f;
        if (p1_x > q1_x){
            p1_y = p1_y - 0.01f;
            return p1_y;
        }else {
            p1_y = p1_y - 0.01f;
            return p1_y;
        }
    }
    /**
     * Returns Q1's full y raised by 0.01, whichever of the two dots has the larger x.
     */
    private float computeLineY2(Dot P1, Dot Q1) {
        float p1_x = P1.x + P1.fx / 128.0f;
        float q1_x = Q1.x + Q1.fx / 128.0f;
        float q1_y = Q1.y + Q1.fy / 128.0f;
        if (p1_x > q1_x){
            q1_y = q1_y + 0.01f;
            return q1_y;
        }else {
            q1_y = q1_y + 0.01f;
            return q1_y;
        }
    }

    /**
     * Euclidean distance between the two full-resolution points.
     */
    private float dis(Dot a, Dot b) {
        float a_x = a.x + a.fx / 128.0f;
        float a_y = a.y + a.fy / 128.0f;
        float b_x = b.x + b.fx / 128.0f;
        float b_y = b.y + b.fy / 128.0f;
        return (float) Math.sqrt(Math.pow(a_x - b_x, 2) + Math.pow(a_y - b_y, 2));
    }

    // angle at b between b->a and b->c, in degrees
    private float angle(Dot a, Dot b, Dot c) {
        float a_x = a.x + a.fx / 128.0f;
        float a_y = a.y + a.fy / 128.0f;
        float b_x = b.x + b.fx / 128.0f;
        float b_y = b.y + b.fy / 128.0f;
        float c_x = c.x + c.fx / 128.0f;
        float c_y = c.y + c.fy / 128.0f;
        float ba_x = a_x - b_x;
        float ba_y = a_y - b_y;
        float bc_x = c_x - b_x;
        float bc_y = c_y - b_y;
        // Uses 3.1415 for pi, so a straight line reads slightly above 180. If a or c coincides
        // with b the division is 0/0 and the result is NaN; every < or > test on NaN is false, so
        // rules on that angle do not fire.
        return (float) Math.acos((ba_x * bc_x + ba_y * bc_y) / ((float) Math.sqrt(ba_x * ba_x + ba_y * ba_y) * (float) Math.sqrt(bc_x * bc_x + bc_y * bc_y))) * 180.0f / 3.1415f;

    }

    private float slope(Dot a, Dot b){
        float a_x = a.x + a.fx / 128.0f;
        float a_y = a.y + a.fy / 128.0f;
        float b_x = b.x + b.fx / 128.0f;
        float b_y = b.y + b.fy / 128.0f;
        // Adding 0.001 to the run avoids dividing by zero: a vertical segment with rise 2 gives
        // 2000 rather than infinity. judge uses only the sign.
        return (a_y - b_y) / (a_x - b_x + 0.001f);
    }

    /**
     * Moves pnt_3 onto pnt_2, 0.01 higher in full x and y, and returns pnt_3 itself; pnt_1's
     * position does not change the result. Example: pnt_2 at 10.5, 20.0 leaves pnt_3 at x 10 fx
     * 65, y 20 fy 1.
     */
    private Dot lastDotMod(Dot pnt_1, Dot pnt_2, Dot pnt_3){
        float dx, dy;
        dx = pnt_2.x + pnt_2.fx / 128.0f + 0.01f;
        dy = computeLineY2(pnt_1, pnt_2);
        pnt_3.x = (int)dx;
        pnt_3.fx = (int)((dx - pnt_3.x)*128);
        pnt_3.y = (int)dy;
        pnt_3.fy = (int)((dy - pnt_3.y)*128);
        return  pnt_3;
    }

    /**
     * Moves pnt_1 just before pnt_2, 0.01 lower in full x and y, and returns pnt_1 itself; pnt_3
     * does not change the result. Example: pnt_2 at 10.5, 20.0 leaves pnt_1 at x 10 fx 62, y 19 fy
     * 126.
     */
    private Dot firstDotMod(Dot pnt_1, Dot pnt_2, Dot pnt_3){
        float bx, cy;
        bx = pnt_2.x + pnt_2.fx / 128.0f - 0.01f;
        cy = computeLineY1(pnt_2, pnt_3);
        pnt_1.x = (int)bx;
        pnt_1.fx = (int)((bx - pnt_1.x)*128);
        pnt_1.y = (int)cy;
        pnt_1.fy = (int)((cy - pnt_1.y)*128);
        return  pnt_1;
    }

    // moves pnt_2 to the midpoint of pnt_1 and pnt_3
    private Dot middleDotMod(Dot pnt_1, Dot pnt_2, Dot pnt_3){
        // Truncating to whole 128ths can lose up to one 128th per axis. Example: pnt_1 (0,0) and
        // pnt_3 (3,1) leave pnt_2 at x 1 fx 64, y 0 fy 64.
        float bx, by, cx, cy;
        bx = pnt_1.x + pnt_1.fx / 128.0f;
        by = pnt_1.y + pnt_1.fy / 128.0f;
        cx = pnt_3.x + pnt_3.fx / 128.0f;
        cy = pnt_3.y + pnt_3.fy / 128.0f;
        bx = (bx + cx) / 2;
        by = (by + cy) / 2;
        pnt_2.x = (int)bx;
        pnt_2.fx = (int)((bx - pnt_2.x)*128);
        pnt_2.y = (int)by;
        pnt_2.fy = (int)((by - pnt_2.y)*128);
        return  pnt_2;
    }
}
