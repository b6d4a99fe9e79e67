/*
 * Wraps three SharedPreferences files in static getters and setters, so the rest of the app reads
 * and writes user profile values, a work-background cache and app configuration through fixed
 * keys. The files are opened once, when the class is first loaded, from the application instance,
 * and every accessor goes straight to the matching file. Getters supply a default when a key was
 * never written. Setters use apply(), which updates memory at once and writes to disk in the
 * background.
 */
package com.torsabex.wolonge.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.torsabex.wolonge.app.WolongeApplication;

/**
 * SharedPreferences操作工具类
 */
public class SPUtil {
    /**
     * Resolved during class initialization, so WolongeApplication.getInstance() must already
     * return the live application before anything touches SPUtil; a null here makes the
     * initializers below fail.
     */
    public static Application instance = WolongeApplication.getInstance();
    /**
     * MODE_PRIVATE keeps each file readable only by this app; the file names pre_user_info,
     * app_cache and config must stay unchanged, or values stored earlier will no longer be found.
     */
    public static SharedPreferences spUInfo = instance.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
    public static SharedPreferences spWrokBg = instance.getSharedPreferences("app_cache", Context.MODE_PRIVATE);
    public static SharedPreferences spConfig = instance.getSharedPreferences("config", Context.MODE_PRIVATE);


    //根据配置文件获取数据
    public static String getMyUid() {
        return spUInfo.getString("uid", "");
    }

    /**
     * getMyIcon and getMyAvatar read the same user_avatar key, so both return the same value.
     */
    public static String getMyIcon() {
        return spUInfo.getString("user_avatar", "");
    }

    public static String getMyJob() {
        return spUInfo.getString("functions", "");
    }

    public static String getMySex() {
        return spUInfo.getString("user_sex", "");
    }

    public static String getMyNickName() {
        return spUInfo.getString("user_nick_name", "");
    }

    public static String getMyWorkingYears() {
        return spUInfo.getString("working_years", "");
    }

    public static String getIhaveWorkbg() {
        return spUInfo.getString("iHaveWorkbg", "0");// 填写了工作背景信息
    }

    public static String getIhaveEduBg() {
        return spUInfo.getString("iHaveEdubg", "0");// 填写了教育背景信息
    }

    /**
     * Stores the value exactly as given; getIhaveWorkbg returns "0" until this is first called.
     */
    public static void setIhaveWorkbg(String workbg) {
        spUInfo.edit().putString("iHaveWorkbg", workbg).apply();
    }

    public static void setIhaveEduBg(String edubg) {
        spUInfo.edit().putString("iHaveEdubg", edubg).apply();
    }

    public static String getmyCompany() {
        return spUInfo.getString("company", "");
    }

    // 获取当前用户头像url
    public static String getMyAvatar() {
        return spUInfo.getString("user_avatar", "");
    }

    //获取用户身份
    public static String getMyStatus() {
        // Defaults to "1" rather than an empty string when no status has been stored.
        return spUInfo.getString("user_status", "1");
    }

    //获取个人专业
    public static String getMyDiscipline() {
        return spUInfo.getString("discipline", "");
    }
    /**
     * 我的手机号
     */
    public static String getMyPhoneNum() {
        return spUInfo.getString("mobile", "");
    }
    /**
     * 我的邮箱
     */
    public static String getMyEmail() {
        // The email is kept under the user_login_name key, which setMyEmail also writes.
        return spUInfo.getString("user_login_name", "");
    }
    /**
     * 设置我的手机号码
     */
    public static void setMyPhoneNum(String phone) {
        spUInfo.edit().putString("mobile",phone).apply();
    }
    /**
     * 设置我的邮箱
     */
    public static void setMyEmail(String email) {
        spUInfo.edit().putString("user_login_name",email).apply();
    }
    @Deprecated
    public static String getWorkBg() {
        return spWrokBg.getString("work_bg", "");
    }

    public static int getNetStatus() {
        // -1 marks that no connection state has been stored yet.
        return spConfig.getInt("Connected", -1);
    }

    public static int getMood() {
        // Defaults to 1 until setMood stores a value.
        return spConfig.getInt("mood", 1);
    }

    public static boolean getHasSetQunjuCompany() {
        return spConfig.getBoolean("hasSetQunjuCompany", false);
    }

    public static String getContact() {
        return spConfig.getString("contact", "");
    }

    public static long getContactTime() {
        // Returns 0 before any contact time has been saved; setContactTime stores the long as
        // given.
        return spConfig.getLong("contact_time", 0);
    }

    public static boolean getHasPlayCompanyFeelDetailMask() {
        return spConfig.getBoolean("sp_has_played_mask", false);
    }

    public static void setHasSetQunjuCompany(boolean hasSet) {
        spConfig.edit().putBoolean("hasSetQunjuCompany", hasSet).apply();
    }

    public static void setMood(int mood) {
        spConfig.edit().putInt("mood", mood).apply();
    }

    public static void setContact(String s) {
        spConfig.edit().putString("contact", s).apply();
    }

    public static void setContactTime(long time) {
        spConfig.edit().putLong("contact_time", time).apply();
    }

    public static void setHasPlayCompanyFeelDetailMask(boolean hasPlayed) {
        spConfig.edit().putBoolean("sp_has_played_mask", hasPlayed).apply();
    }
}
