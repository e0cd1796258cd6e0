/*
 * Runs httpjob downloads on a cached thread pool and posts each outcome back through the
 * main-thread handler, where the job's _complete raises JobDone. _process_globals must run before
 * the first _submitjob, because it creates the executor.
 */
package uk.co.lanvevan.yugioh;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the requests of httpjob on background threads and hands each result back to its job on the
 * main thread.
 */
public class httputils2service {
    public static Object getObject() {
        return httputils2service.class;
    }

    public static ExecutorService _executor = null;

    public static String _process_globals() throws Exception {
        _executor = Executors.newCachedThreadPool();
        return "";
    }

    public static String _submitjob(httpjob _job) {
        // Captured for the worker thread, which reads its Url and Timeout only when it runs.
        httpjob._httprequest _request = _job._request;
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] _body = null;
                try {
                    HttpURLConnection _con = (HttpURLConnection) new URL(_request.Url).openConnection();
                    _con.setConnectTimeout(_request.Timeout);
                    _con.setReadTimeout(_request.Timeout);
                    // Any 2xx status counts as success: 204 / 100 is 2, while 404 / 100 is 4,
                    // which is only logged and leaves _body null.
                    if (_con.getResponseCode() / 100 == 2) {
                        ByteArrayOutputStream _out = new ByteArrayOutputStream();
                        try (InputStream _in = _con.getInputStream()) {
                            anywheresoftware.b4a.objects.streams.File.Copy2(_in, _out);
                        }
                        _body = _out.toByteArray();
                    } else {
                        BA.Log(_request.Url + ": " + _con.getResponseCode() + " " + _con.getResponseMessage());
                    }
                    _con.disconnect();
                } catch (Exception e) {
                    BA.Log(_request.Url + ": " + e);
                }
                final byte[] _result = _body;
                // Posted so _complete, and through it JobDone, runs on the main thread rather than
                // on the pool thread.
                BA.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _job._complete(_result);
                        } catch (Exception e) {
                            // Wrapped because Runnable.run cannot throw checked exceptions.
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        });
        return "";
    }
}
