/*
 * Holds one gallery entry: a title, a link, a list of image names and a list of GallerySection
 * subsections, with plain getters and setters.
 */
package com.dorsavel.nav.taitungtemple.data;

import java.util.List;

public class GalleryItem {
    private String Title;
    private String Url;
    private List<String> Images;
    private List<GallerySection> Descriptions;

    public List<GallerySection> getDescriptions() {
        return Descriptions;
    }

    public void setDescriptions(List<GallerySection> descriptions) {
        Descriptions = descriptions;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }


    public String getUrl() {
        // A link that was never set reads back as "" rather than null, so callers can call isEmpty
        // without a null check.
        return Url != null ? Url : "";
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
}
