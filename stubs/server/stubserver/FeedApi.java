// Stand-in for the app's web service: feeds. So far only TIMELINE_COMPANY, which the main screen
// also uses as a session probe (-998 without a session); the feed pages themselves belong to J12.
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

public final class FeedApi implements StubServer.Api {

    @Override
    public void register(StubServer s) {
        // feeds of the companies the user follows (table follow_companies), newest last in the table
        s.on("/api/timeline/company", c -> {
            String uid = J.s(c.needUser(), "uid");
            Set<String> followed = new HashSet<>();
            c.store.findAll("follow_companies", "uid", uid).forEach(f -> followed.add(J.s(f, "company_id")));
            StringBuilder b = new StringBuilder();
            for (JsonObject f : c.store.rows("feeds")) {
                if (followed.contains(J.s(f, "company_id"))) {
                    b.insert(0, "<div class=\"feed\" data-id=\"" + J.esc(J.s(f, "feed_id")) + "\">" + J.esc(J.s(f, "content")) + "</div>\n");
                }
            }
            c.html(Html.page("公司动态", b.toString().trim()));
        });
    }
}
