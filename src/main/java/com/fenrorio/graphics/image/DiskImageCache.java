/*
 * Persists bitmaps for Volley's ImageLoader in a DiskLruCache folder under the app cache
 * directory, with one value per entry. putBitmap compresses a bitmap through an editor into the
 * entry's single stream and commits it, and getBitmap opens a snapshot and decodes that stream.
 * clear deletes the folder and reopens it, using the context, name and size kept from the
 * constructor.
 */
package com.fenrorio.graphics.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskImageCache implements ImageLoader.ImageCache{
    private DiskLruCache diskCache;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 70;
    private static int bufferSize = 8192;
    private String cacheName = null;
    private int maxSize = 0;
    private Context context;

    public DiskImageCache(final Context context,
                          final String cacheName,
                          final int maxSize,
                          final Bitmap.CompressFormat compressFormat,
                          final int quality){

        // open runs before the compressFormat and quality assignments, so if it throws, those two
        // keep JPEG and 70 and diskCache stays null.
        try{
            final File diskCacheDir = cacheFile(context, cacheName);
            this.context = context;
            this.cacheName = cacheName;
            this.maxSize = maxSize;
            // App version 1 and one value per entry, so index 0 is the only stream read and
            // written below.
            diskCache = DiskLruCache.open(diskCacheDir, 1, 1, maxSize);
            this.compressFormat = compressFormat;
            this.quality = quality;
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    private File cacheFile(Context context, String uniqueName){
        final String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    private boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor editor)
            throws IOException{
        OutputStream out = null;
        try{
            out = new BufferedOutputStream(editor.newOutputStream(0), bufferSize);
            return bitmap.compress(compressFormat, quality, out);
        }finally{
            if(out != null){
                out.close();
            }
        }
    }

    public void clear(){
        try{
            // delete closes the cache and removes its folder, so a fresh cache must be opened
            // before the next get or put.
            diskCache.delete();
            try{
                File diskCacheDir = cacheFile(context, cacheName);
                diskCache = DiskLruCache.open(diskCacheDir, 1, 1, maxSize);
            }catch(IOException e){
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        // The key is the decimal form of the hash of the string passed in. For example, a hash of
        // -42 gives the key "-42", and strings with equal hashes share one entry.
        final String key = String.valueOf(url.hashCode());
        DiskLruCache.Snapshot snapshot = null;
        try{
            snapshot = diskCache.get(key);
            if(snapshot == null){
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            Bitmap bitmap = null;
            if(in!=null)
            {
                // decodeStream yields null for bytes it cannot decode, so a cache hit can still
                // return null.
                bitmap = BitmapFactory.decodeStream(new BufferedInputStream(in, bufferSize));
            }
            return bitmap;
        }catch(final IOException e){
            e.printStackTrace();
        }
        finally{
            if(snapshot != null){
                snapshot.close();
            }
        }
        return null;
    }

    @Override
    public void putBitmap(String url, Bitmap bmp) {

        final String key = String.valueOf(url.hashCode());
        DiskLruCache.Editor editor = null;
        try{
            // edit returns null while another edit of this key is open, and the put is then
            // dropped.
            editor = diskCache.edit(key);
            if(editor == null){
                return;
            }
            if(writeBitmap(bmp, editor)){
                // Only a successful compress is committed. Otherwise the edit is aborted, so no
                // partial entry becomes readable.
                diskCache.flush();
                editor.commit();
            } else{
                editor.abort();
            }
        }catch(final IOException e){
            // Aborting after an I/O failure releases the key for later edits; an error from abort
            // itself is ignored.
            try{
                if(editor != null){
                    editor.abort();
                }
            }catch(final IOException ignored){
            }
        }
    }
}
