/*
 * Serves the picture pages to the goods pager from a list of prebuilt views, adding and removing
 * them by position. It starts each picture's download the first time its page becomes primary.
 */
package cn.evsavan.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.evsavan.view.CustomViewPager;

import java.util.List;

final class GoodsImagePagerAdapter extends PagerAdapter {

	final GoodsDetailActivity activity;
	
    /**
     * Prebuilt page views, indexed by page position.
     */
    public List items;
    
    public GoodsImagePagerAdapter(GoodsDetailActivity activity, List items){
    	this.activity = activity;
        this.items = items;
    }

    @Override
    public final void destroyItem(View view, int position, Object obj){
        ((CustomViewPager)view).removeView((View)items.get(position));
    }

    @Override
    public final int getCount(){
        return items.size();
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position){
        // The view is inserted at index 0. An add that throws is only logged, and the item is
        // still returned.
        try{
            ((CustomViewPager)container).addView((View)items.get(position), 0);
        }
        catch (Exception e){
            e.printStackTrace();
        }        
        return items.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object){
        // instantiateItem returns the view itself as the page object, so identity decides the
        // match.
        return view == object;
    }
    
    @Override
    public final void setPrimaryItem(ViewGroup container, int position,Object object){
    	// Each picture is requested once, the first time its page is primary; picRequested and picUrls
    	// must match items in length and order.
    	if (!activity.picRequested[position]){
	    	GoodsDetailActivity.loadPics(activity.picUrls[position], position, activity.picHandler);
			activity.picRequested[position] = true;
		}
    }
    
}
