/*
 * Plain holder pairing two AdItem values with a count.
 */
package com.renrorix.data;

public final class DualTaskHolder {
    public int count;
    public AdItem primary;
    public AdItem secondary;
}
