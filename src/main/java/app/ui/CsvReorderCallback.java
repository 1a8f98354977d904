/*
 * Holds one list view reference, set at construction and exposed as a public final field.
 */
package app.ui;

import com.braleria.spbook.CSVReorderListView;

public final class CsvReorderCallback {
    public final CSVReorderListView listView;

    public CsvReorderCallback(CSVReorderListView listView) {
        this.listView = listView;
    }
}
