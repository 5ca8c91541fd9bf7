package com.quanerio.util;

import java.awt.Color;

public class ColorUtil
{
 //--------------------------------------------------------------
  /**
   * Turns an HTML colour such as "#ccddee" (the "#" may be left out) into a Color. A missing
   * value gives null.
   */
  public static Color parseHTMLColor( String html)
  {
    if( html == null)
      return null;
    String s = html.trim();
    if( s.startsWith("#"))
      s = s.substring( 1);
    return new Color( Integer.parseInt( s, 16));
  }
 //--------------------------------------------------------------
}
