/*
 * Builds ShareData for WeChat text, image, web page and mini program messages. Each builder picks
 * the platform, records the message kind under SHARE_TYPE as a Type constant, and puts its fields
 * under the string keys in Key. Code that reads a ShareData can therefore branch on SHARE_TYPE and
 * then read only the keys that builder wrote. Text, image and web page shares go to
 * WECHAT_TIMELINE when isFriendCircle is true and to WECHAT_SESSION otherwise, while mini program
 * data always targets WECHAT_SESSION.
 */
package com.calverex.share.core.model;

import unnamed.ShareData;
import unnamed.SharePlatform;
import unnamed.Tracer;

/**
 * Holds only constants and static factory methods, is final and keeps no state.
 */
public final class WechatShareInfo {
    /**
     * Key names shared by the builders below and by whatever reads the ShareData. Changing a
     * string here changes what every reader must look up.
     */
    public interface Key {
        /**
         * Written only by buildMiniProgramShare, as a boolean.
         */
        String WITH_SHARE_TICKET = "WITH_SHARE_TICKET";

        /**
         * current share type
         *
         * @see Type
         */
        String SHARE_TYPE = "SHARE_TYPE";

        /**
         * Written only by buildTextShare.
         */
        String TEXT = "TEXT";

        /**
         * Holds an image path for three builders: the picture in an image share, the logo in a web
         * page share and the logo in a mini program share.
         */
        String LOCAL_IMG = "LOCAL_IMG";

        /**
         * Written only by buildWebPageShare, while the mini program builder uses WEB_PAGE_URL
         * instead.
         */
        String PAGE_URL = "PAGE_URL";

        /**
         * Set by both the web page and mini program builders.
         */
        String SUMMARY = "SUMMARY";

        /**
         * Set by both the web page and mini program builders.
         */
        String TITLE = "TITLE";

        /**
         * path of mini program, if share mini program
         */
        String PATH = "PATH";

        /**
         * user name of mini program, if share mini program
         */
        String USER_NAME = "USER_NAME";

        /**
         * Stored as an int taken straight from the caller, with no range checked here.
         */
        String MINI_PROGRAM_TYPE = "MINI_PROGRAM_TYPE";

        /**
         * Written only by buildMiniProgramShare and kept apart from PAGE_URL, which ordinary web
         * page shares use.
         */
        String WEB_PAGE_URL = "WEB_PAGE_URL";
    }

    /**
     * Declares no members, though buildMiniProgramShare's documentation points to it.
     */
    public interface KEY_MINI_PROGRAM {
    }

    /**
     * 纯文本消息
     */
    public static ShareData buildTextShare(boolean isFriendCircle, String text) {
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        // isFriendCircle alone chooses the platform, true giving WECHAT_TIMELINE and false
        // WECHAT_SESSION. SHARE_TYPE is Type.TEXT, so the text sits under TEXT and is not checked
        // here.
        ShareData shareData = new ShareData.Builder(isFriendCircle ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT_SESSION)
                .putInt(Key.SHARE_TYPE, Type.TEXT)
                .putString(Key.TEXT, text)
                .build();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        return shareData;
    }

    /**
     * 图片消息
     */
    public static ShareData buildImageShare(boolean isFriendCircle, String imgUrl) {
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        // The value arrives as imgUrl but is stored under LOCAL_IMG with SHARE_TYPE Type.IMAGE.
        // Nothing here checks that the path is local or that it exists, and
        // ShareUtils.isFileExists is the helper for that.
        return new ShareData.Builder(isFriendCircle ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT_SESSION)
                .putInt(Key.SHARE_TYPE, Type.IMAGE)
                .putString(Key.LOCAL_IMG, imgUrl)
                .build();
    }

    /**
     * 发送一个网页链接消息，分享到微信好友或者朋友圈
     *
     * @param isFriendCircle 是否分享到朋友圈
     * @param title          网页链接标题
     * @param summary        网页链接的缩略内容
     * @param pageUrl        网页链接
     * @param logoImgUrl     网页链接 logo 的 URL 地址
     */
    public static ShareData buildWebPageShare(
            boolean isFriendCircle, String title,
            String summary, String pageUrl, String logoImgUrl
    ) {
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        return new ShareData.Builder(isFriendCircle ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT_SESSION)
                .putInt(Key.SHARE_TYPE, Type.WEB_PAGE)
                .putString(Key.PAGE_URL, pageUrl)
                .putString(Key.TITLE, title)
                .putString(Key.SUMMARY, summary)
                .putString(Key.LOCAL_IMG, logoImgUrl)
                .build();
    }

    /**
     * 微信小程序分享
     *
     * @param title           小程序分享标题
     * @param summary         小程序 summary
     * @param userName        小程序的原始 id
     * @param path            小程序启动路径
     * @param webPageUrl      网页链接
     * @param withShareTicket 是否带 shareTicket
     * @param miniProgramType 小程序分享类型
     * @param logoImgUrl      小程序分享的图片路径
     * @see KEY_MINI_PROGRAM
     */
    public static ShareData buildMiniProgramShare(
            String title, String summary, String userName,
            String path, String webPageUrl,
            boolean withShareTicket, int miniProgramType,
            String logoImgUrl
    ) {
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        // Unlike the other builders there is no isFriendCircle choice, and the platform is fixed
        // to WECHAT_SESSION. Nine entries are written, each passed through unchanged: SHARE_TYPE
        // as Type.MINI_PROGRAM, six strings, one boolean, and miniProgramType as an int.
        return new ShareData.Builder(SharePlatform.WECHAT_SESSION)
                .putInt(WechatShareInfo.Key.SHARE_TYPE, WechatShareInfo.Type.MINI_PROGRAM)
                .putString(WechatShareInfo.Key.TITLE, title)
                .putString(WechatShareInfo.Key.SUMMARY, summary)
                .putString(WechatShareInfo.Key.LOCAL_IMG, logoImgUrl)
                .putString(WechatShareInfo.Key.USER_NAME, userName)
                .putString(WechatShareInfo.Key.PATH, path)
                .putString(WechatShareInfo.Key.WEB_PAGE_URL, webPageUrl)
                .putBoolean(WechatShareInfo.Key.WITH_SHARE_TICKET, withShareTicket)
                .putInt(WechatShareInfo.Key.MINI_PROGRAM_TYPE, miniProgramType)
                .build();
    }

    /**
     * Values stored under SHARE_TYPE, with each builder writing exactly one of them. Changing a
     * number changes how previously built data is read, and two equal numbers could not be told
     * apart.
     */
    public interface Type {
        int TEXT = 0;
        int IMAGE = 1;
        /**
         * The numbers are not consecutive, and nothing in this class relies on their order, only
         * on each being distinct.
         */
        int WEB_PAGE = 4;
        int MINI_PROGRAM = 5;
    }
}
