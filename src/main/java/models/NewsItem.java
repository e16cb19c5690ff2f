/*
 * Holds one news entry without change: the constructor sets all seven fields, and there are only
 * getters.
 */
package models;

import java.util.Date;

/**
 * One news entry as the school server lists it (N_ID, TITLE, INTRO, CONTENT, S_IMG small image,
 * B_IMG big image).
 */
public class NewsItem {
    private long id;
    private String title;
    private Date time;
    private String intro;
    private String content;
    private String smallImage;
    private String bigImage;

    /**
     * Each argument is stored as passed. The Date is kept by reference, so changing that object
     * later changes this item's time.
     */
    public NewsItem(long id, String title, Date time, String intro, String content, String smallImage, String bigImage) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.intro = intro;
        this.content = content;
        this.smallImage = smallImage;
        this.bigImage = bigImage;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Date getTime() {
        return time;
    }

    public String getIntro() {
        return intro;
    }

    public String getContent() {
        return content;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public String getBigImage() {
        return bigImage;
    }
}
