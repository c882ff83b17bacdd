package com.zalrevio.data.remote.model.weather.compat;

import java.io.Serializable;
import java.util.Objects;

/**
 * One weather warning of an area ("alertMultiterm" in the weather response). title names the
 * warning ("大风蓝色预警"), typeName its kind ("大风") and levelName its colour level ("蓝色"); url
 * is the detail page.
 * The hash is built from the content, since the header reports each warning once by its hash.
 */
public class Waring implements Serializable {

    private String title;
    private String typeName;
    private String levelName;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Waring)) return false;
        Waring waring = (Waring) o;
        return Objects.equals(title, waring.title) && Objects.equals(typeName, waring.typeName)
                && Objects.equals(levelName, waring.levelName) && Objects.equals(url, waring.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, typeName, levelName, url);
    }
}
