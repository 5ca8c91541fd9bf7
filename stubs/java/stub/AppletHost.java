/*
 * Stand-in for the browser page that embeds an applet, and for that page's script: it reads the
 * page's <applet> tag and <param>s, shows the applet in a Frame, and its "View" and "Next"
 * buttons call the applet's view() and showNext() as the script would. showDocument prints the
 * URL and the target frame where a browser would open them.
 *   java stub.AppletHost <page file or URL>
 */
package stub;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletHost implements AppletStub
{
  final URL m_page;
  final Map<String, String> m_params = new TreeMap<>( String.CASE_INSENSITIVE_ORDER);
  final AppletContext m_context;

  public AppletHost( URL page, Map<String, String> params, AppletContext context)
  {
    m_page = page;
    m_params.putAll( params);
    m_context = context;
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return m_page; }
  public URL getCodeBase() { return m_page; }
  public String getParameter( String name) { return m_params.get( name); }
  public AppletContext getAppletContext() { return m_context; }
  public void appletResize( int width, int height) { }

  /** The browser: showDocument prints where it would open the URL; the rest does nothing. */
  public static class Context implements AppletContext
  {
    public void showDocument( URL url, String target) { System.out.println( url + " -> " + target); }
    public void showDocument( URL url) { showDocument( url, "_self"); }
    public AudioClip getAudioClip( URL url) { return null; }
    public Image getImage( URL url) { return null; }
    public Applet getApplet( String name) { return null; }
    public Enumeration<Applet> getApplets() { return null; }
    public void showStatus( String status) { }
    public void setStream( String key, InputStream stream) { }
    public InputStream getStream( String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
  }

  static Map<String, String> attributes( String tag)
  {
    Map<String, String> map = new TreeMap<>( String.CASE_INSENSITIVE_ORDER);
    Matcher m = Pattern.compile( "(\\w+)\\s*=\\s*\"([^\"]*)\"").matcher( tag);
    while( m.find())
      map.put( m.group( 1), m.group( 2));
    return map;
  }

  public static void main( String[] args) throws Exception
  {
    URL page = args[0].contains( ":/")? new URL( args[0]): new File( args[0]).getAbsoluteFile().toURI().toURL();
    String html;
    try( InputStream in = page.openStream()){
      html = new String( in.readAllBytes(), "UTF-8");
    }
    Matcher tag = Pattern.compile( "<(applet|param)\\s([^>]*)>", Pattern.CASE_INSENSITIVE).matcher( html);
    Map<String, String> applet = null, params = new TreeMap<>();
    while( tag.find()){
      Map<String, String> attrs = attributes( tag.group( 2));
      if( tag.group( 1).equalsIgnoreCase( "applet"))
        applet = attrs;
      else
        params.put( attrs.get( "name"), attrs.get( "value"));
    }
    Applet a = (Applet)Class.forName( applet.get( "code")).getDeclaredConstructor().newInstance();
    a.setStub( new AppletHost( page, params, new Context()));
    a.setPreferredSize( new Dimension( Integer.parseInt( applet.get( "width")), Integer.parseInt( applet.get( "height"))));

    Frame frame = new Frame( page.toString());
    frame.add( a, BorderLayout.CENTER);
    Panel script = new Panel();
    for( String name: new String[]{ "View", "Next"}){
      Button b = new Button( name);
      String method = name.equals( "View")? "view": "showNext";
      b.addActionListener( e -> {
        try{
          a.getClass().getMethod( method).invoke( a);
        }catch( Exception ex){
          ex.printStackTrace();
        }
      });
      script.add( b);
    }
    frame.add( script, BorderLayout.SOUTH);
    frame.addWindowListener( new WindowAdapter(){
      // as a browser stops the applet when its page is left and starts it again on return
      public void windowIconified( WindowEvent e) { a.stop(); }
      public void windowDeiconified( WindowEvent e) { a.start(); }
      public void windowClosing( WindowEvent e)
      {
        a.stop();
        a.destroy();
        System.exit( 0);
      }
    });
    a.init();
    a.start();
    frame.pack();
    frame.setVisible( true);
  }
}
