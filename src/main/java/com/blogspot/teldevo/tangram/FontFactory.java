/*
 * Loads typefaces from the app's assets on first use and caches each one in its enum constant.
 * init must run before the first getFont call, because loadFont reads the static AssetManager that
 * init sets. MainActivity calls init in onCreate with the application context.
 */
package com.blogspot.teldevo.tangram;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public final class FontFactory {

    public static void init(Context aContext){
        assetManager = aContext.getAssets();
    }
    
    private static AssetManager assetManager;
    public enum Fonts{
        
        TC("fonts/tc.ttf");
        
        private String path;
        private Typeface loadedFont;
        
        private Fonts(String aFontPath){
            path = aFontPath;
            loadedFont = null;
        }
        
        public String getPath(){
            return path;
        }
        
        /**
         * Replaces the cached typeface; passing null makes the next getFont reload it from the
         * path.
         */
        public void setLoadedFont(Typeface aLoadedFont){
            loadedFont = aLoadedFont;
        }
        
        public Typeface getFont(){
            if (loadedFont == null){
                loadedFont = FontFactory.loadFont(this);
            }
            return loadedFont;
        }
    }
    
    private static Typeface loadFont(Fonts aFont){
        return Typeface.createFromAsset(assetManager, aFont.getPath());
    }
}
