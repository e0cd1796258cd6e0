/*
 * Robolectric tests for large card images fetched over HTTP: the backup screen's download-all, the
 * card view's fetch, the on-disk image cache and the httpjob download. serve starts a loopback
 * HttpServer and saves its address as ImageBaseUrl, and network sets the Wi-Fi state the app sees.
 * Together they let each test decide whether a request can be made and what answers it. The hits
 * map counts requests per file name and is the main check on downloads, retries and cache use.
 * GraphicsMode NATIVE lets the server encode a real PNG and the app decode it.
 */
package uk.co.lanvevan.yugioh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Large card images: downloading them all, the card view, the image cache and httpjob. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {
    /**
     * Stays null until serve runs. stop checks for that, since some tests start no server.
     */
    private HttpServer server;
    /**
     * Requests per file name, written from the server's thread, hence a concurrent map.
     */
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /**
     * A delay before each 404, so a test can press cancel while a request is still open. It is
     * volatile because the server thread reads it.
     */
    private volatile int slowMillis;

    /** A local image server: Pot_of_Greed.jpg is there, every other image is missing. */
    private void serve() throws Exception {
        // A 20 by 30 PNG. The httpjob test checks its width and its first byte.
        Bitmap b = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back for ImageBaseUrl below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            // Every request counts, missing files too, so retries show in hits.
            hits.merge(name, 1, Integer::sum);
            if (name.equals("Pot_of_Greed.jpg")) {
                exchange.sendResponseHeaders(200, png.size());
                exchange.getResponseBody().write(png.toByteArray());
            } else {
                try {
                    Thread.sleep(slowMillis);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        common.remoteImagesEnabled = true;
        // The base URL ends with a slash because file names are appended straight to it.
        statemanager._setstring(null, "ImageBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The device's Wi-Fi connection, as Android reports it. */
    private static void network(boolean on) throws Exception {
        // With on false the WifiInfo gets no address.
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (on) {
            // An address from a documentation-only range; only its presence matters.
            shadowOf(info).setInetAddress(InetAddress.getByName("192.0.2.10"));
        }
        shadowOf(wm).setConnectionInfo(info);
    }

    private static File cache(String name) {
        // Cached images are files under imagecache in the app's external files folder, named as on
        // the server.
        return new File(BA.applicationContext.getExternalFilesDir(null), "imagecache/" + name);
    }

    /**
     * Two cards, only one of which the server holds, with Wi-Fi on. The Backup menu item brings up
     * the backup screen, which App.open returns.
     */
    private actbackup openBackup() throws Exception {
        App.createStarter();
        App.card("Pot of Greed", "SPELL", "spellType", "Normal");
        App.card("Dark Hole", "SPELL", "spellType", "Normal");
        serve();
        network(true);
        App app = App.showMain();
        app.menu("Backup");
        return App.open(app.main.get(), actbackup.class).get();
    }

    @Test
    public void downloadAllCardsRetriesFailuresInFourPasses() throws Exception {
        actbackup screen = openBackup();
        // The load-all button asks which cards to load. Entry 1 and the positive button fetch
        // every card, as the hits for both show.
        screen._btnloadallimages.getObject().performClick();
        App.idle();
        App.pick(1);
        App.press(DialogInterface.BUTTON_POSITIVE);
        // Loading runs in the background, so the test waits for the static flag to drop.
        App.waitUntil(() -> !actbackup._isloadingimages);
        assertTrue(cache("Pot_of_Greed.jpg").exists());
        assertFalse(cache("Dark_Hole.jpg").exists());
        // Pot of Greed is fetched once. Dark Hole gets a 404 four times and is never cached.
        assertEquals(Map.of("Pot_of_Greed.jpg", 1, "Dark_Hole.jpg", 4), hits);
        // The overlay shown during loading is hidden again at the end.
        assertFalse(screen._overlaypanel.getVisible());
    }

    @Test
    public void filteredCardsOnlyAndCancelStopsTheDownload() throws Exception {
        actbackup screen = openBackup();
        // A saved filter that matches only Dark Hole. Entry 0 then loads just the filtered cards,
        // so Pot of Greed is never requested.
        statemanager._setstring(null, "cardFilter", " WHERE cardName = 'Dark Hole' ORDER BY cardName");
        // Each 404 waits 300 ms, leaving time to press cancel during the first request.
        slowMillis = 300;
        screen._btnloadallimages.getObject().performClick();
        App.idle();
        App.pick(0);
        App.press(DialogInterface.BUTTON_POSITIVE);
        // The first request proves loading has begun while the overlay is still up.
        App.waitUntil(() -> hits.containsKey("Dark_Hole.jpg"));
        assertTrue(screen._overlaypanel.getVisible());
        screen._btncancel.getObject().performClick();
        App.waitUntil(() -> !actbackup._isloadingimages);
        // One request only: cancel stopped the further tries that the previous test shows.
        assertEquals(Map.of("Dark_Hole.jpg", 1), hits);
    }

    private App showCard() throws Exception {
        App.createStarter();
        App.card("Pot of Greed", "SPELL", "spellType", "Normal");
        App.card("Dark Hole", "SPELL", "spellType", "Normal");
        return App.showMain();
    }

    /** Taps the image of the card in that row of the card list and opens the card view. */
    private static actcardview tapImage(App app, int row) {
        ListView lv = (ListView) main.mostCurrent._cardlist._listview.getObject();
        ((ViewGroup) lv.getChildAt(row)).getChildAt(10).performClick();
        return App.open(app.main.get(), actcardview.class).get();
    }

    @Test
    public void cardViewDownloadsTheLargeImageOnceThenUsesTheCache() throws Exception {
        App app = showCard();
        serve();
        network(true);
        // Row 1 is Pot of Greed, because the list is in name order and Dark Hole comes first.
        actcardview view = tapImage(app, 1);
        assertEquals("Pot of Greed", view.getTitle().toString());
        // The image arrives in the background, and the cache file appearing marks the end.
        App.waitUntil(() -> cache("Pot_of_Greed.jpg").exists());
        ImageView image = view._cardimage._imageview.getObject();
        assertNotNull(image.getDrawable());
        View content = view.findViewById(android.R.id.content);
        int[] contentAt = new int[2], imageAt = new int[2];
        content.getLocationInWindow(contentAt);
        image.getLocationInWindow(imageAt);
        // In window coordinates, the image must lie wholly inside the content area, both across
        // and down.
        assertTrue(imageAt[0] >= contentAt[0] && imageAt[0] + image.getWidth() <= contentAt[0] + content.getWidth());
        assertTrue(imageAt[1] >= contentAt[1] && imageAt[1] + image.getHeight() <= contentAt[1] + content.getHeight());
        // With Wi-Fi off, the second view can get the image only from the cache, so hits stays at
        // 1.
        network(false);
        actcardview again = tapImage(app, 1);
        assertNotNull(again._cardimage._imageview.getObject().getDrawable());
        assertEquals(Map.of("Pot_of_Greed.jpg", 1), hits);
    }

    @Test
    public void cardViewSaysWhenTheImageCannotBeHad() throws Exception {
        App app = showCard();
        serve();
        tapImage(app, 0);
        // Row 0 is Dark Hole. network has not been called here, and the app reports no connection
        // without making a request.
        assertEquals("Unable to connect to Internet to load card image", ShadowToast.getTextOfLatestToast());
        network(true);
        tapImage(app, 0);
        App.waitUntil(() -> "Large card image is not currently available".equals(ShadowToast.getTextOfLatestToast()));
        // One tap while online made two requests, both answered with 404.
        assertEquals(Map.of("Dark_Hole.jpg", 2), hits);
    }

    @Test
    public void imageCacheFindsKeepsToItsLimitAndDropsBadFiles() throws Exception {
        App.start();
        clsimagecache c = new clsimagecache();
        // Three files are saved below, and afterwards only the two newest remain.
        c._initialize(main.processBA, "imagecache", 1);
        httpjob job = new httpjob();
        job._initialize(main.processBA, "job", c);
        // The job carries four bytes that are not an image, so no cached file can be decoded
        // later.
        job._response = "data".getBytes();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            c.saveToCache(job, name);
            assertTrue(c._iscached(name));
            // Each file's time comes from its first letter, so a.jpg is the oldest, and it is the
            // one removed.
            cache(name).setLastModified(name.charAt(0) * 100000L);
        }
        assertFalse(cache("a.jpg").exists());
        assertTrue(cache("b.jpg").exists() && cache("c.jpg").exists());
        // c.jpg fails to decode, and the failed file is dropped from the cache.
        assertFalse(c._loadcachedbitmap("c.jpg", new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper()));
        assertFalse(c._iscached("c.jpg"));
    }

    /** Waits, as a resumable sub does, for jobdone from the job on the given context. */
    private static Object[] waitForJob(BA ba, httpjob job) {
        // A one-slot array, because the callback can write only through an effectively final
        // holder.
        Object[][] got = new Object[1][];
        // WaitFor registers the callback for the jobdone event raised by this job on ba. The
        // result holds the event's arguments, the job first.
        Common.WaitFor("jobdone", ba, new BA.ResumableSub() {
            @Override
            public void resume(BA b, Object[] result) {
                got[0] = result;
            }
        }, job);
        App.waitUntil(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void httpJobDownloadsToAClassOrAModule() throws Exception {
        App.start();
        serve();
        clspopupactions target = new clspopupactions();
        target._initialize(main.processBA);
        httpjob ok = new httpjob();
        ok._initialize(main.processBA, "ok", target);
        ok._download(statemanager._getstring(null, "ImageBaseUrl", "") + "Pot_of_Greed.jpg");
        // The target here is a class instance, so the wait is on that instance's BA. The module
        // case below waits on processBA.
        assertEquals(ok, waitForJob(target.getBA(), ok)[0]);
        assertTrue(ok._success);
        assertEquals(20, ok._getbitmap().getWidth());
        // 0x89 begins every PNG file, so the stream holds the raw response bytes.
        assertEquals(0x89, ok._getinputstream().getObject().read());
        httpjob missing = new httpjob();
        missing._initialize(main.processBA, "missing", main.getObject());
        // Nothing.jpg gets the server's 404, and the job still reports done, with success false.
        missing._download(statemanager._getstring(null, "ImageBaseUrl", "") + "Nothing.jpg");
        assertEquals(missing, waitForJob(main.processBA, missing)[0]);
        assertFalse(missing._success);
    }
}
