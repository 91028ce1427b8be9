package cn.galvilio.uikit.adapter;

/**
 * One banner page: a title and text with a top and bottom picture (help pages), or a background
 * picture with a text (guide pages).
 */
public class BannerInfo {
    public String title;
    public String content;
    public int ivTopResourceId;
    public int ivBottomResourceId;
    public int bgResourceId;

    public BannerInfo(int bgResourceId) {
        this.bgResourceId = bgResourceId;
    }

    public BannerInfo(String title, String content, int ivTopResourceId, int ivBottomResourceId) {
        this.title = title;
        this.content = content;
        this.ivTopResourceId = ivTopResourceId;
        this.ivBottomResourceId = ivBottomResourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIvTopResourceId() {
        return ivTopResourceId;
    }

    public int getIvBottomResourceId() {
        return ivBottomResourceId;
    }

    public int getBgResourceId() {
        return bgResourceId;
    }
}
