/*
 * Empties both caches of the given ImageLoader, the strong map first and then the soft-reference
 * map.
 */
package cn.evsavan.view;

final class CacheClearRunnable implements Runnable {
	final ImageLoader imageLoader;
	
	CacheClearRunnable(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
	
	@Override
	public final void run() {
		imageLoader.memoryCache.clear();
		imageLoader.softCache.clear();
	}
}
