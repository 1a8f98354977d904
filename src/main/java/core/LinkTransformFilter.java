package core;

import android.text.util.Linkify;

import java.util.regex.Matcher;

/**
 * Targets of the links in ActivityConsent's message: 0 and 1 the privacy policy, 2 the list of
 * ad partners.
 */
public final class LinkTransformFilter implements Linkify.TransformFilter {
    public final int kind;

    public LinkTransformFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public String transformUrl(Matcher match, String url) {
        return kind == 2 ? "https://www.publisher.example/ad-partners.html" : "https://www.publisher.example/privacy.html";
    }
}
