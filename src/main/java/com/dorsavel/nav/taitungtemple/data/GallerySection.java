/*
 * One subsection of a gallery entry, with a subtitle, link, image list and description. Unlike
 * GalleryItem.getUrl, getUrl here passes null through when no link is set.
 */
package com.dorsavel.nav.taitungtemple.data;

import java.util.List;

public class GallerySection {
    private String SubTitle;
    private String Url;
    private List<String> Images;
    private String Description;

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public List<String> getImages() {
        return Images;
    }

    public void setImages(List<String> images) {
        Images = images;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
