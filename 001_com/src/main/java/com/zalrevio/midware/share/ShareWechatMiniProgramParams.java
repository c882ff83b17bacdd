package com.zalrevio.midware.share;

import android.graphics.Bitmap;

/**
 * A WeChat mini program card: the page it opens (user name, path, version type), the web page for
 * old WeChat versions, its title and its picture (url, local file or bitmap).
 */
public class ShareWechatMiniProgramParams {
    private String url;
    private String wxUserName;
    private String wxPath;
    private int miniProgramType;
    private String title;
    private String imageUrl;
    private String imagePath;
    private Bitmap imageBitmap;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public void setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
    }

    public String getWxPath() {
        return wxPath;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }
}
