/*
 * Carries one URL string and acts as both a future callback and a command handler for it. buildUri
 * returns the URL with each map entry added as a query parameter. resolve always throws a
 * CommandException with code 12, a failed future is logged together with the URL, and success does
 * nothing.
 */
package app.security;

import naming.CommandException;

import android.net.Uri;

import androidx.media3.common.util.Log;

import app.commands.CommandHandler;

import com.google.android.gms.internal.ads.hB;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Map;

public final class CustomCommand implements FutureCallback, CommandHandler {
    public final String url;

    public CustomCommand(String str) {
        url = str;
    }

    public String buildUri(Map args) {
        Uri.Builder b = Uri.parse(url).buildUpon();
        // Entries are appended in the map's iteration order, and any query parameters already in
        // url are kept.
        for (Map.Entry<String, String> arg : ((Map<String, String>)args).entrySet()) {
            b.appendQueryParameter(arg.getKey(), arg.getValue());
        }
        return b.build().toString();
    }

    @Override
    public Object resolve() {
        throw new CommandException(url, 12);
    }

    @Override
    public void onFailure(Throwable th) {
        Log.w("MediaNtfMng", "custom command " + url + " produced an error: " + th.getMessage(), th);
    }

    @Override
    public void onSuccess(Object obj) {
    }

    public CustomCommand() {
        url = (String) hB.t.o();
    }
}
