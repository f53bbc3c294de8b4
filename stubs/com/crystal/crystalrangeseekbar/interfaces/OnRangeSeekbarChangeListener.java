/*
 * Stand-in for the OnRangeSeekbarChangeListener interface of the crystalrangeseekbar library (not
 * served by any registry): told the two selected values of a CrystalRangeSeekbar whenever they
 * change.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {

    void valueChanged(Number minValue, Number maxValue);
}
