package com.alvedex.wwrc.Drive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * My Drive (issue 12): browsing, opening, uploading, creating, renaming and removing files of the
 * signed-in user's drive on the stand-in's WebDAV server, through the drive screens.
 */
public class DriveTest extends StandInTest {
    static final String WEBDAV = "https://drive.intranet.example/owncloud/remote.php/webdav";

    @Before
    public void signInFirst() {
        signedIn(EMAIL);
    }

    @Test
    public void browseOpensFolderGoesBackAndRefreshes() throws Exception {
        dav("MKCOL", "/Docs/", null);
        dav("PUT", "/Docs/plan.txt", "plan".getBytes(StandardCharsets.UTF_8));
        dav("PUT", "/notes.txt", "notes".getBytes(StandardCharsets.UTF_8));
        DriveActivity drive = openDrive();
        RecyclerView list = drive.findViewById(R.id.recyclerView);
        await("the root listing", () -> rows(list).equals(Arrays.asList("Docs", "notes.txt")));

        rowView(list, "Docs").performClick();
        await("the folder's listing", () -> rows(list).equals(Arrays.asList("plan.txt")));
        assertEquals("Docs", title(drive));

        drive.onBackPressed();
        await("the root again", () -> rows(list).equals(Arrays.asList("Docs", "notes.txt")));
        assertEquals(drive.getString(R.string.title_activity_drive), title(drive));

        dav("PUT", "/todo.txt", "todo".getBytes(StandardCharsets.UTF_8));
        drive.onRefresh(com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.TOP);
        List<String> server = serverNames("/");
        await("the pulled listing", () -> rows(list).equals(server));
    }

    /** My Drive as the side menu opens it. */
    static DriveActivity openDrive() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriveActivity.class).putExtra("Position", 17);
        return Robolectric.buildActivity(DriveActivity.class, intent).setup().get();
    }

    static String title(DriveActivity drive) {
        return ((TextView) drive.findViewById(R.id.txtTitle)).getText().toString();
    }

    /** The titles of the rows the list shows. */
    static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    static View rowView(RecyclerView list, String title) {
        int i = rows(list).indexOf(title);
        return list.getChildAt(i);
    }

    /** A call to the user's drive on the stand-in, as another client of the drive makes it. */
    static HttpResponse<byte[]> dav(String method, String path, byte[] body) throws Exception {
        String auth = Base64.getEncoder().encodeToString((EMAIL + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        HttpRequest request = HttpRequest.newBuilder(new URI("https", "drive.intranet.example", "/owncloud/remote.php/webdav" + path, null))
                .header("Authorization", "Basic " + auth).header("Depth", "1")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofByteArray());
    }

    /** The names in a folder of the user's drive on the stand-in, folders first as the screen sorts them. */
    static List<String> serverNames(String folder) throws Exception {
        String xml = new String(dav("PROPFIND", folder, null).body(), StandardCharsets.UTF_8);
        List<String> folders = new ArrayList<>();
        List<String> files = new ArrayList<>();
        Matcher m = Pattern.compile("<d:href>[^<]*?/webdav" + Pattern.quote(folder) + "([^<]+?)(/?)</d:href>").matcher(xml);
        while (m.find()) {
            (m.group(2).isEmpty() ? files : folders).add(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8));
        }
        folders.addAll(files);
        return folders;
    }
}
