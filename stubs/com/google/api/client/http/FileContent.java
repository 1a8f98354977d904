// Stand-in for the Google Drive API v3 client (com.google.apis:google-api-services-drive and google-http-client):
// the smallest working replacement, keeping the client's own names. It keeps the files in a local folder named by the
// system property "spbook.drive.dir" (default: <java.io.tmpdir>/drive-stand-in), so listing, creating, downloading and
// deleting really happen, on this machine.
package com.google.api.client.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileContent extends AbstractInputStreamContent {
    private final File file;

    public FileContent(String type, File file) { super(type); this.file = file; }

    public File getFile() { return file; }

    @Override public InputStream getInputStream() throws IOException { return new FileInputStream(file); }
}
