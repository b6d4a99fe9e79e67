package cn.sharesdk.renren;

/**
 * Stand-in for ShareSDK's Renren platform (not served by any registry): only its name.
 */
public class Renren {
    public static final String NAME = "Renren";
}
