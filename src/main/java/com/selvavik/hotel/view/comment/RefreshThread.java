package com.selvavik.hotel.view.comment;

/**
 * Keeps asking the tag view to redraw, so tags can animate.
 */
final class RefreshThread extends Thread
{
    final CustomTagImageView tagImageView;

    RefreshThread(CustomTagImageView customtagimageview)
    {
        super();
        tagImageView = customtagimageview;
    }

    // redraws the view about every 15 ms, until the thread is interrupted
    @Override
    public final void run()
    {
        int i = 0;
        do
        {
            // i grows by 5 after each 5 ms sleep, so a redraw comes once i reaches 15, about every
            // 15 ms.
            if (i > 10)
            {
                tagImageView.postInvalidate();
                i = 0;
            }
            try
            {
                sleep(5L);
            }
            catch (InterruptedException interruptedexception)
            {
                // An interrupt is logged and ends the loop.
                interruptedexception.printStackTrace();
                return;
            }
            i += 5;
        } while (true);
    }
}
