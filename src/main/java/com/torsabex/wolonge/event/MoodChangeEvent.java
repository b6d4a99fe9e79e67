/*
 * Holds one int mood type, 0 until set; the setter returns this.
 */
package com.torsabex.wolonge.event;

public class MoodChangeEvent {
    /**用户心情变化*/
    private int moodType;

    public int getMoodType() {
        return moodType;
    }

    public MoodChangeEvent setMoodType(int moodType) {
        this.moodType = moodType;
        return this;
    }
}
