// Stand-in for the app's web service: the frame of the HTML pages that screens show in a WebView,
// and the app links they carry (read by util/Event and util/GetBtnDataEvent).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Html {

    private Html() {
    }

    /** A page. An empty body ends in "<body>\n\n</body>\n</html>", which the feed screens read as "no feeds". */
    public static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>"
                + J.esc(title) + "</title></head>\n<body>\n" + body + "\n</body>\n</html>";
    }

    /** wlgapp://BASE64(json): an event the app decodes (Event.parseUrl). */
    public static String wlgapp(JsonObject event) {
        return "wlgapp://" + b64(event);
    }

    /** wlgapp://?BASE64(json): button data (GetBtnDataEvent.handleUrl). */
    public static String wlgappBtn(JsonObject data) {
        return "wlgapp://?" + b64(data);
    }

    /** wlgappnoencode://k1/v1/k2/v2 */
    public static String noencode(String... kv) {
        return "wlgappnoencode://" + String.join("/", kv);
    }

    /** wlgappgodetail://k1/v1/k2/v2 */
    public static String godetail(String... kv) {
        return "wlgappgodetail://" + String.join("/", kv);
    }

    public static String link(String href, String text) {
        return "<a href=\"" + J.esc(href) + "\">" + J.esc(text) + "</a>";
    }

    private static String b64(JsonObject o) {
        return Base64.getEncoder().encodeToString(J.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }
}
