/*
 * Callable that opens the URL's stream and decodes it into a Drawable named after the URL; a null
 * URL returns null without any network access.
 */
package app.common.core;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/** Downloads one ad image (null url: no image). */
public final class ImageFetchTask implements Callable<Drawable> {
    public final URL url;

    public ImageFetchTask(URL url) {
        this.url = url;
    }

    @Override
    public Drawable call() throws Exception {
        if (url == null) return null;
        // try-with-resources closes the stream whether decoding succeeds or throws, and IO errors
        // propagate out of call.
        try (InputStream in = url.openStream()) {
            return Drawable.createFromStream(in, url.toString());
        }
    }
}
