// Stand-in for the Google Drive API v3 client (com.google.apis:google-api-services-drive and google-http-client):
// the smallest working replacement, keeping the client's own names. It keeps the files in a local folder named by the
// system property "spbook.drive.dir" (default: <java.io.tmpdir>/drive-stand-in), so listing, creating, downloading and
// deleting really happen, on this machine.
package com.google.api.services.drive;

import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * Each Drive file is "<id>.meta" (name, mimeType, parents, createdTime) plus, for content, "<id>.data" in the folder.
 * Queries understand the clauses the app sends, joined by "and": mimeType = / != 'x', 'id' in parents, name = 'x',
 * name contains 'x', trashed = false|true.
 */
public class Drive {
    public static final String DIR_PROPERTY = "spbook.drive.dir";

    private final String applicationName;

    Drive(Builder builder) { applicationName = builder.applicationName; }

    public String getApplicationName() { return applicationName; }

    public Files files() { return new Files(); }

    static java.io.File folder() throws IOException {
        String path = System.getProperty(DIR_PROPERTY);
        java.io.File dir = path != null ? new java.io.File(path) : new java.io.File(System.getProperty("java.io.tmpdir"), "drive-stand-in");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Drive folder unavailable: " + dir);
        return dir;
    }

    static java.io.File meta(String id) throws IOException { return new java.io.File(folder(), id + ".meta"); }

    static java.io.File data(String id) throws IOException { return new java.io.File(folder(), id + ".data"); }

