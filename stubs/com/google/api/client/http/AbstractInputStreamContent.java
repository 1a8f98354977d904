// Stand-in for the Google Drive API v3 client (com.google.apis:google-api-services-drive and google-http-client):
// the smallest working replacement, keeping the client's own names. It keeps the files in a local folder named by the
// system property "spbook.drive.dir" (default: <java.io.tmpdir>/drive-stand-in), so listing, creating, downloading and
// deleting really happen, on this machine.
package com.google.api.client.http;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractInputStreamContent {
    private final String type;

    protected AbstractInputStreamContent(String type) { this.type = type; }

    public String getType() { return type; }

    public abstract InputStream getInputStream() throws IOException;
}
