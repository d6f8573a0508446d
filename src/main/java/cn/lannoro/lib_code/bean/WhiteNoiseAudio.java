/*
 * Serializable entry for one audio item, covering ids, name, title, category, picture, duration,
 * the media address in video and timestamps. All fields are Strings with final getters and no
 * setters.
 */
package cn.lannoro.lib_code.bean;

import java.io.Serializable;

public final class WhiteNoiseAudio implements Serializable {
    public final String getVideo() {
        return video;
    }

    public final String getName() {
        return name;
    }

    public final String getId() {
        return id;
    }

    /**
     * The fields are public even though getters exist, so they can be assigned directly.
     */
    public String id;
    public  String created_at;
    public  String category;
    public  String status;
    public  String title;
    public  String updated_at;
    public  String name;
    public  String picture;
    /**
     * Duration is text, so a caller needing a number must parse it, and null or empty text will
     * fail to parse.
     */
    public  String duration;
    public  String video;

    public final String getCreated_at() {
        return created_at;
    }

    public final String getCategory() {
        return category;
    }

    public final String getStatus() {
        return status;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUpdated_at() {
        return updated_at;
    }

    public final String getPicture() {
        return picture;
    }

    public final String getDuration() {
        return duration;
    }
}
