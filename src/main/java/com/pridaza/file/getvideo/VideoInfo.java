package com.pridaza.file.getvideo;

/**
 * One video row from MediaStore, filled by VideoScanTask.
 */
public class VideoInfo {
    public int id;
    public String filePath;
    public String name;
    public String title;
    public String mimeType;
    /**
     * A byte count kept as a String; VideoAdapter parses it with Long.parseLong.
     */
    public String size;
    public int date;
    public String dateString;
}
