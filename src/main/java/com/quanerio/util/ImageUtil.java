package com.quanerio.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

public class ImageUtil
{
 //--------------------------------------------------------------
  /**
   * Loads the image named relative to base and waits until it is loaded, so its width and
   * height can be read straight away.
   */
  public static Image loadImage( Component c, URL base, String name)
    throws Exception
  {
    Image image = c.getToolkit().getImage( new URL( base, name));
    MediaTracker tracker = new MediaTracker( c);
    tracker.addImage( image, 0);
    tracker.waitForID( 0);
    return image;
  }
 //--------------------------------------------------------------
}
