/*
 * Loads the resource of a file mission on the calling thread, stores the result as the mission's
 * data and returns false when that result is null. Asset resources are read from the app's assets,
 * while internal and SD-card resources are taken from disk when present, or else downloaded
 * through a directly created CHttpProcesser and then read. The result depends on the resource
 * type: a Bitmap, an open InputStream, a File, or a list of Files from a zip or an unzipped
 * directory.
 */
package com.dornetia.beatmastersns.asyncmission;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.util.Logger;
import com.dornetia.beatmastersns.util.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class CFileProcesser extends CMissionProcesser{

	@Override
	public boolean processMission(CMissionInfo _info) {
		boolean isOk = true;
		long start =System .currentTimeMillis();
		CFileMissionInfo info = (CFileMissionInfo)_info;
		CFileResource resFile = info.getFile();
		Object data =process(resFile,_info);
		if(data == null) isOk = false;
		_info.setData(data);
		long end = System .currentTimeMillis();
		// Elapsed time covers the whole load, including any download.
		Log.v("msg","get file used:"+ (end-start)+"ms;filename:"+ resFile.mPath);
		return isOk;
	}
	public Object process(CFileResource resFile,CMissionInfo _info){
		Object data = null;
			// An address type other than the three handled here leaves data null.
			if(resFile.mAddressType==CFileResource.ADDRESS_TYPE_ASSETS){//本地
				try {
					InputStream in =CDataManager.mResource.getAssets().open(resFile.mPath);
					if(in != null){
						switch(resFile.getResourceType()){
							case CFileResource.FILE_BITMAP:
								data = BitmapFactory.decodeStream(in);
								// The bitmap path closes the stream after decoding, while
								// FILE_STREAM hands the still-open stream to the caller, who must
								// close it.
								in.close();
								break;
							case CFileResource.FILE_STREAM:
								data = in;
								break;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else if(resFile.mAddressType==CFileResource.ADDRESS_TYPE_INTERNAL){
				try{
					// isFileExist: 3 为目录, 1 为文件
					int fileState = resFile.isFileExist();
					// Calls isFileExist a second time only for the log line.
					Logger.i("bitmap", resFile.getFullPath()+",存在1?,,"+resFile.isFileExist());
					// Internal and SD-card resources follow the same three-way choice: existing
					// directory, existing file, or download.
					if(fileState == CFileResource.LOCAL_DIRECTORY_EXIST ){
						data = doDealWithDir(resFile);
					}else if(fileState == CFileResource.LOCAL_FILE_EXIST){
						data = doDealWithFile(resFile);
					}else{
						data = sendToDownload(resFile);
					}
				}catch(Exception e){e.printStackTrace();}
			}
			else if(resFile.mAddressType==CFileResource.ADDRESS_TYPE_SDCARD ){
				try{
					int fileState = resFile.isFileExist();
					if(fileState == CFileResource.LOCAL_DIRECTORY_EXIST ){
						data = doDealWithDir(resFile);
					}else if(fileState == CFileResource.LOCAL_FILE_EXIST){
						data = doDealWithFile(resFile);
					}else{
						data = sendToDownload(resFile);
					}
				}catch(Exception e){e.printStackTrace();}
			}
			return data;
	}
	private void updatAddressType(byte addressTypeSdcord,long id){
		String sql="updata resource set mAddressType=1where resId="+id;
		CDataManager.mDBService.exec(sql);
	}
	private Object sendToDownload(CFileResource _resFile){
		Object data=null;
		// Without a URL nothing can be downloaded, so the result is null.
		if(_resFile.mURL == null) return data;
		// The post-decrement test admits values 2 and 1, so at most two download attempts are
		// made, and the loop stops early once the file exists.
		int retry_time =2;
		String fullPath = _resFile.getFullPath();
		while((retry_time--) > 0){
			if(CDataManager.mFileService.isFileExist(_resFile)){
				break;
			}
			CHttpMissionInfo mission = new CHttpMissionInfo(_resFile.mResourceId);
			Properties param = new Properties();
			param.put("path", _resFile.mPath);
			mission.setParam(param);
			mission.setFileName(fullPath);
			mission.setmUrl(_resFile.mURL);
			// The resource id becomes the HTTP mission id, and processMission runs the download
			// synchronously instead of queuing it in CAsyncMissionPool.
			CHttpProcesser httpProcesser = new CHttpProcesser();
			httpProcesser.processMission(mission);
		}
		// The file is checked again after the loop, so null comes back when both attempts failed.
		if(CDataManager.mFileService.isFileExist(_resFile)){
			data=doDealWithFile(_resFile);
		}
		return data;
	}
	
	private Object doDealWithFile(CFileResource _resFile){
		Object data = null;
		switch(_resFile.getResourceType()){
			case CFileResource.FILE_BITMAP:
				data = BitmapFactory.decodeFile(_resFile.getFullPath());
				break;
			case CFileResource.FILE_STREAM:
				// Stays null if the file cannot be opened.
				data = null;
				try {
					InputStream in=new FileInputStream(_resFile.getFullPath());
					data=in;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case CFileResource.FILE_DOWNLOAD:
				// Download resources return only a File handle; nothing is read.
				File file = new File(_resFile.getFullPath()); 
				data =file;
				break;
			case CFileResource.FILE_ZIP:
				data = decompressionZip(_resFile);
				break;
		}
		return data;
	}
	
	private Object doDealWithDir(CFileResource _resFile){
		Object data = null;
		switch(_resFile.getResourceType()){
			// Only zip resources yield a directory listing; any other type gives null.
			case CFileResource.FILE_ZIP:
				data = setDirectoryFileList(_resFile);
				break;
			
		}
		return data;
	}
	
	private Object setDirectoryFileList(CFileResource _resFile){
		String fileFullPath = _resFile.getDirectoryUserTheFile();
		File dirFile = new File(fileFullPath); 
		File[] files =dirFile.listFiles(); 
		ArrayList<File> unzipListFile = new ArrayList<File>();
		// Entries are copied in the order listFiles returns, unchanged, including subdirectories.
		int count = files.length; 
		for(int i = 0; i < count; i++) { 
			unzipListFile.add(files[i]);
		} 
		return unzipListFile;
	}
	

	protected ArrayList<File> decompressionZip(CFileResource fZip){
		String fileFullPath = fZip.getFullPath();
		File zipFile = new File(fileFullPath);
		ArrayList<File> unzipListFile =Tools.unzip(zipFile);
		// The archive is deleted after Tools.unzip returns, whatever list it gave.
		zipFile.delete();
		return unzipListFile;
	}
	@Override
	public boolean cancleMission(long _mission_id) {
		return false;
	}

}
