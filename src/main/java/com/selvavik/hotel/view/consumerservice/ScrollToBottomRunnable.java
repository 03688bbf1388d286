/*
 * Selects the list position held in scrollPosition; scrollToBottom posts it with a 100 ms delay.
 */
package com.selvavik.hotel.view.consumerservice;

final class ScrollToBottomRunnable implements Runnable
{
    final ConsumerServiceActivity activity;

    ScrollToBottomRunnable(ConsumerServiceActivity consumerServiceActivity)
    {
        super();
	activity = consumerServiceActivity;
    }

    @Override
    public final void run()
    {
        activity.listView.setSelection(activity.scrollPosition);
    }
}
