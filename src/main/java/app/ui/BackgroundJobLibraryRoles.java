package app.ui;

import android.os.Handler;
import android.webkit.WebView;
import com.inmobi.media.h2_2$b_2$a;

/**
 * Cases of BackgroundJob that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt). Moved verbatim from BackgroundJob.run().
 */
final class BackgroundJobLibraryRoles {
    void run() {
        switch (0) {
            default:
                // Any kind other than 0, 1 or 2 hands all five slots to h2_2$b_2$a.a.
                h2_2$b_2$a.a((h2_2$b_2$a) this.first, (com.inmobi.media.f2_2) this.second, (Handler) this.third, (com.inmobi.media.h2_2.b_2) this.fourth, (WebView) this.fifth);
                return;
        }
    }
}
