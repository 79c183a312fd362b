package com.app.uitilites;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class Utils {

    /**
     * Applies the language ("ar", "en") to the default locale and to the resources of the context
     * and of its application, so activities opened afterwards follow it. Returns a context with
     * that configuration. A null or empty language keeps the context as it is.
     */
    @SuppressWarnings("deprecation")
    public static Context chagesLocatiolization(Context context, String lang) {
        if (lang == null || lang.trim().isEmpty()) return context;
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale); // also sets the layout direction (RTL for "ar")
        // a bare base context (Application.attachBaseContext) has no attached application yet
        Context app = context instanceof ContextWrapper ? context.getApplicationContext() : null;
        for (Context c : new Context[]{context, app}) {
            if (c == null) continue;
            Resources res = c.getResources();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return context.createConfigurationContext(config);
    }
}
