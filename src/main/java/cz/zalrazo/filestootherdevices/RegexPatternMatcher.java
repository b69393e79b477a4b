/*
 * Finds the first substring that matches a regular expression. The expression is read once from
 * the ConfigFlags.MATCH_PATTERN setting at construction and kept for the object's life.
 */
package cz.zalrazo.filestootherdevices;

import com.google.android.gms.ads.internal.client.zzbe;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class RegexPatternMatcher {
    public final Pattern pattern;

    public RegexPatternMatcher() {
        Pattern regex = null;
        try {
            // The setting is cast to String before compiling; findMatch later checks the resulting
            // pattern field for null.
            regex = Pattern.compile((String) zzbe.zzc().a(ConfigFlags.MATCH_PATTERN));
        } catch (PatternSyntaxException e) {
            // An invalid pattern leaves matching disabled
        }
        this.pattern = regex;
    }

    public final String findMatch(String input) {
        Pattern compiled = this.pattern;
        // findMatch returns null when there is no compiled pattern, when the input is null, or
        // when nothing matches.
        if (compiled != null && input != null) {
            Matcher matcher = compiled.matcher(input);
            if (matcher.find()) {
                // Only the first match is returned; for the pattern "\d+" and the input "a12b34"
                // that is "12".
                return matcher.group();
            }
        }
        return null;
    }
}
