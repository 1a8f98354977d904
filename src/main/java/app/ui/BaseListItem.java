/*
 * Abstract base for list rows that receive image-load callbacks. It holds the owning list view, an
 * image view, its bitmap and a color that starts black.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;

public abstract class BaseListItem implements ImageLoadListener {
    public final ListView listView;
    public ImageView imageView;
    public Bitmap bitmap;
    public int color;

    public BaseListItem(ListView listView) {
        this.listView = listView;
        this.color = Color.BLACK;
    }
}
