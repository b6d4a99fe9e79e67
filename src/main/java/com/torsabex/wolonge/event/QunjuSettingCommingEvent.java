/*
 * Holds two boolean flags, isSettingComming and isOccSetting, both false until set; each setter
 * returns this so the two can be set in one chained expression.
 */
package com.torsabex.wolonge.event;

public class QunjuSettingCommingEvent {
    private boolean isSettingComming;
    private boolean isOccSetting;

    public boolean isSettingComming() {
        return isSettingComming;
    }

    public QunjuSettingCommingEvent setIsSettingComming(boolean isSettingComming) {
        this.isSettingComming = isSettingComming;
        return this;
    }

    public boolean isOccSetting() {
        return isOccSetting;
    }

    public QunjuSettingCommingEvent setIsOccSetting(boolean isOccSetting) {
        this.isOccSetting = isOccSetting;
        return this;
    }
}
