package com.brabeza.ui;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;

/** A class with a single public method to open a link in a url, file, or directory.
*/
public class LinkOpener 
{

  // *** Methods **************************************************************

  /////////////////////////////////////////////////////////////////////
  //$> openLink
  //? Given a link, open it in an application.
  //@target The link to be opened, usually from a string in a table.
  //@base A file whose folder resolves relative links.
  //@ boolean indicating whether the process succeeded. 
  /////////////////////////////////////////////////////////////////////

  public boolean openLink( String target, String base)
  {
    int currentDepth = depth;
    URI uri = null;
    File file;
    String link, absolutePath, localPath;
    boolean result = true;
    
    if (target.startsWith(strings[7])) {
      uri = parseUri(target);
      if (uri != null)
      	result = browseUri(uri);
      }
    if (uri == null || !result) try
    {
      link = target;
      if (link.startsWith( strings[6]) || link.startsWith( strings[8]))
        link = link.substring(7);
      if (link.startsWith(strings[3]) || link.startsWith(strings[5]))
        link = link.substring(8);
      localPath = link.replace( strings[4], " ");
      file = new File( localPath);
      if (file.exists())
      {
        result = openFile( file);
        if (currentDepth == 0)
          return result;
      }
      absolutePath = new File( base).getParentFile().getAbsolutePath();
      // climb one folder for each leading parent reference
      while (true)
      {
        if (localPath.startsWith( strings[2]))
        {
          absolutePath = new File( absolutePath).getParentFile().getAbsolutePath();
          localPath = localPath.substring(3);
          if (currentDepth == 0)
            continue;
          break;
        }
        if (!absolutePath.endsWith( ""))
          absolutePath = absolutePath + "";
        break;
      }
      if (localPath.startsWith( ""))
        localPath = localPath.substring( 1);
      localPath = absolutePath + localPath;
      file = new File( localPath);
      if (file.exists())
      {
        result = openFile( file);
        if (currentDepth == 0)
          return result;
      }
      return false;
    }
    catch( Exception ig) { result = false; }
    
    return result;
    
  } // end openLink();
	
	
	/////////////////////////////////////////////////////////////////////
	//$! parseUri
	//? Return a valid URI from a link string
	//@ link The string representing a URI 
	//@ A valid URI, or null.
	/////////////////////////////////////////////////////////////////////
  
  private URI parseUri( String link) {
  	URI u = null;
  	try {
  		u = new URI(link);
  		}
  	catch (URISyntaxException e) {
    	AppLogger.log( getClass().getName() + strings[1] + e.getMessage(), Level.SEVERE);
  		}
  	return u;
  }
	
	
	/////////////////////////////////////////////////////////////////////
	//$! browseUri
	//? Browse to a URI, given a valid URI
	//@ u a valid URI 
	//@ true if the operation succeeded
	/////////////////////////////////////////////////////////////////////
  
  private boolean browseUri( URI u) {
    boolean result = true;
  	try {
			Desktop.getDesktop().browse(u);
    	}
    catch( IOException | RuntimeException e) {
    	result = false;
    	AppLogger.log( getClass().getName() + strings[0] + e.getMessage(), Level.SEVERE);
    	}
  	return result;
  }
	
	
	/////////////////////////////////////////////////////////////////////
	//$! openFile
	//? Open a file given a valid file
	//@ file a file to open 
	//@ true if the operation succeeded
	/////////////////////////////////////////////////////////////////////
	
	private boolean openFile( File file) {
		boolean result = true;
    try {
      Desktop.getDesktop().open( file);
      }
    catch( IOException | RuntimeException e) {
    	result = false;
    	AppLogger.log( getClass().getName() + strings[0] + e.getMessage(), Level.SEVERE);
    	}	    
		return result;
	}
  	
// ***** Properties *********************************************************
  
  public static int depth = 0;
  
  private static final String strings[] = { /* 0 */ "", /* 1 */ "", /* 2 */ "", /* 3 */ "", /* 4 */ "", /* 5 */ "", /* 6 */ "", /* 7 */ "", /* 8 */ "" };
  
  
} // end class LinkOpener
