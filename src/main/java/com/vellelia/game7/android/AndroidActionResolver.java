/*
 * Routes game requests to the Android platform: some open or share links through activities, some
 * drive text-to-speech, others become Message codes posted to a shared Handler, and the rest
 * forward to the launcher activity. The static handler, tts and context fields must be assigned
 * before calls that use them; handler and context are dereferenced without a null check, while tts
 * is checked first.
 */
package com.vellelia.game7.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.vellelia.game7.Game2;
import com.vellelia.game7.TextLogSink;

import java.util.Locale;

public final class AndroidActionResolver implements TextLogSink {
	static Handler handler;
	static TextToSpeech tts;
	static Context context;
	
	@Override
	public final void appendText(String uri) {
        try {
        	Uri webpage = Uri.parse(uri);
        	Intent myIntent = new Intent(Intent.ACTION_VIEW , webpage);
        	context.startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
        	Log.w("DemoApp", "openUri: Activity Not Found");
        }
	}
	@Override
	public final void putFour(String message, String url, String title, String description) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // URL, title and description are joined with single spaces into one plain-text body, and
        // message becomes the chooser's title.
        intent.putExtra(Intent.EXTRA_TEXT, url + " " + title + " " + description);
        intent.setType("text/plain");
        try {
            context.startActivity(Intent.createChooser(intent, message));
        }
        catch (ActivityNotFoundException e)      {
            Log.w("DemoApp", "shareUs: Activity Not Found");
        }
	}
	@Override
	public final void openFacebookPage() {
        // Try the native app page first, fall back to the web page
        try {
            // Any exception here, not only a missing activity, falls through to the web address,
            // which appendText opens and guards with its own catch.
            Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000/"));
            context.startActivity(facebookAppIntent);
        } catch (Exception e) {
            appendText("https://www.facebook.com/examplepage");
        }
	}
	@Override
	public final void setFlagAt(Boolean show, int Duration) {
        Message m = new Message();
        // The flag is sent as code 1 or 0 in what, with Duration riding in arg1.
        m.what = ((show.booleanValue())?1:0);
        m.arg1 = Duration;
        handler.sendMessage(m);
	}
	@Override
	public final void setFlag(Boolean show) {
		// Codes 4 and 5 carry this flag, separate from the 1/0 pair above and the 8/9 pair below.
		handler.sendEmptyMessage(((show.booleanValue())?4:5));
	}
	@Override
	public final void setEnabled(boolean enabled) {
		handler.sendEmptyMessage((enabled) ? 8 : 9);
	}
	@Override
	public final void setLocale(Locale locale) {
        if (tts != null) {
    		try {
    			int ttsLang = tts.isLanguageAvailable(locale);
    		    // The language is applied only when it is neither missing data nor unsupported,
    		    // and rate and pitch are then reset to 1.
    		    if (ttsLang != TextToSpeech.LANG_MISSING_DATA && ttsLang != TextToSpeech.LANG_NOT_SUPPORTED)
    		    {
    		    	tts.setLanguage(locale);
    		    	tts.setSpeechRate(1);
    		    	tts.setPitch(1);
    		    	System.out.println("Android: SetLanguage(" + locale.toString() + ")");
    		    }		    	
    		    else
    		    	Log.e("TTS", "SetLanguage (" + locale.toString() + ") : Language is not supported");
    		} catch (Exception ignore) {
    			Game2.logCrash("ActionResolver.SetLanguage", ignore);
    		}

        }
	}
	@Override
	public final void removeEntry(String text) {
        if (tts != null && text.length() != 0) {
    		try {
    			// QUEUE_FLUSH drops any utterance still queued, so each call replaces whatever was
    			// being spoken.
    			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    		} catch (Exception ignore) {
    		}
        }
	}
	@Override
	public final void setLimit(int state) {
		// The raw state becomes the message code, so values 0, 1, 4, 5, 8 or 9 reach the handler
		// as the same codes the flag methods send.
		handler.sendEmptyMessage(state);
	}
	@Override
	public final void putAt(int what, int arg0, Object obj) {
        Message m = new Message();
        m.what = what;
        m.arg1 = arg0;
        m.obj = obj;
        handler.sendMessage(m);
	}
	
	@Override
	public final void selectEntry(String key) {
		((AndroidLauncher7)context).selectEntry(key);
	}

	@Override
	public final void putFormatted(String key, String name, Object value) {
		((AndroidLauncher7)context).putFormatted(key, name, value);
	}

	@Override
	public final void putFormattedArgs(String key, String [] names,
			Object[] values) {
		((AndroidLauncher7)context).putFormattedArgs(key, names, values);
	}
	@Override
	public final void commit() {
		AndroidLauncher7.commit();
	}
}
