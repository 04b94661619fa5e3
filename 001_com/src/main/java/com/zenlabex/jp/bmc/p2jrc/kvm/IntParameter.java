/*
 * Integer-valued parameter that keeps both its current value and the default given at
 * construction, and renders either as text through a pooled buffer.
 */
package com.zenlabex.jp.bmc.p2jrc.kvm;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;

// Integer Parameter class
public class IntParameter extends VoidParameter {
  protected int m_value;
  protected int m_defValue;

  public IntParameter(String name_, String desc_, int v) {
    super(name_, desc_);
    m_value = v;
    m_defValue = v;
  }

  /**
   * Text that fails Integer.parseInt, such as "12a" or null, leaves m_value unchanged and returns
   * false.
   */
  public boolean setParam(String v) {
    try {
      m_value = Integer.parseInt(v);
    } catch (NumberFormatException e) {
      return false;
    }
    return true;
  }

  public String getDefaultStr() {
    StringBuffer buffer = Helper.valueOf(m_defValue);
    // The string is copied out before the buffer goes back to the pool, so later reuse of the
    // buffer cannot change it.
    String ret=buffer.toString();
    StringBufferPool.recycle(buffer);
    return ret;
  }

  public String getValueStr() {
    StringBuffer buffer = Helper.valueOf(m_value);
    String ret=buffer.toString();
    StringBufferPool.recycle(buffer);
    return ret;
  }

  public int getValue() {
    return m_value;
  }

}
