/*
 * Plain data holder for a progress record: id, name, done and total counts, score, rank, a
 * percentage, a level and a text tag.
 */
package com.dornetia.beatmastersns.model;

public class ProgressInfo {
    private int id;

    private String name;

    private int total;

    private int done;

    private int score;

    private int rank;

    /**
     * Set on its own; nothing here derives it from done and total, so callers must keep the three
     * in step.
     */
    private float percent;

    private int level;

    /**
     * Starts as the string "0", so getTag stays non-null until setTag is given null.
     */
    private String tag="0";

    public int getId() {
        return id;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public float getPercent() {
        return percent;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

}
