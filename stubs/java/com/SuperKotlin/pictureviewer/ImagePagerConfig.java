// Stand-in for the picture viewer library's configuration (com.SuperKotlin.pictureviewer), which is not served by any
// registry here. Written from its one caller, MemberHomeFragment: the image URLs, the page shown first, whether the
// "n/N" index shows, and the placeholder.
package com.SuperKotlin.pictureviewer;

import java.util.ArrayList;

public final class ImagePagerConfig {

    final ArrayList<String> images;
    final int position;
    final boolean showIndex;
    final int placeholder;

    private ImagePagerConfig(Builder builder) {
        images = builder.images == null ? new ArrayList<String>() : builder.images;
        position = builder.position;
        showIndex = builder.showIndex;
        placeholder = builder.placeholder;
    }

    public static final class Builder {
        private ArrayList<String> images;
        private int position;
        private boolean showIndex;
        private int placeholder;

        public Builder setImages(ArrayList<String> images) {
            this.images = images;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setShowIndex(boolean showIndex) {
            this.showIndex = showIndex;
            return this;
        }

        public Builder setPlaceholder(int drawableRes) {
            this.placeholder = drawableRes;
            return this;
        }

        public ImagePagerConfig build() {
            return new ImagePagerConfig(this);
        }
    }
}
