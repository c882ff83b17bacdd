/*
 * Holds the tab list of the weather-map card as Gson reads it, with an availability rule and value
 * equality for each tab. The outer isAvailable depends on list alone, while each
 * DTOWeatherMapListBean decides its own usability from name and images.
 */
package com.zalrevio.data.remote.model.weather;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;
import java.util.Objects;

/**
 * The map tabs of the home weather-map card (radar, temperature...). Each tab has a name, the
 * frames it cycles through, the link opened on a tap and a tip line.
 */
public class DTOWeatherMap extends DTOBaseModel {

    private List<DTOWeatherMapListBean> list;

    public List<DTOWeatherMapListBean> getList() {
        return list;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(list);
    }

    public static class DTOWeatherMapListBean extends DTOBaseModel {
        private String name;
        private List<String> images;
        private String link;
        private String tips;

        public String getName() {
            return name;
        }

        public List<String> getImages() {
            return images;
        }

        public String getLink() {
            return link;
        }

        public String getTips() {
            return tips;
        }

        @Override
        public boolean isAvailable() {
            // A tab with a name but no frames is unusable, and so is a tab with frames but an
            // empty name; link and tips may be missing.
            return !TextUtils.isEmpty(name) && CollectionUtil.isNotEmpty(images);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DTOWeatherMapListBean)) return false;
            DTOWeatherMapListBean that = (DTOWeatherMapListBean) o;
            // Compares all four fields, with images compared element by element through
            // List.equals. hashCode hashes the same four fields, which keeps the equals/hashCode
            // contract.
            return Objects.equals(name, that.name) && Objects.equals(images, that.images)
                    && Objects.equals(link, that.link) && Objects.equals(tips, that.tips);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, images, link, tips);
        }
    }
}
