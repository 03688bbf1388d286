/*
 * Callback interface for reacting to the index of a newly selected page.
 */
package com.selvavik.hotel.view;

public interface PageSelectedCallback
{
    void onPageSelected(int position);
}
