package app.ui;

/**
 * Takes the position of a chosen row.
 */
public interface IndexListener {
    void onIndex(int position);
}
