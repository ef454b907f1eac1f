/*
 * Static helpers shared across the game: extracting and building zip archives, decoding numeric
 * ids from id strings and splitting them into type fields, reading JSON fields with fallback
 * values, deriving and checking MD5-based codes for an id, plus random numbers and density
 * conversions. Both unzip overloads run the same loop, which drops any entry whose canonical path
 * leaves the destination via isInsideFolder. lock, unlock and isLock all pick the same two hash
 * positions from the first hex character, so a code from unlock passes isLock as unlocked while
 * one from lock does not. mRandom is the single generator behind randomString and getRandom.
 */
package com.dornetia.beatmastersns.util;

import android.util.Log;

import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
	/**
	 * Shared by randomString and getRandom; created once when the class loads.
	 */
	private static Random mRandom = new Random();
	
	public static ArrayList<File> unzip(File fileZip)
	{
        // Collects only extracted regular files, never directories; if an exception occurs, the
        // files written so far are still returned.
        ArrayList<File> unzipListFile = new ArrayList<File>();
		try  { 
		     FileInputStream fin;
		     // Extracts next to the archive into a folder named after it, e.g.
		     // /sdcard/songs/pack.zip goes to /sdcard/songs/pack/.
		     String _location = fileZip.getParent()+"/"+getFileNameWithoutSuffix(fileZip.getName())+"/";
		     File dir = new File(_location);
		     byte[] buffer = new byte[1024];
		     if(!dir.exists())
		     {
		    	 dir.mkdirs(); 
		     }
		     fin = new FileInputStream(fileZip);
		     ZipInputStream zin = new ZipInputStream(fin);
		     ZipEntry ze = null; 
		     while ((ze = zin.getNextEntry()) != null) 
		     { 
		    	 Log.v("Decompress", "Unzipping " + ze.getName()); 
		    	 // Entry names such as ../x resolve outside _location after canonicalisation and
		    	 // are skipped instead of written.
		    	 if(!isInsideFolder(new File(_location + ze.getName()), _location)) {
		    		 Log.w("Decompress", "Skipping entry outside target folder: " + ze.getName());
		    		 continue;
		    	 }
		            if(ze.isDirectory()) { 
		             _dirChecker(ze.getName(),_location); 
		            } else { 
		             File file = new File(_location + ze.getName());
		             FileOutputStream fout = new FileOutputStream(file); 
		                int len = 0;
		                // read returns -1 at the end of the current entry, which ends the copy
		                // before the next getNextEntry call.
		                while ( (len = zin.read(buffer)) > 0) 
		                { 
		                    fout.write(buffer, 0, len); 
		                }
		                unzipListFile.add(file);
		                zin.closeEntry(); 
		                fout.close(); 
		            } 
		     } 
		     zin.close(); 
		} catch(Exception e)  { 
		 Log.e("Decompress", "unzip", e); 
		} 
        
        return unzipListFile;
	}
	public static ArrayList<File> unzip(File fileZip,String _location)
	{
        // Same as the one-argument overload, but _location is joined to entry names by plain
        // concatenation, so it needs a trailing separator.
        ArrayList<File> unzipListFile = new ArrayList<File>();
		try  { 
		     FileInputStream fin;
		     File dir = new File(_location);
		     byte[] buffer = new byte[1024];
		     if(!dir.exists())
		     {
		    	 dir.mkdirs(); 
		     }
		     fin = new FileInputStream(fileZip);
		     ZipInputStream zin = new ZipInputStream(fin);
		     ZipEntry ze = null; 
		     while ((ze = zin.getNextEntry()) != null) 
		     { 
		    	 Log.v("Decompress", "Unzipping " + ze.getName()); 
		    	 if(!isInsideFolder(new File(_location + ze.getName()), _location)) {
		    		 Log.w("Decompress", "Skipping entry outside target folder: " + ze.getName());
		    		 continue;
		    	 }
		            if(ze.isDirectory()) { 
		             _dirChecker(ze.getName(),_location); 
		            } else { 
		             File file = new File(_location + ze.getName());
		             FileOutputStream fout = new FileOutputStream(file); 
		                int len = 0;
		                while ( (len = zin.read(buffer)) > 0) 
		                { 
		                    fout.write(buffer, 0, len); 
		                }
		                unzipListFile.add(file);
		                zin.closeEntry(); 
		                fout.close(); 
		            } 
		     } 
		     zin.close(); 
		} catch(Exception e)  { 
		 Log.e("Decompress", "unzip", e); 
		} 
        
        return unzipListFile;
	}
	/**
	 * Creates the folder for a directory entry, including any missing parents.
	 */
	private static void _dirChecker(String dir,String _location) { 
		    File f = new File(_location + dir); 
		    if(!f.isDirectory()) { 
		        f.mkdirs(); 
		    } 
		}
	/**
	 * Canonical paths resolve .. segments and symbolic links before comparing; the
	 * separator-terminated prefix keeps a sibling such as /data/packs2 from matching base
	 * /data/packs.
	 */
	private static boolean isInsideFolder(File file, String _location) throws IOException {
		String base = new File(_location).getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}
	
	public static void zip(String[] _files, String _zipFile) {  
        try  {  
            BufferedInputStream origin = null;  
            FileOutputStream dest = new FileOutputStream(_zipFile);  
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));  
            byte data[] = new byte[1024];  
             
            for(int i=0; i < _files.length; i++)  {  
                Log.v("Compress", "Adding: " + _files[i]);  
                FileInputStream fi = new FileInputStream(_files[i]);  
                origin = new BufferedInputStream(fi, 1024);  
            
                // Only the name after the last slash is stored, so folder structure is flattened;
                // two inputs with the same name make putNextEntry throw a ZipException, which the
                // catch below prints.
                ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));  
                out.putNextEntry(entry);  
                int count;  
            
                while ((count = origin.read(data, 0, 1024)) != -1)  {  
                    out.write(data, 0, count);  
                }  
                origin.close();  
            }  
            
            out.close();  
	    } 
        catch(Exception e)  {  
	        e.printStackTrace();  
	    }  
   
    }  
	
	public static String getFileNameWithoutSuffix(String _fileName)
	{
		// Cuts at the last dot, so pack.v2.zip gives pack.v2.
		int index = _fileName.lastIndexOf(".");
		if(index == -1)
		{
			Log.i("msgs", _fileName);
		}
		return _fileName.substring(0, index);
	}
	
	// Decodes characters 4..10 of the id string; letters count as two-digit values.
	public static int getIdToInt(String _str)
	{
		// Each digit fills one decimal place from 10,000,000 downward, except that a digit at
		// index 7 first skips a place; a character above '`' counts from 10 for 'a' and fills two
		// places. For xxxx1234567: 10,000,000 + 2,000,000 + 300,000 + 4,000 + 500 + 60 + 7 =
		// 12,304,567. Any id other than "0" needs at least 11 characters.
		int ret = 0;
		if(_str.equals("0"))
		{
			ret  = 0;
		}
		else
		{

			char c;
			int digit;
			int index = 4;
			int base = 10000000;
			int length = index+7;
			while (index < length) 
			{
				c = _str.charAt(index);
				if (c > 96) {
					digit = c - 97 + 10;
					base /= 10;
					ret += digit * base;
					base /= 10;
					index++;
					continue;
				} else {
					if (index == 7)
						base /= 10;
					digit = c - 48;
					ret += digit * base;
					base /= 10;
				}
				index++;

			}
		}
		return ret;
	}
	public static int[] getType(int _showId)
	{
		int[] type = new int[2];
		// type[0] holds decimal places 10^6 and 10^5, type[1] places 10^4 and 10^3; for 12,304,567
		// they are 23 and 4.
		type[0] = (_showId%10000000)/100000;
		type[1] = (_showId%100000)/1000;
		
		return type;
	}
	/**
	 * Digits give 0-9, lowercase letters 10-35, anything else 0.
	 */
	public static int getInt(char c)
	{
		int i = 0;
		if(c >= '0' && c <= '9')
			i = c - '0';
		else if(c >= 'a' && c <= 'z')
			i = c - 'a' + 10;
		return i;
	}

	public static boolean isIn(int _type , int[]_types)
	{
        boolean found = false;
        // A null array yields false rather than an exception.
        if (_types != null) {
            for (int i = 0; i < _types.length; i++) {
                if (_type == _types[i]) {
                    found = true;
                    break;
                }
            }
        }
        return found;
	}
	
	public static int getJsonInt(JSONObject json,String _key) throws JSONException
	{
		// A missing key, JSON null, the text "null" and an empty string all give -1; any other
		// non-numeric value makes getInt throw JSONException.
		if(!json.isNull(_key) && !json.getString(_key).equals("null") && !json.getString(_key).equals(""))
		{
			return json.getInt(_key);
		}
		else
		{
			return -1;
		}
	}
	public static boolean getJsonBoolean(JSONObject json,String _key) throws JSONException
	{
		// The boolean, double, long and string readers use this same test without the empty-string
		// check, falling back to false, 0, 0 and null.
		if(!json.isNull(_key) && !json.getString(_key).equals("null"))
		{
			return json.getBoolean(_key);
		}
		else
		{
			return false;
		}
	}
	public static double getJsonDouble(JSONObject json,String _key) throws JSONException
	{
		if(!json.isNull(_key) && !json.getString(_key).equals("null"))
		{
			return json.getDouble(_key);
		}
		else
		{
			return 0;
		}
	}
	public static long getJsonLong(JSONObject json,String _key) throws JSONException
	{
		if(!json.isNull(_key) && !json.getString(_key).equals("null"))
		{
			return json.getLong(_key);
		}
		else
		{
			return 0;
		}
	}
	public static String getJsonString(JSONObject json,String _key) throws JSONException
	{
		if(!json.isNull(_key) && !json.getString(_key).equals("null"))
		{
			return json.getString(_key);
		}
		else
		{
			return null;
		}
	}
	public static boolean checkJsonKeyExist(JSONObject json,String _key)
	{
		json.keys();
		return false;
	}
	public static boolean getTag(int _value , int _bit)
	{
		// True when bit _bit of _value is set; e.g. value 5 (binary 101) gives true for bits 0 and
		// 2 and false for bit 1.
		return ((1<<_bit) & _value) == 0?false:true;
	}
	// Makes the two hash characters at the index derived from the first character odd.
	public static String lock(int _id)
	{
		String md5Hash = null;
		try {
			md5Hash = MD5Security.md5(""+_id);
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		// The first hex character 0-f gives index 10-25, so the replaced pair never touches the
		// first ten characters that isLock compares.
		int index = switchHexToInt(md5Hash.charAt(0))+10;
		String sub = md5Hash.substring(index,index+2);
		char[] ch = {sub.charAt(0),sub.charAt(1)};
		// Parity is that of the character code: '4' (52) becomes '5', 'b' (98) becomes 'c'.
		if(ch[0]%2 == 0)
			ch[0]++;
		if(ch[1]%2 == 0)
			ch[1]++;
		
		String replaced = new String(ch);
		StringBuilder builder = new StringBuilder(md5Hash);
		builder.replace(index, index+2, replaced);
		
		return builder.toString();
	}
	// Makes the two hash characters at the index derived from the first character even.
	public static String unlock(int _id)
	{
		String md5Hash = null;
		try {
			md5Hash = MD5Security.md5(""+_id);
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		int index = switchHexToInt(md5Hash.charAt(0))+10;
		String sub = md5Hash.substring(index,index+2);
		char[] ch = {sub.charAt(0),sub.charAt(1)};
		// Odd codes move up to the next even code, e.g. '3' (51) becomes '4'.
		if(ch[0]%2 != 0)
			ch[0]++;
		if(ch[1]%2 != 0)
			ch[1]++;
		
		String replaced = new String(ch);
		StringBuilder builder = new StringBuilder(md5Hash);
		builder.replace(index, index+2, replaced);
		
		return builder.toString();
	}
	/** A random string: the order id of a Unicom payment (the renamed copy's pay listeners). */
	public static String randomString()
	{
		return Long.toHexString(mRandom.nextLong());
	}
	public static int getRandom(int _min , int max)
	{
		// Draws from 0 to max-1 and redraws recursively until the result is at least _min, so
		// results lie in _min..max-1; max must be positive.
		int base = mRandom.nextInt(max);
		if(base < _min)
		{
			base = getRandom(_min, max);
		}
		return base;
	}
	public static int switchHexToInt(char c)
	{
		// Anything above '9' is treated as a lowercase letter, so 'c' gives 12.
		if(c > '9')
			return c - 'a'+10;
		else
			return c - '0';
	}
	private static boolean isLock(String _code ,int _id)
	{
		// Starts as locked and stays so when hashing fails or the code is null or empty.
		boolean result = true;
		String md5Hash = null;
		try {
			md5Hash = MD5Security.md5(""+_id);
		} catch (Exception e1) {
			e1.printStackTrace();
			return result;
		}
		if( _code!= null && !_code.equals(""))
		{
			// Only a code whose first ten characters match the id's hash and whose pair at the
			// derived index both have even codes counts as unlocked, as unlock produces.
			if(_code.substring(0, 10).equals(md5Hash.substring(0, 10)))
			{
				int index = switchHexToInt(_code.charAt(0))+10;
				String sub = _code.substring(index,index+2);
				char[] ch = {sub.charAt(0),sub.charAt(1)};
				if(ch[0]%2 == 0 && ch[1]%2 == 0)
				{
					result = false;
				}
			}
		}
		return result;
	}
	
	public static int getDpi(float pxValue) {
		final float scale = BeatMasterSNSApp.mDensity;
		// Adding 0.5 before truncating rounds non-negative values to nearest: 15 px at density 2
		// gives 7.5 + 0.5 = 8.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getPx(float dpValue) {
		final float scale = BeatMasterSNSApp.mDensity;
		// 10 dp at density 1.5 gives 15 + 0.5, truncated to 15.
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static float getDistance(float x ,float y)
	{
		// Length of the vector (x, y); e.g. 3 and 4 give 5.
		return (float)Math.sqrt(x*x+y*y);
	}
	
}
