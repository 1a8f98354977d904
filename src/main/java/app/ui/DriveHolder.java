/*
 * Holder for a Google Drive client, null until a caller sets drive.
 */
package app.ui;

import com.google.api.services.drive.Drive;

public final class DriveHolder {
    public Drive drive;

    public DriveHolder() {
    }
}
