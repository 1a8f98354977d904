/*
 * Cases of DbWriteTask that serve only library/SDK internals on minified names (the zzchw
 * precache pipe: its constructor and the default case); kept out of the build
 * (java-excludes.txt). Moved here verbatim from app/ui/DbWriteTask.java.
 */
    public DbWriteTask(zzchw pipe, String key, String value, long transferred) {
        this.kind = 3;
        this.extra = key;
        this.value = value;
        this.rowId = transferred;
        this.target = pipe;
    }

            // Any kind other than 0, 1 and 2 lands here. It sends a precacheComplete event with
            // extra as src, value as cachedSrc and rowId as totalDuration.
            default:
                HashMap map = new HashMap<>();
                map.put("event", "precacheComplete");
                map.put("src", (String)(extra));
                map.put("cachedSrc", (String)(value));
                map.put("totalDuration", Long.toString(rowId));
                zzchw.a((zzchw)target, map);
