// Stand-in for the Google Drive API v3 client (com.google.apis:google-api-services-drive and google-http-client):
// the smallest working replacement, keeping the client's own names. It keeps the files in a local folder named by the
// system property "spbook.drive.dir" (default: <java.io.tmpdir>/drive-stand-in), so listing, creating, downloading and
// deleting really happen, on this machine.
package com.google.api.client.json.gson;

import com.google.api.client.json.JsonFactory;

public class GsonFactory extends JsonFactory {
    private static final GsonFactory INSTANCE = new GsonFactory();

    public static GsonFactory getDefaultInstance() { return INSTANCE; }
}
