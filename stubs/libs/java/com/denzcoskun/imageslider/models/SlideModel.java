// Stand-in for the image slider library's SlideModel (com.denzcoskun.imageslider), written from
// the app's calls: one slide, the address of its image (HomeFragment).
package com.denzcoskun.imageslider.models;

public class SlideModel {
    /**
     * Only the image address is held; the library's model also takes a title.
     */
    public String imageUrl;

    public SlideModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
