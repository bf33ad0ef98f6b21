/*
 * Single callback for code that must act when its tab loses selection.
 */
package com.quadaria.MKDummy.listeners;

/**
 * Tab Listener
 *
 */
public interface OnTabUnselectedListener {

    void onTabUnselected();
}
