/*
 * Replacement for the contrarywind WheelView SDK's OnItemSelectedListener (not served): told the
 * index of the item that stops in the middle after the user moves the wheel.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
