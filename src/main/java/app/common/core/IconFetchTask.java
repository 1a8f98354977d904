/*
 * Callable that loads an icon Drawable by passing its URL to ImageFetchTask and returning that
 * task's result, so a null URL gives null.
 */
package app.common.core;

import android.graphics.drawable.Drawable;

import java.net.URL;
import java.util.concurrent.Callable;

/** Downloads the ad icon. */
public final class IconFetchTask implements Callable<Drawable> {
    public final URL url;

    public IconFetchTask(URL url) {
        this.url = url;
    }

    @Override
    public Drawable call() throws Exception {
        return new ImageFetchTask(url).call();
    }
}
