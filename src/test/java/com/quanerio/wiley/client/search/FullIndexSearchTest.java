/*
 * Runs FullIndexSearch against a real SearchServer that searches three small text files in a
 * temporary folder. Each test builds applets in Frames, with AppletHost supplying the parameters
 * and a browser context whose showDocument records every URL and target in opened. Keys go in
 * through the two fields by Enter or a button click, and results are read back from the list,
 * while view() and showNext() are called directly.
 */
package com.quanerio.wiley.client.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import stub.AppletHost;
import stub.SearchServer;

/** FullIndexSearch hosted as a page hosts it, against the stub search server. */
public class FullIndexSearchTest
{
  @ClassRule public static TemporaryFolder docs = new TemporaryFolder();
  static HttpServer server;
  static String root;
  final List<String> opened = new ArrayList<>();
  final List<Frame> frames = new ArrayList<>();

  @BeforeClass public static void startServer() throws Exception
  {
    Path dir = docs.getRoot().toPath();
    Files.createDirectory( dir.resolve( "bio"));
    // Word counts the expected rows rest on: cell.txt holds cell 3 and wall 1, note.txt holds wall
    // 4 and cell 1, and other.txt holds nothing 2; the server walks the files as bio/cell, note,
    // other and strips the extensions.
    Files.writeString( dir.resolve( "bio/cell.txt"), "Cell basics\ncell wall cell");
    Files.writeString( dir.resolve( "note.txt"), "Wall notes\nwall wall wall cell");
    Files.writeString( dir.resolve( "other.txt"), "Other\nnothing nothing");
    // Port 0 takes a free port, and "main" is returned only for msg 6012, so it can reach the
    // expected targets only through the server.
    server = SearchServer.start( 0, dir, "main");
    root = "http://127.0.0.1:" + server.getAddress().getPort() + "/search";
  }

  @AfterClass public static void stopServer() { server.stop( 0); }

  @After public void closeFrames() { frames.forEach( Frame::dispose); }

  FullIndexSearch applet( String... params) throws Exception
  {
    Map<String, String> p = new HashMap<>();
    p.put( "root", root);
    p.put( "sid", "s1");
    p.put( "search_image", "search.png");
    // Pairs after the defaults override them; AppletHost looks names up case-insensitively.
    for( int i = 0; i < params.length; i += 2)
      p.put( params[i], params[i + 1]);
    FullIndexSearch a = new FullIndexSearch();
    a.setStub( new AppletHost( new File( "stubs/search.html").toURI().toURL(), p, new AppletHost.Context(){
      public void showDocument( URL url, String target) { opened.add( url + " " + target); }
    }));
    Frame f = new Frame();
    frames.add( f);
    f.add( a);
    a.init();
    a.start();
    f.pack();
    f.setVisible( true);
    return a;
  }

  static void enter( FullIndexSearch a, String key1, String key2)
  {
    a.m_key1.setText( key1);
    a.m_key2.setText( key2);
    // The field has no listener, so AWT hands this event to the old event model, as Enter would.
    a.m_key2.dispatchEvent( new ActionEvent( a.m_key2, ActionEvent.ACTION_PERFORMED, key2));
  }

  static void click( FullIndexSearch a, String key1, String key2)
  {
    a.m_key1.setText( key1);
    a.m_key2.setText( key2);
    for( int id: new int[]{ MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
      a.m_buttonSearch.dispatchEvent( new MouseEvent( a.m_buttonSearch, id, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
  }

  @Test public void searchesWithAndOrOrAndListsByHitCount() throws Exception
  {
    FullIndexSearch a = applet();
    a.stop();
    a.start();
    click( a, "Cell", "wall");
    // AND: bio/cell scores 3+1=4 and note 4+1=5, and the expected list puts the higher count first
    // even though the server sends bio/cell first.
    assertArrayEquals( new String[]{ "5    Wall notes", "4    Cell basics"}, a.m_resultList.getItems());
    FullIndexSearch or = applet( "and_or", "or");
    enter( or, "cell", "nothing");
    // OR (the server's rule for a keyword containing "|"): cell 3, other 2, note 1.
    assertArrayEquals( new String[]{ "3    Cell basics", "2    Other", "1    Wall notes"}, or.m_resultList.getItems());
  }

  @Test public void noHitsShowsOneDisabledRowAndEmptyFieldsKeepTheListedHits() throws Exception
  {
    FullIndexSearch a = applet();
    enter( a, "cell", "nothing");
    assertArrayEquals( new String[]{ "No items found!"}, a.m_resultList.getItems());
    assertFalse( a.m_resultList.isEnabled());
    a.showNext();
    click( a, "cell", "");
    click( a, " ", "");
    // No file holds both cell and nothing; the one-key search then lists bio/cell and note, and a
    // blank key is expected to leave those two rows.
    assertEquals( 2, a.m_resultList.getItemCount());
    a.showNext();
    // The earlier showNext on an empty result is expected to open nothing.
    assertEquals( 1, opened.size());
  }

  @Test public void viewOpensPathsInTheServersFrameAndIdsInTheBridgeFrame() throws Exception
  {
    FullIndexSearch a = applet();
    enter( a, "cell", "wall");
    a.m_resultList.select( 1);
    a.view();
    a.m_resultList.select( 0);
    a.view();
    FullIndexSearch b = applet( "BridgeFrame", "bridge", "UseSelecting", "0");
    enter( b, "cell", "wall");
    b.m_resultList.select( 1);
    b.view();
    b.m_resultList.select( 0);
    b.view();
    // Row 1 is bio/cell, opened by path in the server's frame with select1 and select2 unless
    // UseSelecting is 0; row 0 is note, opened by id in loading or in the BridgeFrame value.
    assertEquals( List.of( root + "?sid=s1&path=bio/cell&sync=1&select1=cell&select2=wall&msg=7009 main",
                           root + "?sid=s1&id=note&msg=8015 loading",
                           root + "?sid=s1&path=bio/cell&sync=1&msg=7009 main",
                           root + "?sid=s1&id=note&msg=8015 bridge"), opened);
  }

  @Test public void nextOpensEachHitInTurnAndWraps() throws Exception
  {
    FullIndexSearch a = applet( "and_or", "or", "UseSelecting", "0");
    enter( a, "cell", "nothing");
    for( int i = 0; i < 4; i++)
      a.showNext();
    // Three hits open in list order, then the fourth call wraps to the first.
    assertEquals( List.of( root + "?sid=s1&path=bio/cell&sync=1&msg=7009 main",
                           root + "?sid=s1&id=other&msg=8015 loading",
                           root + "?sid=s1&id=note&msg=8015 loading",
                           root + "?sid=s1&path=bio/cell&sync=1&msg=7009 main"), opened);
  }
}
