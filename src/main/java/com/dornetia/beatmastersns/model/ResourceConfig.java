/*
 * Describes a resource file and works out where it lives on disk. location and temporary choose
 * the base directory and subfolder, and fileName is appended to them. checkExists, getEncodedPath
 * and getDirectory build on that path or on fileName.
 */
package com.dornetia.beatmastersns.model;

import com.dornetia.beatmastersns.util.Tools;

import java.io.File;

public class ResourceConfig {

    public long lastModified;

    public ServerUrl urlType;

    public boolean ready;

    public int kind;

    public int location;

    public String fileName;

    public boolean temporary;

    public long size;

    public ResourceConfig() {

    }

    /**
     * lastModified and ready are not copied, so the copy starts with 0 and false; a null fileName
     * in the source throws NullPointerException.
     */
    public ResourceConfig(ResourceConfig config) {
        this.urlType = config.urlType;
        this.kind = config.kind;
        this.location = config.location;
        this.fileName = new String(config.fileName);
        this.temporary = config.temporary;
        this.size = config.size;
    }

    public String resolvePath() {
        String filePath = null;
        if (this.location == 0) {
            filePath = this.fileName;
        } else if (this.location == 1) {
            String dir = CDataManager.mFileService.getInternalStorageDir();
            String prefix = temporary ? (dir + "/.temperary")
                    : (dir + "/.resources");
            // fileName is joined with no separator, so it needs a leading slash. Example: internal
            // dir /data/app, fileName /a.png and not temporary give /data/app/.resources/a.png.
            filePath = prefix + this.fileName;
        } else {
            // Every location other than 0 and 1 ends up here and uses external storage.
            String dir = CDataManager.mFileService.getExternStorageDir();
            String prefix = temporary ? (dir + "/.temperary")
                    : (dir + "/.resources");
            filePath = prefix + this.fileName;
        }
        return filePath;
    }

    public String getEncodedPath() {
        String filePath = resolvePath();
        return filePath == null ? Tools.getFileNameWithoutSuffix(this.fileName)
                : Tools.getFileNameWithoutSuffix(filePath);
    }

    public int checkExists() {
        String filePath = resolvePath();
        int result = 0;
        File f = new File(filePath);
        if (f.exists()) {
            result = 1;
        }
        return result;
    }

    public ServerUrl getUrlType() {
        return urlType;
    }

    public int getKind() {
        return kind;
    }

    public String getDirectory() {
        // Keeps everything up to and including the last slash: /img/a.png gives /img/, and a.png
        // gives an empty string.
        int pos = fileName.lastIndexOf("/");
        String path = null;
        if (pos >= 0) {
            path = fileName.substring(0, pos + 1);
        } else {
            path = "";
        }
        return path;
    }
}
