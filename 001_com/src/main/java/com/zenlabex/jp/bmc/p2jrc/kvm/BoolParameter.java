/*
 * Holds a boolean setting and the default the constructor gave it; text like "on" or "no" changes
 * it, a bare flag turns it on, and both values read back as "1" or "0".
 */
package com.zenlabex.jp.bmc.p2jrc.kvm;

// Boolean Parameter class
public class BoolParameter extends VoidParameter {
  protected boolean m_value;
  protected boolean m_defValue;

  public BoolParameter(String name_, String desc_, boolean v) {
    super(name_, desc_);
    m_value = v;
    m_defValue = v;
  }

  public boolean setParam(String v) {
    // Unrecognised text, such as "2" or "enabled", leaves the value unchanged and returns false.
    if (v.equals("1") || v.equalsIgnoreCase("on") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes")) {
      m_value = true;
    } else if (v.equals("0") || v.equalsIgnoreCase("off") || v.equalsIgnoreCase("false") || v.equalsIgnoreCase("no")) {
      m_value = false;
    } else {
      return false;
    }
    return true;
  }

  /**
   * A bare flag means true; VoidParameter refuses a bare flag for other parameter types.
   */
  public boolean setParam() {
    setParam(true);
    return true;
  }

  public void setParam(boolean b) {
    m_value = b;
  }

  public String getDefaultStr() {
    return m_defValue ? "1" : "0";
  }

  public String getValueStr() {
    return m_value ? "1" : "0";
  }

  public boolean getValue() {
    return m_value;
  }
}
