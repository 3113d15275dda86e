/*
 * Configures the global ImageLoader once when the process starts. Images show one drawable while
 * loading and another on failure, are cached both in memory and on disk, and are kept in the
 * memory cache at no more than 480 by 800.
 */
package com.example.utx;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Myapplication extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();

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
