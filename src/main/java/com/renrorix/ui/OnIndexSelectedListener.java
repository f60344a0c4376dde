/*
 * Callback for reporting a chosen index to a listener.
 */
package com.renrorix.ui;

public abstract interface OnIndexSelectedListener
{
  public abstract void select(int index);
}
