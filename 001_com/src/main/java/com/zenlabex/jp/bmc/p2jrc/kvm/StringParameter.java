/*
 * String-valued parameter that keeps its current value and the default given at construction.
 */
package com.zenlabex.jp.bmc.p2jrc.kvm;

// String Parameter class
public class StringParameter extends VoidParameter {
  protected String m_value;
  protected String m_defValue;

  public StringParameter(String name_, String desc_, String v) {
    super(name_, desc_);
    m_value = v;
    m_defValue = v;
  }

  /**
   * A null value is still stored, replacing the old one, and the call returns false.
   */
  public boolean setParam(String v) {
    m_value = v;
    return (m_value != null);
  }

  public String getDefaultStr() {
    return m_defValue;
  }

  public String getValueStr() {
    return m_value;
  }

  public String getValue() {
    return m_value;
  }
}
