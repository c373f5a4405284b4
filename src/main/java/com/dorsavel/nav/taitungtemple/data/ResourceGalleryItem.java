/*
 * A gallery entry that adds an Integer list, ImagesRes, beside the inherited image-name list. It
 * inherits getUrl's null-to-"" rule.
 */
package com.dorsavel.nav.taitungtemple.data;

import java.util.List;

public class ResourceGalleryItem extends GalleryItem {
    private List<Integer> ImagesRes;

    public List<Integer> getImagesRes() {
        return ImagesRes;
    }

    public void setImagesRes(List<Integer> imagesRes) {
        ImagesRes = imagesRes;
    }
}
