package cn.evsavan.view;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class ImageLruCache extends LinkedHashMap {
	
	final ImageLoader imageLoader;
	
	ImageLruCache(ImageLoader imageLoader) {
		// true selects access order, so the eldest entry is the least recently used one.
		super(5, 0.75f, true);
		this.imageLoader = imageLoader;
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry eldest) {
		// over 10 entries: move the eldest into the soft cache and drop it here
		if(size() > 10){
			imageLoader.softCache.put((String)eldest.getKey(), new SoftReference((Bitmap)eldest.getValue()));
			return true;
		}else {
			return false;
		}
	}
}
