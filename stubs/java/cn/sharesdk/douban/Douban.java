package cn.sharesdk.douban;

/**
 * Stand-in for ShareSDK's Douban platform (not served by any registry): only its name.
 */
public class Douban {
    public static final String NAME = "Douban";
}
