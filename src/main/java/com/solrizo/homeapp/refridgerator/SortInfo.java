/*
 * Plain holder that pairs a sort option's title with its drawable; both fields are public and may
 * stay null.
 */
package com.solrizo.homeapp.refridgerator;

import android.graphics.drawable.Drawable;

public class SortInfo
{
    public String title;
    public Drawable image;
    
    public SortInfo()
    {
    }
    
    public SortInfo(String title, Drawable image)
    {
    	this.title=title;
    	this.image=image;
    }
}