    /**
     * A missing file gives a plain IOException here, where the client throws
     * GoogleJsonResponseException for the service's 404.
     */
    static File read(String id) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(meta(id))) {
            p.load(in);
        } catch (FileNotFoundException e) {
            throw new IOException("File not found: " + id);
        }
        String parents = p.getProperty("parents", "");
        return new File().setId(id).setName(p.getProperty("name")).setMimeType(p.getProperty("mimeType"))
                .setParents(parents.isEmpty() ? new ArrayList<>() : Arrays.asList(parents.split("/")))
                .setCreatedTime(new DateTime(Long.parseLong(p.getProperty("createdTime", "0"))))
                .setTrashed(Boolean.parseBoolean(p.getProperty("trashed", "false")));
    }

    public static class Builder {
        String applicationName;

        /**
         * All three arguments are ignored, since this Drive makes no HTTP requests; the client's
         * Builder uses them to send and parse each call.
         */
        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer initializer) {}

        public Builder setApplicationName(String name) { applicationName = name; return this; }

        public Drive build() { return new Drive(this); }
    }

    public class Files {
        public List list() { return new List(); }

        public Create create(File content) { return new Create(content, null); }

        public Create create(File content, AbstractInputStreamContent media) { return new Create(content, media); }

        public Get get(String fileId) { return new Get(fileId); }

        public Delete delete(String fileId) { return new Delete(fileId); }

        public class List {
            private String q;

            public List setQ(String q) { this.q = q; return this; }
            /**
             * Ignored, as is setSpaces: every match comes back with all its fields, where the real
             * parameters narrow the response.
             */
            public List setFields(String fields) { return this; }
            public List setSpaces(String spaces) { return this; }

            /**
             * Gives every match in one list, ordered by file id, with no paging, unlike the
             * service, which may split results across pages.
             */
            public FileList execute() throws IOException {
                java.util.List<File> found = new ArrayList<>();
                String[] names = folder().list();
                if (names != null) {
                    Arrays.sort(names);
                    for (String n : names) {
                        if (!n.endsWith(".meta")) continue;
                        File f = read(n.substring(0, n.length() - 5));
                        if (matches(f, q)) found.add(f);
                    }
                }
                return new FileList().setFiles(found);
            }
        }

        public class Create {
            private final File content;
            private final AbstractInputStreamContent media;

            Create(File content, AbstractInputStreamContent media) { this.content = content; this.media = media; }

            /**
             * Ignored; the returned File is always read back in full from its .meta file.
             */
            public Create setFields(String fields) { return this; }

            public File execute() throws IOException {
                String id = UUID.randomUUID().toString().replace("-", "");
                if (media != null) {
                    try (InputStream in = media.getInputStream(); OutputStream out = new FileOutputStream(data(id))) {
                        copy(in, out);
                    }
                }
                Properties p = new Properties();
                if (content.getName() != null) p.setProperty("name", content.getName());
                if (content.getMimeType() != null) p.setProperty("mimeType", content.getMimeType());
                p.setProperty("parents", content.getParents() == null ? "root" : String.join("/", content.getParents()));
                p.setProperty("createdTime", String.valueOf(System.currentTimeMillis()));
                try (OutputStream out = new FileOutputStream(meta(id))) {
                    p.store(out, null);
                }
                return read(id);
            }
        }

        public class Get {
            private final String id;

            Get(String id) { this.id = id; }

            public File execute() throws IOException { return read(id); }

            public void executeMediaAndDownloadTo(OutputStream out) throws IOException {
                read(id);
                try (InputStream in = new FileInputStream(data(id))) {
                    copy(in, out);
                } catch (FileNotFoundException e) {
                    throw new IOException("No content: " + id);
                }
                out.flush();
            }
        }

        public class Delete {
            private final String id;

            Delete(String id) { this.id = id; }

            /**
             * Removes only this file's own two local files, leaving any file that lists it as a
             * parent, whereas the service also deletes a folder's descendants owned by the user.
             */
            public Void execute() throws IOException {
                read(id);
                data(id).delete();
                meta(id).delete();
                return null;
            }
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }

    /** Evaluates the query clauses joined by "and" (outside quotes). */
    static boolean matches(File f, String q) {
        if (q == null || q.trim().isEmpty()) return true;
        for (String clause : splitAnd(q)) {
            String c = clause.trim();
            if (c.isEmpty()) continue;
            boolean ok;
            if (c.endsWith(" in parents")) {
                String id = unquote(c.substring(0, c.length() - " in parents".length()).trim());
                ok = f.getParents() != null && f.getParents().contains(id);
            } else if (c.startsWith("trashed")) {
                ok = String.valueOf(Boolean.TRUE.equals(f.getTrashed())).equals(c.substring(c.indexOf('=') + 1).trim());
            } else if (c.startsWith("mimeType") || c.startsWith("name")) {
                String field = c.startsWith("mimeType") ? f.getMimeType() : f.getName();
                String rest = c.substring(c.startsWith("mimeType") ? 8 : 4).trim();
                if (field == null) field = "";
                if (rest.startsWith("!=")) ok = !field.equals(unquote(rest.substring(2).trim()));
                else if (rest.startsWith("=")) ok = field.equals(unquote(rest.substring(1).trim()));
                else if (rest.startsWith("contains")) ok = field.contains(unquote(rest.substring(8).trim()));
                else throw new IllegalArgumentException("Unsupported query: " + c);
            } else {
                // Any clause outside the forms handled above throws IllegalArgumentException here;
                // the service rejects such a query with an HTTP error.
                throw new IllegalArgumentException("Unsupported query: " + c);
            }
            if (!ok) return false;
        }
        return true;
    }

    static java.util.List<String> splitAnd(String q) {
        java.util.List<String> parts = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < q.length(); i++) {
            char ch = q.charAt(i);
            if (quoted && ch == '\\' && i + 1 < q.length()) { cur.append(ch).append(q.charAt(++i)); continue; }
            if (ch == '\'') quoted = !quoted;
            if (!quoted && q.regionMatches(true, i, " and ", 0, 5)) { parts.add(cur.toString()); cur.setLength(0); i += 4; continue; }
            cur.append(ch);
        }
        parts.add(cur.toString());
        return parts;
    }

    static String unquote(String s) {
        if (s.length() < 2 || s.charAt(0) != '\'' || s.charAt(s.length() - 1) != '\'') return s;
        StringBuilder b = new StringBuilder();
        for (int i = 1; i < s.length() - 1; i++) {
            char ch = s.charAt(i);
            if (ch == '\\' && i + 1 < s.length() - 1) ch = s.charAt(++i);
            b.append(ch);
        }
        return b.toString();
    }
}
