/*
 * Runs a keyword search applet. init builds a key field, a search button and a result list from
 * applet parameters. A search sends the keyword to the server named by the root parameter, reads a
 * count followed by that many records into m_items, and hands them to the subclass's updateResults
 * for display. Subclasses supply the keyword, the message ID and, through loadNextItem, the record
 * format. Selecting a row and calling view or showNext opens the matching item through the applet
 * context, since m_items and the list rows share indexes.
 */
package com.quanerio.wiley.client.search;

import com.quanerio.awt.zImageButton;
import com.quanerio.edugen.client.panels.EdugenScrollList;
import com.quanerio.edugen.client.panels.EdugenTextField;
import com.quanerio.edugen.common.MessagesID;
import com.quanerio.util.ColorUtil;
import com.quanerio.util.ImageUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class BaseSearchApplet extends Applet implements MessagesID
{
	/**
	 * Any UseSelecting value but "0", including a missing parameter, leaves this on, so the last
	 * search words are passed along when a result is opened.
	 */
	boolean m_bUseSelecting = true;

  /**
   * m_key2 is created in init here but not added to the applet, so a subclass must place it.
   */
  EdugenTextField m_key1;
  EdugenTextField m_key2;

  EdugenScrollList m_resultList = null;
  zImageButton m_buttonSearch = null;

  Color m_backColor = null;
	String m_bridgeFrame = null;
	boolean m_closeOnView = false;

  /**
   * Holds itemInfo records in server order until updateResults reorders them; ShowResult indexes
   * it by list row.
   */
  protected Vector m_items = new Vector();

  /**
   * The trimmed key texts of the latest search, kept for generateKeyword and for the select
   * parameters in ShowResult.
   */
  protected String m_last_key1 = "";
  protected String m_last_key2 = "";

 //--------------------------------------------------------------
  public void init()
  {
    super.init();
    // Any exception in this block is dropped without output, and the second block runs regardless.
    try{
      m_key2 = new EdugenTextField();

			m_bUseSelecting = !"0".equals(getParameter("UseSelecting"));
      m_backColor = ColorUtil.parseHTMLColor( getParameter("backColor") );
      setBackground( m_backColor);
			m_bridgeFrame = getParameter("BridgeFrame");

      // With no layout manager, each component below is placed by its reshape coordinates.
      setLayout(null);
      setFont( new Font("Helvetica", Font.PLAIN, 14));
    }catch( Exception e){
    }

    try{
			Image searchImage = ImageUtil.loadImage( this, getDocumentBase(), getParameter("search_image"));
      m_buttonSearch = new zImageButton( searchImage);
      add( m_buttonSearch);
      // the button image holds four states stacked vertically
      m_buttonSearch.reshape( 340,55, searchImage.getWidth( this), searchImage.getHeight( this)/4);
      m_buttonSearch.setBackground( m_backColor);

      m_resultList = new EdugenScrollList();
      add( m_resultList);
      m_resultList.setMultipleSelections( false);
      m_resultList.setBackground( Color.white);
      m_resultList.reshape( 0,90, 440,170);
      m_resultList.setFont( new Font("Courier", Font.PLAIN, 14));
      m_resultList.disable();

      m_key1 = new EdugenTextField();
      add( m_key1);
      m_key1.reshape( 5,5, 250,22);
      m_key1.setBackground( Color.white);

    }catch( Exception ex){
      System.out.println("BaseSearchApplet.init() EXCEPTION!!! " + ex.getMessage() );
    }
  }
 //--------------------------------------------------------------
protected String getTargetFrame()
{
  // Asks the server for the frame to open path results in; any failure, including a short or
  // malformed response, yields "" rather than an exception.
  String target = "";
	InputStream _is = null;
	try{
	  URL url = new URL( getDocumentBase(), getParameter("root") + "?sid=" + getParameter("sid") + "&msg=" + 6012);

	  _is = url.openStream();
	  DataInputStream inFromServer = new DataInputStream( _is );
		// readUTF expects a two-byte length followed by modified UTF-8, so the server must write
		// the name in DataOutputStream form.
		target = inFromServer.readUTF();
	  inFromServer.close();
	}catch( Exception e){
	  System.out.println("BaseSearchApplet.getTargetFrame() EXCEPTION!!! "+e);
	  return "";
	}finally{
	  // Closes the raw stream even when reading failed; on success it was already closed through
	  // the wrapper.
	  try{ if( _is != null) _is.close(); }catch( IOException e){}
	}
	return target;
}
 //--------------------------------------------------------------
  public boolean action( Event evt, Object w )
  {
    Object target = evt.target;

    // Enter in either key field or a click on the button starts a search; other events return
    // false so default handling continues.
    if((   target == m_buttonSearch)
    || ( target == m_key1)
    || ( target == m_key2)){
      search();
      return true;
    }
    return false;
  }
 //--------------------------------------------------------------
  public void view()
  {
    // With "No items found!" the list has one row, but ShowResult ignores it because index 0 is
    // past the empty m_items.
    if( m_resultList.countItems() > 0)
      ShowResult();
  }
 //--------------------------------------------------------------
  public void showNext()
  {
    int c = m_resultList.countItems();
    if( c > 0){
      // With 3 rows: selected 1 moves to 2, selected 2 wraps to 0, and no selection (-1) goes to
      // 0.
      int i = m_resultList.getSelectedIndex();
      m_resultList.deselect( i);
      // wrap around to the first item after the last one
      m_resultList.select((( i >=0) && (( i + 1) < c )? i + 1: 0));
      ShowResult();
    }
  }
 //--------------------------------------------------------------
  protected void putWordsToVector( Vector aV, String aWord)
  {
    String ss;
    // Splits on StringTokenizer's default whitespace and skips words already present, so "cell
    // cell wall" adds only "cell" and "wall".
    StringTokenizer st = new StringTokenizer( aWord);
    while( st.hasMoreTokens()){
      ss = st.nextToken();
      if( aV.indexOf( ss) < 0)
        aV.addElement( ss);
    }
  }
 //--------------------------------------------------------------
  protected void ShowResult()
  {
    // The list row index is used directly as an index into m_items, so rows must be added in
    // m_items order. A row past the items, such as "No items found!", opens nothing.
    int i = m_resultList.getSelectedIndex();
    if(( i >= 0) && ( i < m_items.size())){
      String path = (( itemInfo)m_items.elementAt(i)).m_path;
      try{
		    URL url;

        String sSelect = "";
				if( m_bUseSelecting){
	        Vector vw = new Vector();
	        if( !"".equals( m_last_key1))
	          putWordsToVector( vw, m_last_key1);
	        if( !"".equals( m_last_key2))
	          putWordsToVector( vw, m_last_key2);

	        // Numbers the words from 1, so "cell" and "wall" give "&select1=cell&select2=wall".
	        for( int ii = 0; ii < vw.size(); ii++)
	          sSelect += ("&select" + (ii + 1) + "=" + URLEncoder.encode((String)vw.elementAt( ii)));
				}
        // A path containing "/" is opened by path, with sync and the select words, in the frame
        // the server names; any other value is sent as an id to the BridgeFrame parameter's frame,
        // or to "loading" when that parameter is absent.
        if( path.indexOf("/") != -1){
	        url = new URL( getDocumentBase(),
		                     getParameter("root")
												 +"?sid="+getParameter("sid")
		                     +"&path=" + path
		                     +"&sync=1"
												 +sSelect
		                     +"&msg=" + 7009);
	        getAppletContext().showDocument( url, getTargetFrame());
        }else{
	        url = new URL( getDocumentBase(),
		                   getParameter("root")
		                   +"?sid="+getParameter("sid")
		                   + "&id=" + path
		                   + "&msg=" + 8015);
				  if( m_bridgeFrame == null)
            getAppletContext().showDocument( url, "loading");
				  else
            getAppletContext().showDocument( url, m_bridgeFrame);
        }
      }catch( Exception ex){
System.out.println("BaseSearchApplet.ShowResult() EXCEPTION!!! "+ex);
      }
    }
  }
 //--------------------------------------------------------------
  protected itemInfo loadNextItem( DataInputStream inFromServer)
    throws IOException
  {
    // Reads one record as two UTF strings, path then info; search calls this once per record, and
    // subclasses override it to read extra fields.
    return new itemInfo( inFromServer);
  }
 //--------------------------------------------------------------
  protected abstract void updateResults();
 //--------------------------------------------------------------
  protected abstract String generateKeyword();
 //--------------------------------------------------------------
  protected abstract int getSearchMessageID();
 //--------------------------------------------------------------
  protected void search()
  {
    // If only the second field has text it moves into the first: "" and "cell" become "cell" and
    // "".
    if( m_key1.getText().trim().equals("")){
      m_key1.setText( m_key2.getText());
      m_key2.setText( "");
    }
    m_last_key1 = m_key1.getText().trim();
    m_last_key2 = m_key2.getText().trim();

    String key = generateKeyword();

    // An empty keyword returns before the items are cleared and without calling updateResults,
    // so the listed rows keep their items.
    if( "".equals( key))
      return;
    m_items.removeAllElements();

    InputStream is = null;
    try{
      // The keyword is lowercased and URL-encoded before it is sent.
      URL url = new URL( getDocumentBase(),
                         getParameter("root")
                         +"?sid="+getParameter("sid")
                         +"&keyword=" + URLEncoder.encode(key.toLowerCase())
                         +"&msg=" + getSearchMessageID());

      is = url.openStream();
      DataInputStream inFromServer = new DataInputStream( is );
      m_items.removeAllElements();
      // A count of zero or less reads no records; if reading fails partway, the records read so
      // far stay in m_items and updateResults still runs.
      int count = inFromServer.readInt();
      while( count-- > 0)
        m_items.addElement( loadNextItem( inFromServer));

      inFromServer.close();
    }catch( Exception ex){
      System.out.println("BaseSearchApplet.search() EXCEPTION!!! "+ex);
    }finally{
      try{ if( is != null) is.close(); }catch( IOException e){}
    }
    updateResults();
  }
 //--------------------------------------------------------------
public void destroy()
{
  super.destroy();

  // Drops the components and the item list once the applet is done with, so a stop and a later
  // start keep them.
  m_key1 = null;
  m_key2 = null;
  m_resultList = null;
  m_buttonSearch = null;
  m_backColor = null;
  m_items = null;
  System.gc();

}
 //--------------------------------------------------------------
  static class itemInfo
  {
    /**
     * m_path is the path or id ShowResult sends to the server; m_info is the text shown in the
     * list row.
     */
    String m_path;
    String m_info;

    itemInfo( DataInputStream inFromServer)
        throws IOException
    {
      m_path = inFromServer.readUTF();
      m_info = inFromServer.readUTF();
    }
  }
 //--------------------------------------------------------------
}
