/*
 * Holds one shared drawable resource id for image loading calls.
 */
package options;

import com.caltarel.elvshi.client.R;

public class ImageOptions {

    /**
     * Shown while an image loads.
     */
    public static final int DEFAULT = R.mipmap.img_loading;
}
