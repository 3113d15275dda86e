/*
 * Application subclass that, when the process starts, stores itself in a static field, loads the
 * iconfont.ttf asset into one shared Typeface and initializes the global ImageLoader. Images get a
 * loading placeholder and a failure drawable, are cached in memory and on disk, and are capped at
 * 480 by 800 in the memory cache. Both getters return values that onCreate fills in.
 */
package com.example.utx.Application;

import android.app.Application;
import android.graphics.Typeface;

import com.example.utx.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Myapplication extends Application {
    private static Myapplication instance;
    private Typeface iconTypeFace;
    //单例模式中获取唯一的MyApplication实例
    public static synchronized Myapplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }
    public Typeface getIconTypeFace() {
        return iconTypeFace;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A missing or unreadable asset makes createFromAsset throw, so startup fails here.
        iconTypeFace=Typeface.createFromAsset(getAssets(),"iconfont.ttf");//这个是字体图标的资料

        DisplayImageOptions options=new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.loginlose)  //加载失败时显示的图片
                .showImageOnLoading(R.drawable.login)  //加载中显示的图片
                .cacheInMemory(true)   //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)   //设置下载的图片是否缓存在SD卡中
                .build();
        ImageLoaderConfiguration configuration=new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480,800)
                .defaultDisplayImageOptions(options)
                .build();
        //Initialize ImageLoader with configuration
        ImageLoader.getInstance().init(configuration);
    }

}
