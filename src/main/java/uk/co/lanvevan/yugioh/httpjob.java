package uk.co.lanvevan.yugioh;

import android.graphics.BitmapFactory;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * One HTTP download. httputils2service runs it off the main thread; when it ends, JobDone is raised
 * with this job on the target, a class instance or a module.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Shared by all jobs and filled when the first job initialises.
     */
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.yugioh.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // class_globals runs on every initialise. Reinitialising a job clears its name, target,
        // request and response before _initialize sets the new name and target.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /** The request that _download makes; its timeout may be set until the job is submitted. */
    public static class _httprequest {
        public String Url = "";
        /**
         * 30000 ms is 30 s. The service uses it as both the connect timeout and the read timeout.
         */
        public int Timeout = 30000;

        public void setTimeout(int _ms) {
            Timeout = _ms;
        }
    }

    public String _jobname = "";
    public boolean _success = false;
    public Object _target = null;
    public _httprequest _request = null;
    public byte[] _response = null;

    public String _class_globals() throws Exception {
        _jobname = "";
        _success = false;
        _target = null;
        _request = null;
        _response = null;
        return "";
    }

    public String _initialize(BA _ba, String _name, Object _targetmodule) throws Exception {
        innerInitialize(_ba);
        _jobname = _name;
        _target = _targetmodule;
        return "";
    }

    /** Submits the download after the current event, so the caller can still set the timeout. */
    public String _download(String _link) throws Exception {
        // These are cleared so a reused job does not report the result of its previous download.
        _success = false;
        _response = null;
        _request = new _httprequest();
        _request.Url = _link;
        // The request is read when this posted runnable runs, after the current code returns. A
        // timeout set through _getrequest before then still applies.
        BA.handler.post(new Runnable() {
            @Override
            public void run() {
                httputils2service._submitjob(httpjob.this);
            }
        });
        return "";
    }

    public _httprequest _getrequest() throws Exception {
        return _request;
    }

    /** Called by httputils2service on the main thread with the response body, or null when it failed. */
    public String _complete(byte[] _body) throws Exception {
        _response = _body;
        _success = _body != null;
        // JobDone is raised later on the target, not inside this call.
        anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba, _target, "JobDone", this);
        return "";
    }

    public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _getinputstream() throws Exception {
        anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
        // This needs _success, because _response is null after a failure or after _release.
        _in.setObject(new ByteArrayInputStream(_response));
        return _in;
    }

    public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _getbitmap() throws Exception {
        anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
        // decodeByteArray returns null when the data is not an image it can decode.
        _b.setObject(BitmapFactory.decodeByteArray(_response, 0, _response.length));
        return _b;
    }

    /** Frees the downloaded data; the job can download again. */
    public String _release() throws Exception {
        _response = null;
        return "";
    }
}
