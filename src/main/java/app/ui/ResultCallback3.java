package app.ui;

/**
 * Receives a single string value.
 */
public interface ResultCallback3 {
    /**
     * Takes the value as delivered; no null or empty-string contract is declared.
     */
    void accept(String result);
}
