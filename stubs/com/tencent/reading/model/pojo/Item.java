package com.tencent.reading.model.pojo;

/**
 * Stand-in for the host app's news item (the host can't be had): the fields a share fills.
 */
public class Item {

    private String articletype;
    private String shareTitle;
    private String shareContent;
    private String shareImg;
    private String shareUrl;
    private String title;
    private String bstract;
    private String[] thumbnails;

    public void setArticletype(String articletype) {
        this.articletype = articletype;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBstract(String bstract) {
        this.bstract = bstract;
    }

    public void setThumbnails(String[] thumbnails) {
        this.thumbnails = thumbnails;
    }
}
