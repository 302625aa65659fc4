/*
 * Plain public fields with no behaviour; nothing sets defaults, so the booleans start false and
 * the strings null.
 */
package com.jaldeno.fontsemojis.bean;

/** One keyboard layout: its data key, its bar label, and how its data is stored. */
public class KeyBoardBean {
    public String key;
    public String label;
    public boolean jsonMode;
    public boolean hasShift;
}
