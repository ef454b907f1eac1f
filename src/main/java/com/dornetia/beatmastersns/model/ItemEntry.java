/*
 * Holds one item's key and descriptive fields. Identity rests on key alone, so equals and hashCode
 * agree, and two entries count as the same when their keys are equal or both null.
 */
package com.dornetia.beatmastersns.model;

import android.os.Message;

import com.dornetia.beatmastersns.screen.MessageCallback;

public class ItemEntry implements MessageCallback{
    public  String key;
    public  String source;
    public String name;
    public  String label;
    public  int state =-2;
    public  int level =1;
    static int  version=2;  
    public static final int[][] idTable = {
        {100001,200001,300001,400001,600001},{10100001,10200001,10300001,10400001,10600001}  
    };
    /**
     * Ignores every message.
     */
    @Override
    public void handle(Message msg) {
        
    }
    @Override
    public boolean equals(Object o) { 
        if(o==null){
            return false ;
        }
        if(this == o) {
            return true; 
        } 
        if (o instanceof ItemEntry){ 
            ItemEntry other = (ItemEntry) o;
            // Covers both a shared null key and equal strings; no other field affects equality.
            if(other.key == key || (other.key != null && other.key.equals(key))){
                return true;
            }
        } 
        return false; 
    } 
    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
