/*
 * Keeps a static singly linked list of parameters starting at head, and finds them by name without
 * regard to case. Values come from "name=value" strings, from options with one or two leading
 * hyphens, or from applet parameters. listParams prints every entry with its description and its
 * default.
 */
package com.zenlabex.jp.bmc.p2jrc.kvm;

import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;

import java.applet.Applet;

public class Configuration {
  public static VoidParameter head = null;

  public static boolean setParam(String name, String value) {
    VoidParameter p = Configuration.getParam(name);
    if (p == null){
      return false;
    }
    return p.setParam(value);
  }

  /**
   * "--scale=2" and "-scale=2" both become name "scale" and value "2". A bare "-flag" with no '='
   * calls the no-argument setParam, while a bare "flag" with no hyphen returns false. An empty
   * string throws at charAt(0), and a lone "-" throws at charAt(1).
   */
  public static boolean setParam(String config) {
    boolean hyphen = false;
    if (config.charAt(0) == '-') {
      hyphen = true;
      if (config.charAt(1) == '-') {
        config = config.substring(2);
      } else {
        config = config.substring(1);
      }
    }
    int equal = config.indexOf('=');
    if (equal != -1) {
      return setParam(config.substring(0, equal), config.substring(equal + 1));
    } else if (hyphen) {
      VoidParameter p = Configuration.getParam(config);
      if (p == null){
        return false;
      }
      return p.setParam();
    } else {
      return false;
    }
  }

  public static VoidParameter getParam(String name) {
    VoidParameter current;
    // Only the first match in list order is returned, so a later entry whose name differs only in
    // case is never reached.
    for (current = head; current != null; current = current.next) {
      if (name.equalsIgnoreCase(current.getName())){
        return current;
      }
    }
    return null;
  }

  public static String listParams() {
    StringBuffer s = StringBufferPool.getInstance();
    VoidParameter current;
    for (current = head; current != null; current = current.next) {
      String def_str = current.getDefaultStr();
      String desc = current.getDescription();
      s.append("  ").append(current.getName()).append(" - ").append(desc).append(" (default=").append(def_str)
          .append(")\n");
    }
    String ret = s.toString();
    StringBufferPool.recycle(s);
    return ret;
  }

  public static void readAppletParams(Applet applet) {
    VoidParameter current;
    for (current = head; current != null; current = current.next) {
      String str = applet.getParameter(current.getName());
      if (str != null) {
        current.setParam(str);
      }
    }
  }
}
