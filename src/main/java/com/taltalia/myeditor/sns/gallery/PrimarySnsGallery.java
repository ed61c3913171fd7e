package com.taltalia.myeditor.sns.gallery;

/**
 * The Facebook (sns type 28) photo albums.
 */
public class PrimarySnsGallery extends BaseSnsGallery {

    public PrimarySnsGallery() {
        super(28);
    }
}
