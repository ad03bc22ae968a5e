/*
 * Caches downloaded bitmaps in two tiers and shows them in list rows. displayImage looks a URL up
 * first in the strong, access-ordered map and then in the soft-reference map. On a miss it sets a
 * placeholder and starts an ImageLoadTask, which downloads on a background thread, stores the
 * result through putBitmap and refreshes the adapter, so the row rebinds and hits the cache.
 * Beyond ten strong entries, ImageLruCache moves the eldest into softCache. Every displayImage
 * call pushes back a timer that clears both maps after ten idle seconds.
 */
package cn.evsavan.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.evsavan.free.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class ImageLoader {

	// LRU memory cache
	HashMap memoryCache = new ImageLruCache(this);
	
	/**
	 * Holds SoftReference values keyed by URL, so the garbage collector may reclaim evicted
	 * bitmaps; dead entries are removed when they are looked up.
	 */
	ConcurrentHashMap softCache = new ConcurrentHashMap(5);

    private Runnable clearCacheRunnable = new CacheClearRunnable(this);
    /**
     * Bound to the looper of the thread that constructs this loader; the cache-clearing task runs
     * there.
     */
    private Handler handler = new Handler();

    public static Bitmap downloadBitmap(String url) {
        final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        final HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 3000);
        HttpConnectionParams.setSocketBufferSize(params, 3000);
        
        HttpGet getRequest = null;
        try {
            getRequest = new HttpGet(url);
            HttpResponse response = client.execute(getRequest);
            final HttpEntity entity;
            final int iState = response.getStatusLine().getStatusCode();
            // Any status other than 200 yields null; the outer finally block still closes the
            // client.
            if (iState != HttpStatus.SC_OK) {
                return null;
            }
            entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);                
                    return bitmap;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (ClientProtocolException e) {           
            getRequest.abort();
            e.printStackTrace();
        } catch (IOException e) {
            getRequest.abort();
            e.printStackTrace();
        } finally {
            client.close();
        }
        return null;
    }
    
    private Bitmap getFromMemory(String url){
    	synchronized (memoryCache) {
    		// Callers synchronize on memoryCache because an access-ordered LinkedHashMap changes
    		// its structure even on get.
    		Bitmap bitmap = (Bitmap)memoryCache.get(url);
    		if(bitmap != null){
    			// 移动到集合尾部
    			memoryCache.remove(url);
    			memoryCache.put(url, bitmap);
            }
    		return bitmap;
		}
    }
    
    public final Bitmap getBitmap(String url){
    	Bitmap bitmap = getFromMemory(url);
    	if(bitmap == null){
    		SoftReference ref = (SoftReference)softCache.get(url);
    		if(ref != null){
    			bitmap = (Bitmap)ref.get();
    			// A cleared reference means the bitmap was collected, so the dead entry is
    			// dropped. Soft hits are not moved back into memoryCache.
    			if(bitmap == null){
    				softCache.remove(url);
    			}
    		}
    	}
    	
    	return bitmap;
    }
    
	public final void putBitmap(String url, Bitmap bitmap) {
		if(bitmap == null || url == null)
			return ;
		
		synchronized (memoryCache) {
			memoryCache.put(url, bitmap);
		}
	}

	public final void displayImage(String url, BaseAdapter adapter,
			ImageView imageView) {
		// Removing before posting restarts the ten-second countdown, so the caches are cleared
		// only after ten seconds without a display call.
		handler.removeCallbacks(clearCacheRunnable);
		handler.postDelayed(clearCacheRunnable, 10000);
		
		Bitmap bitmap = getBitmap(url);
		if (bitmap == null) {
			 imageView.setImageResource(R.drawable.ic_shangpin);
		     new ImageLoadTask(this).execute(url, adapter, imageView);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
}
