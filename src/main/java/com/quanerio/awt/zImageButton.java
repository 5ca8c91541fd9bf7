package com.quanerio.awt;

import java.awt.Canvas;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A button drawn from one image that holds its four states stacked vertically, from the top:
 * normal, mouse over, pressed, disabled. It paints the quarter for its current state and, when
 * clicked, posts an Event.ACTION_EVENT with itself as the target.
 */
public class zImageButton extends Canvas
{
  Image m_image;
  boolean m_over = false;
  boolean m_pressed = false;

 //--------------------------------------------------------------
  public zImageButton( Image image)
  {
    m_image = image;
  }
 //--------------------------------------------------------------
  public void paint( Graphics g)
  {
    int h = size().height;
    int state = !isEnabled()? 3: m_pressed? 2: m_over? 1: 0;
    g.drawImage( m_image, 0, -state * h, this);
  }
 //--------------------------------------------------------------
  public void update( Graphics g)
  {
    paint( g);
  }
 //--------------------------------------------------------------
  public boolean mouseEnter( Event evt, int x, int y)
  {
    m_over = true;
    repaint();
    return true;
  }
 //--------------------------------------------------------------
  public boolean mouseExit( Event evt, int x, int y)
  {
    m_over = false;
    m_pressed = false;
    repaint();
    return true;
  }
 //--------------------------------------------------------------
  public boolean mouseDown( Event evt, int x, int y)
  {
    m_pressed = true;
    repaint();
    return true;
  }
 //--------------------------------------------------------------
  public boolean mouseUp( Event evt, int x, int y)
  {
    boolean clicked = m_pressed && inside( x, y);
    m_pressed = false;
    repaint();
    if( clicked)
      postEvent( new Event( this, Event.ACTION_EVENT, null));
    return true;
  }
 //--------------------------------------------------------------
}
