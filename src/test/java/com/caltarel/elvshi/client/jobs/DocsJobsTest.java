/*
 * Checks the refund list and the document screens reached from the case tab's grid against the
 * in-test server's records. mine filters a server collection by its _u field. page finds a tab's
 * fragment view by its tabName argument. openDoc walks from the grid to a document's detail and
 * waits until its file rows exist. The tests share the server's lists, so a test that empties the
 * docs list or replaces the user's SignKey puts the old value back in finally.
 */
package com.caltarel.elvshi.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.ui.activity.docs.DocDetailActivity_;
import com.caltarel.elvshi.client.ui.activity.docs.DocListActivity_;
import com.caltarel.elvshi.client.ui.activity.other.CaseTuiFeiActivity_;
import com.caltarel.elvshi.client.ui.activity.other.PhotoActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import config.ApiConfig;

/** H17–H20: refund records, documents and their files, opened from the case tab's grid. */
public class DocsJobsTest extends AppTestBase {

    private static List<JsonObject> mine(String collection) {
        // Keeps only the records whose _u is 1, so row counts are compared with that user's share
        // and not the whole collection.
        return server().list(collection).stream().filter(o -> o.get("_u").getAsInt() == 1).collect(Collectors.toList());
    }

    private static View page(Activity docs, String tab) {
        // The document list holds one fragment per tab. The fragment whose tabName argument equals
        // tab gives its view, and no match fails the test.
        for (Fragment f : ((FragmentActivity) docs).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && tab.equals(f.getArguments().getString("tabName"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + tab);
    }

    private Activity openDoc(String title) throws Exception {
        Activity docs = openCell(caseTab(), "文书送达");
        waitUntil("documents", () -> texts(page(docs, "全部文书")).contains(title));
        click(shown(page(docs, "全部文书"), title));
        Activity detail = next(docs);
        assertEquals(DocDetailActivity_.class, detail.getClass());
        // File rows are added to fileLayout only after the detail has loaded, so callers wait for
        // at least one row before they click or read it.
        waitUntil("its files", () -> ((android.view.ViewGroup) detail.findViewById(R.id.fileLayout)).getChildCount() > 0);
        return detail;
    }

    @Test
    public void refundRecordsListTheUsersRefundsAndARowOpensItsReason() throws Exception {
        Activity refunds = openCell(caseTab(), "退费记录");
        assertEquals(CaseTuiFeiActivity_.class, refunds.getClass());
        ListView list = refunds.findViewById(android.R.id.list);
        // Waits until the adapter count equals this user's refund records, then settles so the
        // rows are laid out before texts and getChildAt read them.
        waitUntil("rows", () -> list.getAdapter().getCount() == mine("tuifei").size());
        settle();
        String shown = texts(refunds);
        assertTrue(shown, shown.contains("退费申请") && shown.contains("GW2024-008") && shown.contains("退费金额：2000.0")
                && shown.contains("申请人：张三") && shown.contains("退费事由：部分服务未提供"));
        // The reason text starts out as a single line. Tapping the row expands it, and the
        // expansion is checked on the same attached child.
        TextView reason = list.getChildAt(0).findViewById(R.id.text5);
        assertEquals(1, reason.getMaxLines());
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        settle();
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.text5)).getMaxLines() > 1);
    }

    @Test
    public void documentTabsListAllUnreadAndReadDocuments() throws Exception {
        Activity docs = openCell(caseTab(), "文书送达");
        assertEquals(DocListActivity_.class, docs.getClass());
        List<JsonObject> all = mine("docs");
        waitUntil("all documents", () -> texts(page(docs, "全部文书")).contains(all.get(0).get("Title").getAsString()));
        settle();
        assertTrue(texts(docs).contains("文书列表"));
        for (JsonObject doc : all) {
            String title = doc.get("Title").getAsString();
            // Stat 0 marks a document unread. Every document appears under all documents, and in
            // exactly one of the unread and read tabs.
            boolean unread = doc.get("Stat").getAsInt() == 0;
            assertTrue(title, texts(page(docs, "全部文书")).contains(title));
            assertEquals(title, unread, texts(page(docs, "未阅")).contains(title));
            assertEquals(title, !unread, texts(page(docs, "已阅")).contains(title));
        }
        assertTrue(texts(page(docs, "全部文书")).contains("(2024)浙0106民初1234号"));

        // Pulled down once the server holds none: the old documents are gone from the list.
        List<JsonObject> held = new ArrayList<>(server().list("docs"));
        // Empties the live list the server answers from. The copy in held is restored in finally.
        server().list("docs").clear();
        try {
            // The refresh listener is read from the SwipeRefreshLayout's private mListener field
            // and called directly, as a pull-down would call it.
            View list = find(page(docs, "全部文书"), v -> v instanceof SwipeRefreshLayout);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list, "mListener")).onRefresh();
            waitUntil("an empty list", () -> !texts(page(docs, "全部文书")).contains(all.get(0).get("Title").getAsString()));
        } finally {
            server().list("docs").addAll(held);
        }
    }

    @Test
    public void aDocumentShowsItsFieldsIsMarkedReadAndItsFileDownloads() throws Exception {
        Activity detail = openDoc("开庭传票");
        String shown = texts(detail);
        assertTrue(shown, shown.contains("文书详情") && shown.contains("(2024)浙0106民初1234号") && shown.contains("张三")
                && shown.contains("请按时出庭") && shown.contains("传票.pdf"));
        // Opening the detail marks that document read on the server, so the record at index 1 now
        // has Stat 1.
        assertEquals(1, server().list("docs").get(1).get("Stat").getAsInt());

        View row = shown(detail.findViewById(R.id.fileLayout), "传票.pdf");
        // A plain tap on a file that can't be previewed only shows a toast. The action view starts
        // a download once write permission is granted.
        click(row);
        assertEquals(detail.getString(R.string.file_nonsupport_preview), toast());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(row.findViewById(R.id.action));
        assertEquals("文件开始下载", toast());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Takes the last request the shadow DownloadManager received and checks that it points at
        // the file under ApiConfig.BASE_URL.
        DownloadManager.Request request = shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
        assertEquals(ApiConfig.BASE_URL + "files/summons.pdf", shadowOf(request).getUri().toString());
    }

    @Test
    public void anImageFileOpensFullScreenAndATapClosesIt() throws Exception {
        Activity detail = openDoc("起诉状");
        click(shown(detail.findViewById(R.id.fileLayout), "起诉状.jpg"));
        Activity photos = next(detail);
        assertEquals(PhotoActivity_.class, photos.getClass());
        ViewPager pager = photos.findViewById(R.id.photoViewPage);
        assertEquals(1, pager.getAdapter().getCount());
        View photo = pager.getChildAt(0);
        assertNotNull(photo);
        assertFalse(photos.isFinishing());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap. Idling the main looper for a
        // second lets any posted tap handling run and finish the photo screen.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(photos.isFinishing());
    }

    @Test
    public void aDocumentTheServerRefusesAsksToLogInAgain() throws Exception {
        Activity docs = openCell(caseTab(), "文书送达");
        waitUntil("documents", () -> texts(page(docs, "全部文书")).contains("起诉状"));
        JsonObject user = server().list("users").get(0);
        String key = user.get("SignKey").getAsString();
        // Replacing SignKey makes the server refuse the detail request, which should bring up the
        // re-login dialog. The real key is restored in finally.
        user.addProperty("SignKey", "expired");
        try {
            click(shown(page(docs, "全部文书"), "起诉状"));
            Activity detail = next(docs);
            waitUntil("the relogin prompt", () -> latestDialog() != null && latestDialog().isShowing()
                    && texts(latestDialog().getWindow().getDecorView()).contains(detail.getString(R.string.relogin_message)));
            // The refused request added no file rows.
            assertEquals(0, ((android.view.ViewGroup) detail.findViewById(R.id.fileLayout)).getChildCount());
        } finally {
            user.addProperty("SignKey", key);
        }
    }
}
