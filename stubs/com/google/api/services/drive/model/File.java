// Stand-in for the Google Drive API v3 client (com.google.apis:google-api-services-drive and google-http-client):
// the smallest working replacement, keeping the client's own names. It keeps the files in a local folder named by the
// system property "spbook.drive.dir" (default: <java.io.tmpdir>/drive-stand-in), so listing, creating, downloading and
// deleting really happen, on this machine.
package com.google.api.services.drive.model;

import com.google.api.client.util.DateTime;

import java.util.List;

public class File {
    private String id;
    private String name;
    private String mimeType;
    private List<String> parents;
    private DateTime createdTime;
    private Boolean trashed;

    public String getId() { return id; }
    public File setId(String id) { this.id = id; return this; }
    public String getName() { return name; }
    public File setName(String name) { this.name = name; return this; }
    public String getMimeType() { return mimeType; }
    public File setMimeType(String mimeType) { this.mimeType = mimeType; return this; }
    public List<String> getParents() { return parents; }
    public File setParents(List<String> parents) { this.parents = parents; return this; }
    public DateTime getCreatedTime() { return createdTime; }
    public File setCreatedTime(DateTime createdTime) { this.createdTime = createdTime; return this; }
    public Boolean getTrashed() { return trashed; }
    public File setTrashed(Boolean trashed) { this.trashed = trashed; return this; }
}
