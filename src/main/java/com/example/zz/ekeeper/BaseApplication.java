package com.example.zz.ekeeper;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The manifest's application. DataService builds its request queue from instance(), and the
 * screens that show pictures need ImageLoader ready before displayImage.
 */
public class BaseApplication extends Application {

    private static BaseApplication application;

    public static BaseApplication instance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
