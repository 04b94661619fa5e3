package com.zenlabex.jp.bmc.p2jrc.kvm;

// Base Parameter class; each parameter links itself into Configuration's list
public abstract class VoidParameter {
  protected String name;
  protected String description;
  public VoidParameter next;

  public VoidParameter(String name_, String desc_) {
    name = name_;
    description = desc_;
    next = Configuration.head;
    Configuration.head = this;
  }

  public final String getName() {
    return name;
  }

  public final String getDescription() {
    return description;
  }

  public abstract boolean setParam(String value);

  // "-name" without a value; only boolean parameters accept it
  public boolean setParam() {
    return false;
  }

  public abstract String getDefaultStr();

  public abstract String getValueStr();
}
