/*
 * Loads an encrypted beat map into four rhythm tracks built in the constructor. loadMusicInfo
 * reads the whole resource, empties every track, decrypts with the fixed key and walks the XML.
 * Each beat element under the beats root adds entries to one or more tracks, and other elements
 * are skipped whole. It returns false when nothing was read or when an XML or I/O error is thrown.
 */
package com.dornetia.beatmastersns.gameEngine;

import android.util.Log;
import android.util.Xml;

import app.util.CryptoUtil;

import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.service.CFileService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CRythemTrackList {

     private final String key = "MzFjYTQ3YmItODZjZS00MTk5LWI2MWQtNjk1YWMwMDhmYjgx" ;
     public  CRythemTrack mRythemTrack[] = new CRythemTrack[4]; 
	
     protected CRythemTrackList()
     {                            
        for(int index = 0; index < mRythemTrack.length; index++) {
        	mRythemTrack[index] = new CRythemTrack(index);
        }
     }
     
 	/**
 	 * Must start on a START_TAG. It counts nested start and end tags until depth returns to 0,
 	 * which consumes the element and all its children.
 	 */
 	private void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException
 	{
 		if(parser.getEventType() != XmlPullParser.START_TAG) {
	         throw new IllegalStateException();	
 		}
 		
 		int depth = 1;
 		while(depth != 0) {
 			switch(parser.next()) 
 			{
 			case XmlPullParser.END_TAG:
 				depth--;
 				break;
 			case XmlPullParser.START_TAG:
 				depth++;
 				break;
 			}
 			
 		}
 	}
	
    protected boolean loadMusicInfo(CFileResource description)
    {
    	byte []data = null;
    	try {
    		InputStream is = CFileService.instance().getInputStreamFromPath(description);
    		if(is != null) {
    			data = is.readAllBytes();
    			is.close();
    		}
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
 
        //clear tracks
        for (int i = 0; i < 4; i++) {
        	// This runs before the null check, so a failed read still leaves all tracks empty.
        	mRythemTrack[i].clean();
      }
   
    	
        if(data == null)
        	return false;
       
        //do decryption 
        String source = new String(CryptoUtil.desDecryptEcb(data,key));
        ByteArrayInputStream in = new ByteArrayInputStream(source.getBytes());
        
    	XmlPullParser parser; 
 		try {
 			parser = Xml.newPullParser();
 			parser.setFeature( XmlPullParser.FEATURE_PROCESS_NAMESPACES, false );
 		    parser.setInput(in, null);
 			parser.nextTag();
 		    parser.require(XmlPullParser.START_TAG, null, "beats");
 		   
 		    // The loop ends at the end tag of the beats root.
 		    while(parser.next() != XmlPullParser.END_TAG)
 		    {           

 		    	if(parser.getEventType() != XmlPullParser.START_TAG)	 
 		    		continue;
 		    
 		    	parser.require(XmlPullParser.START_TAG, null, null);
               
 		    	String name = parser.getName();
 		    	if(name.equals("beat")) {
 		    		int time = Integer.parseInt(parser.getAttributeValue(null, "time"));
 		    		String type = parser.getAttributeValue(null, "type");
 		    		// type holds '$'-separated groups of 'track' or 'track_tail', where track is
 		    		// 1-based. For example, time 1200 with "1$3_500" adds (1200, 0) to index 0 and
 		    		// (1200, 500) to index 2.
 		    		String []groupString = type.split("\\$");
 		    		for(String itemString : groupString) {
 		    			String splits[] = itemString.split("_");
 		    			int track = Integer.parseInt(splits[0]);
 		    			int tailTime = 0;
 		    			
 		    			if(splits.length > 1)
 		    				tailTime = Integer.parseInt(splits[1]);
 		    			
 		    			mRythemTrack[--track].addRythem(time, tailTime);
 		    		}
 		    		
 		    		//skip rest elements
 		    		while (parser.next() != XmlPullParser.END_TAG) {
 		    		      if(parser.getEventType() != XmlPullParser.START_TAG) {
 		    		         continue;
 		    		      }	    
 		    		}
 		    		
 		    	}
 		    	else
 		    	{
 		    		skipElement(parser);
 		    		Log.v("xml", "unkown entry:"+name);
 		    	}
 		    }
 		    
           in.close();
 		}
 		catch(XmlPullParserException e)
 		{
 			e.printStackTrace();
 			return false;
 		}
 		catch(IOException e)
 		{
 			e.printStackTrace();
 			return false;
 		}

    	return true;
   }
}
