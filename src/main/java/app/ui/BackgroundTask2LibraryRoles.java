/*
 * Cases of BackgroundTask2 that serve only library/SDK internals on minified names (the zzchw
 * precache progress event: its constructor and the default case); kept out of the build
 * (java-excludes.txt). Moved here verbatim from app/ui/BackgroundTask2.java.
 */
    public BackgroundTask2(zzchw player, String src, String cachedSrc, int bytesLoaded, int totalBytes) {
        this.mode = 1;
        this.firstObject = src;
        this.secondObject = cachedSrc;
        this.firstInt = bytesLoaded;
        this.secondInt = totalBytes;
        this.owner = player;
    }

            default:
                HashMap hashMap = new HashMap();
                hashMap.put("event", "precacheProgress");
                hashMap.put("src", (String) firstObject);
                hashMap.put("cachedSrc", (String) secondObject);
                hashMap.put("bytesLoaded", Integer.toString(firstInt));
                hashMap.put("totalBytes", Integer.toString(secondInt));
                // Progress events always report the cache as not ready.
                hashMap.put("cacheReady", "0");
                zzchw.a((zzchw) owner, hashMap);
                break;
