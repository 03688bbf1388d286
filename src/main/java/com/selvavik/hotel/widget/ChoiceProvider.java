package com.selvavik.hotel.widget;

/**
 * Supplies the list rows for CustomAlertDialog in provider mode.
 */
public interface ChoiceProvider {

    /**
     * Provide how many items to use.
     */
    abstract int getCount();


    /**
     * Provide item content.
     * 
     * @param itemIndex
     */
    abstract String getItemText(int itemIndex);

}
