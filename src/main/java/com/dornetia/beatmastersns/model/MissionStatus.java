/*
 * Carries a success flag and a message describing an outcome; they start as false and null.
 */
package com.dornetia.beatmastersns.model;

public class MissionStatus  {
    private boolean success;
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
