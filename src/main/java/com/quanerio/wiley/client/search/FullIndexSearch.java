/*
 * Searches for one or two words joined by "and" or "or". init adds the second key field and an
 * and/or radio pair, and can split a combined query across the two fields. generateKeyword joins
 * the keys with the chosen operator, and updateResults sorts the returned records by hit count and
 * fills the list. Each record carries a hit count after path and info, which loadNextItem reads
 * through the nested itemInfo.
 */
package com.quanerio.wiley.client.search;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

public class FullIndexSearch extends BaseSearchApplet
{
  CheckboxGroup m_group = new CheckboxGroup();
  Checkbox m_checkAnd = new Checkbox();
  Checkbox m_checkOr = new Checkbox();

 //--------------------------------------------------------------
  public void init()
  {
    try{
		  super.init();

      // m_key2 was created by the base init, which does not add it.
      add( m_key2);
      m_key2.reshape( 5,55, 250,22);
      m_key2.setBackground( Color.white);

      // Both boxes share m_group, so AWT keeps only one checked; setting m_checkOr true later
      // unchecks m_checkAnd.
      m_checkAnd.setCheckboxGroup(m_group);
      m_checkAnd.setLabel("and");
      m_checkAnd.setState(true);
      add( m_checkAnd);
      m_checkAnd.reshape( 10,30, 49,22);
      m_checkAnd.setBackground( m_backColor);

      m_checkOr.setCheckboxGroup(m_group);
      m_checkOr.setLabel("or");
      m_checkOr.setState(false);
      add( m_checkOr);
      m_checkOr.reshape( 60, 30, 40,22);
      m_checkOr.setBackground( m_backColor);

      // Only the exact value "or" selects or; any other or missing value keeps and.
      if( "or".equals( getParameter( "and_or")))
        m_checkOr.setState( true);

      if( m_key1.getText().trim().equals("")){
        m_key1.setText( m_key2.getText());
        m_key2.setText( "");
      }
      // split a combined "a & b" or "a | b" query into the two key fields
      String _text = m_key1.getText();
      int _andPos = _text.indexOf('&');
      int _orPos = _text.indexOf('|');

      // Splits only when the operator is past the first character and the second field is empty:
      // "cell & wall" gives "cell" and "wall" with and checked, while "& wall" is left whole.
      if(( _andPos > 0) && m_key2.getText().equals(""))
      {
        m_key1.setText( _text.substring( 0, _andPos).trim());
        m_key2.setText( _text.substring( _andPos + 1).trim());
        m_checkAnd.setState( true);
      }
      if(( _orPos > 0) && m_key2.getText().equals(""))
      {
        m_key1.setText( _text.substring( 0, _orPos).trim());
        m_key2.setText( _text.substring( _orPos + 1).trim());
        m_checkOr.setState( true);
      }
      if( "1".equals( getParameter( "viewclose")))
        m_closeOnView = true;
    }catch( Exception ex){
System.out.println("FullIndexSearch.init() EXCEPTION!!! "+ex);
    }
  }
 //--------------------------------------------------------------
  protected BaseSearchApplet.itemInfo loadNextItem( DataInputStream inFromServer)
              throws IOException
  {
    return new FullIndexSearch.itemInfo( inFromServer);
  }
 //--------------------------------------------------------------
  protected int getSearchMessageID()
  {
    return 8010;
  }
 //--------------------------------------------------------------
  protected String generateKeyword()
  {
    // Keys "cell" and "wall" with or chosen give "cell | wall"; an empty second key gives just
    // "cell".
    String _op = (( m_checkAnd.getState())? " & ": " | ");

    return ("".equals( m_last_key2)?
                      m_last_key1: m_last_key1 + _op + m_last_key2);
  }
 //--------------------------------------------------------------
  protected void updateResults()
  {
    itemInfo item;

    // sort by hit count, highest first
    int s = m_items.size();
    if( s > 1)
    {
      itemInfo item1;
      // Each later item with a higher count swaps into slot i: counts 2, 5, 3 become 5, 2, 3 and
      // then 5, 3, 2. Equal counts are never swapped.
      for( int i = 0; i < s - 1; i++)
        for( int j = i + 1; j < s; j++){
          item = (FullIndexSearch.itemInfo)m_items.elementAt( i);
          item1= (FullIndexSearch.itemInfo)m_items.elementAt( j);
          if( item.m_count < item1.m_count)
          {
            m_items.setElementAt( item, j);
            m_items.setElementAt( item1, i);
          }
        }
    }

    m_resultList.clear();

    StringBuffer sbItem = new StringBuffer(100);
    Enumeration en = m_items.elements();
    while( en.hasMoreElements())
    {
      item = (FullIndexSearch.itemInfo)en.nextElement();
      sbItem.setLength(0);
      // The count is padded with spaces to four characters, followed by a space and the info, so
      // count 7 gives "7    info"; a count of 0 is left out, giving " info".
      if( item.m_count > 0)
      {
        sbItem.append( item.m_count);
        while( sbItem.length() < 4)
          sbItem.append( ' ');
      }
      sbItem.append( " " + item.m_info);
      m_resultList.addItem( sbItem.toString());
    }
    if( m_resultList.countItems() > 0)
      m_resultList.enable();
    else{
      // This placeholder row has no matching item, so ShowResult opens nothing for it.
      m_resultList.addItem("No items found!");
      m_resultList.disable();
    }
    m_key1.hide();
    m_key1.show();
    m_key2.hide();
    m_key2.show();
    m_buttonSearch.hide();
    m_buttonSearch.show();
  }
 //--------------------------------------------------------------
  public void destroy()
  {
System.out.println("FullIndexSearch.destroy() was called."); 
    // Clears this class's checkbox fields before the base class clears the shared ones.
    m_group = null;
    m_checkAnd = null;
    m_checkOr = null;
    super.destroy();
  }
 //--------------------------------------------------------------
  static class itemInfo extends BaseSearchApplet.itemInfo
  {
    int m_count;

    itemInfo( DataInputStream inFromServer)
        throws IOException
    {
      super( inFromServer);
      try{
        // The count arrives as a UTF string; non-numeric text, and any read error here, sets it to
        // 0 instead of throwing, so a record without a count still loads.
        m_count = Integer.parseInt( inFromServer.readUTF());
      }catch( Exception e){
        m_count = 0;
      }
    }
  }
 //--------------------------------------------------------------
}
