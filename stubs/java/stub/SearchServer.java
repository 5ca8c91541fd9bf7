/*
 * Stand-in for the site's search server, which can't be had here: a small working server that
 * really searches a folder of text documents and answers the messages the search applets send.
 *   java stub.SearchServer <port, 0 for a free one> <documents folder> <frame name>
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SearchServer
{
  public static void main( String[] args) throws IOException
  {
    HttpServer server = start( Integer.parseInt( args[0]), Paths.get( args[1]), args[2]);
    System.out.println( "search server on port " + server.getAddress().getPort());
  }

  public static HttpServer start( int port, Path docs, String frame) throws IOException
  {
    HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", port), 0);
    server.createContext( "/", ex -> answer( ex, docs, frame));
    server.start();
    return server;
  }

  static void answer( HttpExchange ex, Path docs, String frame) throws IOException
  {
    Map<String, String> query = new HashMap<>();
    String raw = ex.getRequestURI().getRawQuery();
    for( String pair: ( raw == null? "": raw).split( "&")){
      int eq = pair.indexOf( '=');
      if( eq > 0)
        query.put( pair.substring( 0, eq), URLDecoder.decode( pair.substring( eq + 1), StandardCharsets.UTF_8));
    }
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream( body);
    String msg = String.valueOf( query.get( "msg"));
    if( msg.equals( "6012"))
      out.writeUTF( frame);
    else if( msg.equals( "8010"))
      search( out, docs, String.valueOf( query.get( "keyword")));
    else{
      ex.sendResponseHeaders( 404, -1);
      ex.close();
      return;
    }
    ex.sendResponseHeaders( 200, body.size());
    ex.getResponseBody().write( body.toByteArray());
    ex.close();
  }

  /** One hit per document: its path without extension, its first line and the keyword's word count. */
  static void search( DataOutputStream out, Path docs, String keyword) throws IOException
  {
    boolean any = keyword.contains( "|");
    List<String> words = words( keyword).distinct().collect( Collectors.toList());
    List<String[]> hits = new ArrayList<>();
    List<Path> files;
    try( Stream<Path> walk = Files.walk( docs)){
      files = walk.filter( Files::isRegularFile).sorted().collect( Collectors.toList());
    }
    for( Path file: files){
      String text = Files.readString( file);
      List<String> found = words( text).collect( Collectors.toList());
      int count = 0, held = 0;
      for( String w: words){
        int n = Collections.frequency( found, w);
        count += n;
        held += n > 0? 1: 0;
      }
      if( any? held > 0: held == words.size()){
        String path = docs.relativize( file).toString().replace( '\\', '/');
        hits.add( new String[]{ path.replaceFirst( "\\.[^./]*$", ""), text.split( "\\R", 2)[0], "" + count});
      }
    }
    out.writeInt( hits.size());
    for( String[] hit: hits)
      for( String field: hit)
        out.writeUTF( field);
  }

  static Stream<String> words( String text)
  {
    return Stream.of( text.toLowerCase().split( "[^\\p{L}\\p{N}]+")).filter( w -> !w.isEmpty());
  }
}
