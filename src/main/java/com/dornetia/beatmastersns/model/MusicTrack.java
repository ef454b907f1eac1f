/*
 * Plain data holder for one music track's metadata, playback figures and a linked ProgressInfo.
 * Each setter stores its value as given, with no range or null checks, and each getter returns the
 * stored field. Keeping the fields consistent with each other is therefore up to callers.
 */
package com.dornetia.beatmastersns.model;

public class MusicTrack {

    private int id;

    private String name;

    private int duration;

    /**
     * Stored separately from artist; nothing here links the two.
     */
    private String author;

    private int trackNumber;

    private String artist;

    private String album;

    private String coverUrl;

    private int rank;

    /**
     * Stored as a raw long; no unit or conversion is applied here.
     */
    private long createdAt;

    /**
     * Separate from name; setting one never changes the other.
     */
    private String title;
    
    private long size;

    private String lyrics;

    /**
     * Held by reference: getMission returns this same ProgressInfo object, so changes made through
     * it show up here.
     */
    private ProgressInfo mission;

    private int playCount;

    private long lastPlayed;

    /**
     * Accepts any int; nothing here clamps it to a range.
     */
    private int progress;
    private int order;
    /**
     * A shared zero-length int array for use as a ready empty value.
     */
    public static int[] EMPTY_IDS = new int[] {
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setMission(ProgressInfo mission) {
        this.mission = mission;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setLastPlayed(long lastPlayed) {
        this.lastPlayed = lastPlayed;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtist() {
        return artist;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbum() {
        return album;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public String getTitle() {
        return title;
    }
    
    public String getLyrics() {
        return lyrics;
    }

    public ProgressInfo getMission() {
        return mission;
    }

    public long getLastPlayed() {
        return lastPlayed;
    }

    public int getProgress() {
        return progress;
    }
}
