package com.zenlabex.jp.bmc.p2jrc.mahogany;

import java.util.Map;
import java.util.Properties;

/**
 * Interface between applet context and 
 * cookie manager.
 */

public interface IAppletCookieCallback {
  /**
   * allow cookie manager to get its cached
   * data
   *
   * @return key/value pairs backed in
   *         a <code>Map</code>
   */
  public Map getCookies();
  /**
   * allow cookie manager to persist its cached
   * data to disk
   *
   * @param props_ key/value pairs backed in
   *         a <code>Properties</code>
   */
  public void writeCookies(Properties props_);
  /**
   * allows cookie manager to delete cookies
   * from disk
   *
   * @param props_ key/value pairs backed in
   *         a <code>Properties</code>
   */
  public void deleteCookies(Properties props_);
}
