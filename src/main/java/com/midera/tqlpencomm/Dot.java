/*
 * Plain mutable record of one pen dot: page address, position, angle, counter, force, time and pen
 * state; nothing here checks or limits the values.
 */
package com.midera.tqlpencomm;

/**
 * One dot reported by the pen. x and y are whole units; fx and fy add 1/128 steps to them.
 */
public class Dot {
    public enum DotType {
        PEN_DOWN, PEN_UP
    }

    public int SectionID;
    public int OwnerID;
    public int BookID;
    public int PageID;
    public int x;
    public int fx;
    public int y;
    public int fy;
    public int angle;
    public int Counter;
    public int force;
    public long timelong;
    public DotType type;
}
