/*
 * A square image view on which the user places, drags, rotates, edits and deletes text tags.
 * onTouchEvent runs a small state machine over drawMode (None, NewTag, EditTag) and touchMode. It
 * builds the three overlay button rectangles in hotRects and changes tags and selectedIndex.
 * onDraw lays out every tag and writes its right and bottom back into bounds, which later touches
 * use for hit tests and drag clamping. It then draws the NewTag overlay or calls drawEditMode,
 * which animate from drawStartTime. All coordinates assume a screenWidth-sized square scaled from
 * a 720-unit design width, and tutorial flags are kept in the "tag_view" SharedPreferences.
 */
package com.selvavik.hotel.view.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yibai.hotel.view.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 原图显示UI
 *
 */
public class CustomTagImageView extends ImageView
{
    // 按下位置坐标
    private float touchX = 0, touchY = 0;
    /**
     * Used to read and write the "tag_view" SharedPreferences that hold the tutorial flags.
     */
    private Context context;
    /**
     * None means no overlay, NewTag shows the create-tag menu, and EditTag shows the edit menu for
     * the tag at selectedIndex. Either overlay closes on the next tap-up, whatever that tap hits.
     */
    private DrawMode drawMode = DrawMode.None;
    /**
     * Set to Hold on every ACTION_DOWN and changed to Move once a drag step is applied. On
     * ACTION_UP, Hold therefore means a tap and any other value means a finished drag.
     */
    private TouchMode touchMode;
    /**
     * Hit rectangles of the three overlay buttons, rebuilt each time an overlay opens: index 0 is
     * the left button, 1 the middle, 2 the right. The drawing code also uses each rectangle's top
     * as the resting point of that button's drop-in animation.
     */
    private List<Rect> hotRects = new ArrayList<Rect>();
    /**
     * The create-tag menu opens on an empty-area tap only while this is false.
     */
    private boolean newTagStarted;
    /**
     * Where the tap that opened the create-tag menu landed. A tag created from that menu starts
     * here as a zero-size rectangle, and onDraw then grows it to fit its label.
     */
    private float downX;
    private float downY;
    /**
     * Time in milliseconds at which the current overlay opened; the fade-in and drop-in animations
     * measure elapsed time from it.
     */
    private long drawStartTime;
    /**
     * Each overlay button falls from y = 0 to its hot rectangle top over this many milliseconds.
     */
    private long animDuration = 200L;
    /**
     * Stagger between buttons: the middle one starts this long after the left one, and the right
     * one twice as long after it.
     */
    private long animDelay = 50L;
    /**
     * Tags in drawing order; selectedIndex is an index into this list. bounds.left and top come
     * from touches, while right and bottom are rewritten by every draw.
     */
    private List<TagItem> tags = new ArrayList<TagItem>();
    /**
     * Shared by all drawing; each block sets color and text size again because the blocks before
     * it leave different values.
     */
    private Paint paint;
    private TagListener listener;
    Bitmap deleteIcon;
    Bitmap editIcon;
    Bitmap rotateIcon;
    Bitmap deleteButtonIcon;
    Bitmap editButtonIcon;
    /**
     * Index of the tag under the last ACTION_DOWN, or -1 for none. It is kept while the edit menu
     * is open so that the menu's buttons act on that tag.
     */
    private int selectedIndex = -1;
    /**
     * Filled only by the first setImageBitmap call and never replaced afterwards.
     */
    private Bitmap scaledBackground;
    /**
     * Display width in pixels, used as both the width and the height of the square working area
     * for clamping, overlays and menu centering.
     */
    int screenWidth;
    Bitmap tagIconNormal;
    Bitmap tagIconLocation;
    Bitmap tagNormalIcon;
    Bitmap tagPriceIcon;
    Bitmap tagLocationIcon;

    /**
     * All three constructors store the context and run initView, so scale, screenWidth and the
     * icons are ready before the first touch or draw.
     */
    public CustomTagImageView(Context context)
    {
        super(context);
        this.context = context;
        this.initView();
    }

    public CustomTagImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        this.initView();
    }

    public CustomTagImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        this.initView();
    }

    /**
     * Reads the screen width, derives scale and loads every icon bitmap once, so that touch
     * handling and drawing can size hit rectangles and layouts from them. Each drawable is cast to
     * BitmapDrawable, so each resource must decode to a plain bitmap or the cast throws.
     */
    private void initView()
    {
        screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Design numbers assume a 720-pixel-wide screen. On a 1080-pixel display scale is 1.5, so
        // a 70-unit gap becomes 105 pixels and a 25-unit text size becomes 37.5.
        scale = screenWidth / 720.0f;

        tagNormalIcon = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.new_tag_normal)).getBitmap();
        tagNormalIcon = new WeakReference<Bitmap>(tagNormalIcon).get();
        tagPriceIcon = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.new_tag_price)).getBitmap();
        tagPriceIcon = new WeakReference<Bitmap>(tagPriceIcon).get();
        tagLocationIcon = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.new_tag_location)).getBitmap();
        tagLocationIcon = new WeakReference<Bitmap>(tagLocationIcon).get();
        deleteIcon = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.edit_tag_delete)).getBitmap();
        deleteIcon = new WeakReference<Bitmap>(deleteIcon).get();
        editIcon = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.edit_tag_edit)).getBitmap();
        editIcon = new WeakReference<Bitmap>(editIcon).get();
        rotateIcon = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.edit_tag_rotate)).getBitmap();
        rotateIcon = new WeakReference<Bitmap>(rotateIcon).get();
        tagIconNormal = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.tag_icon_normal)).getBitmap();
        tagIconNormal = new WeakReference<Bitmap>(tagIconNormal).get();
        tagIconLocation = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.tag_icon_location)).getBitmap();
        tagIconLocation = new WeakReference<Bitmap>(tagIconLocation).get();
        // These load the same two resources as deleteIcon and editIcon above.
        deleteButtonIcon = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.edit_tag_delete)).getBitmap();
        deleteButtonIcon = new WeakReference<Bitmap>(deleteButtonIcon).get();
        editButtonIcon = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.edit_tag_edit)).getBitmap();
        editButtonIcon = new WeakReference<Bitmap>(editButtonIcon).get();
        // Anti-aliasing applies to all text and bitmaps drawn with this shared paint.
        paint = new Paint();
        paint.setAntiAlias(true);
        new RefreshThread(this).start();
    }

    /**
     * Returns true for every event so that the view keeps receiving the MOVE and UP events of the
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            touchX = event.getX();
            touchY = event.getY();
            touchMode = TouchMode.Hold;
            // While the edit menu is open, a down only records its position. It leaves
            // selectedIndex on the tag being edited so that the menu tap handled in ACTION_UP acts
            // on that tag.
            if (drawMode == DrawMode.EditTag)
            {
                break;
            }
            selectedIndex = -1;
            // The loop runs only in None mode, so no tag can be picked while the create-tag menu
            // is open and the tap goes to that menu. The first tag in list order whose bounds
            // contain the point wins.
            for (int i = 0; drawMode == DrawMode.None && i < tags.size(); i++)
            {
                TagItem tag = tags.get(i);
                if (hitTest(touchX, touchY, tag.bounds))
                {
                    selectedIndex = i;
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // A drag step is applied only when a tag is selected, no edit menu is open, and the
            // finger has moved more than 3 pixels on both axes from the anchor. A move of 10 px
            // right and 2 px down is ignored, so small jitters keep touchMode at Hold and still
            // count as a tap.
            if (selectedIndex == -1 || drawMode == DrawMode.EditTag || Math.abs(event.getX() - touchX) <= 3
                    || Math.abs(event.getY() - touchY) <= 3)
            {
                break;
            }
            touchMode = TouchMode.Move;
            // The new top-left corner is the old one plus the finger's offset from the anchor. For
            // example, left 100 with the finger 20 px right of the anchor gives 120.
            int newX = (int) (tags.get(selectedIndex).bounds.left + event.getX() - touchX);
            int newY = (int) (tags.get(selectedIndex).bounds.top + event.getY() - touchY);
            if (newX <= 0)
            {
                newX = 0;
            }
            if (newY <= 0)
            {
                newY = 0;
            }

            // 标签超出右侧或底部时贴边放置
            if (tags.get(selectedIndex).bounds.right + event.getX() - touchX >= screenWidth)
            {
                // Clamps the right edge to the working area. With screenWidth 720 and a tag 200
                // wide, a right edge that would pass 720 puts left at 520. The bottom check below
                // also uses screenWidth because the area is square.
                newX = screenWidth - (tags.get(selectedIndex).bounds.right - tags.get(selectedIndex).bounds.left);
            }
            if (tags.get(selectedIndex).bounds.bottom + event.getY() - touchY >= screenWidth)
            {
                newY = screenWidth - (tags.get(selectedIndex).bounds.bottom - tags.get(selectedIndex).bounds.top);
            }
            // Only left and top move here. Right and bottom keep their old values until the next
            // onDraw recomputes them from the new corner.
            tags.get(selectedIndex).bounds.left = newX;
            tags.get(selectedIndex).bounds.top = newY;
            // Resetting the anchor makes each drag step relative to the previous event rather than
            // to the original down point.
            touchX = event.getX();
            touchY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            // Click
            if (touchMode != TouchMode.Hold)
            {
                // After a drag, release only clears the selection and marks the gesture as
                // released.
                selectedIndex = -1;
                touchMode = TouchMode.Release;
                break;
            }
            // Any tap, whatever it hits, also clears the SHARED_PREFERENCES_CUSTOM_TAG_TUTORIAL
            // flag below.
            touchMode = TouchMode.Click;

            // 不需要再提示
            context.getSharedPreferences("tag_view", Context.MODE_PRIVATE).edit()
                    .putBoolean("SHARED_PREFERENCES_CUSTOM_TAG_TUTORIAL", false).commit();

            // Tap on empty area. The break at the end of this block leaves the whole event switch,
            // so the selected-tag code below runs only when selectedIndex is set.
            if (selectedIndex == -1)
            {
                try
                {
                    // Tag not selected
                    Log.i(this.getClass().getName(), "touchTag = null");
                    switch (drawMode)
                    {
                    case None:
                        Log.i(this.getClass().getName(), "touchTag = null, drawingMode = None ");
                        if (!newTagStarted)
                        {
                            // The tap point is saved first because hotRects is about to be rebuilt
                            // and the new tag will be placed here.
                            downX = touchX;
                            downY = touchY;
                            hotRects.clear();
                            Rect editButtonBounds = new Rect();
                            Rect mainButtonBounds = new Rect();
                            Rect deleteButtonBounds = new Rect();
                            // With screenWidth 720, a 100-wide main icon, a 100-wide left icon and
                            // scale 1: main.left = 310, left button at 310 - 70 - 100 = 140, right
                            // button at 310 + 70 + 100 = 480. That leaves a 70-unit gap on each
                            // side of the main button.
                            mainButtonBounds.left = (screenWidth - tagNormalIcon.getWidth()) / 2;
                            editButtonBounds.left = mainButtonBounds.left - (int) (scale * 70) - tagLocationIcon.getWidth();
                            deleteButtonBounds.left = mainButtonBounds.left + (int) (scale * 70) + tagNormalIcon.getWidth();
                            // The menu is centered vertically in the square area too. For example,
                            // a 100-high icon on a 720 screen gets top 310.
                            mainButtonBounds.top = (screenWidth - tagNormalIcon.getHeight()) / 2;
                            editButtonBounds.top = mainButtonBounds.top;
                            deleteButtonBounds.top = mainButtonBounds.top;
                            editButtonBounds.right = editButtonBounds.left + tagLocationIcon.getWidth();
                            mainButtonBounds.right = mainButtonBounds.left + tagNormalIcon.getWidth();
                            // The right button takes its width and height from tagPriceIcon, while
                            // its left position was spaced using tagNormalIcon's width.
                            deleteButtonBounds.right = deleteButtonBounds.left + tagPriceIcon.getWidth();
                            editButtonBounds.bottom = editButtonBounds.top + tagLocationIcon.getHeight();
                            mainButtonBounds.bottom = mainButtonBounds.top + tagNormalIcon.getHeight();
                            deleteButtonBounds.bottom = deleteButtonBounds.top + tagPriceIcon.getHeight();
                            hotRects.add(editButtonBounds);
                            hotRects.add(mainButtonBounds);
                            hotRects.add(deleteButtonBounds);
                            // Starts the fade and drop-in animation that onDraw plays for the
                            // create-tag overlay.
                            drawStartTime = new Date().getTime();
                            drawMode = DrawMode.NewTag;
                        }
                        break;
                    case NewTag:
                        Log.i(this.getClass().getName(), "touchTag = null, drawingMode = NewTag ");
                        // Any tap closes the create-tag menu; only a tap on the middle button also
                        // creates a tag.
                        drawMode = DrawMode.None;
                        if (hitTest(touchX, touchY, hotRects.get(1)))
                        {
                            // A tag is created only when the list does not hold exactly five tags.
                            if (tags.size() != 5)
                            {
                                // The new tag is a zero-size rectangle at the saved tap point,
                                // with type 101. Its text is a single space rather than empty,
                                // because onDraw removes tags whose text is null or empty.
                                Rect bounds = new Rect((int) downX, (int) downY, (int) downX, (int) downY);
                                TagItem tagItem = new TagItem();
                                tagItem.bounds = bounds;
                                tagItem.type = 101;
                                tagItem.text = " ";
                                tags.add(tagItem);
                                // The listener must have been set with setListener beforehand. It
                                // is called after the tag is already in the list.
                                listener.onTagCreated(tagItem);
                            }
                        }
                        // The new-tag tutorial flag is cleared whether or not a tag was created.
                        context.getSharedPreferences("tag_view", Context.MODE_PRIVATE).edit()
                                .putBoolean("SHARED_PREFERENCES_NEW_TAG_TUTORIAL", false).commit();
                        break;
                    default:
                        drawMode = DrawMode.None;
                        break;
                    }
                    break;
                }
                catch (Exception ex)
                {
                    // Any exception in the empty-area branch is printed, and the event is still
                    // consumed.
                    ex.printStackTrace();
                    break;
                }
            }

            // Tag selected
            Log.i(this.getClass().getName(), "touchTag != null");
            // Tap on a selected tag: None opens the edit menu, and EditTag handles a tap on that
            // menu.
            switch (drawMode)
            {
            case None:
                Log.i(this.getClass().getName(), "touchTag != null, drawingMode = None ");
                // The edit menu uses the same three-slot layout as the create menu but is sized by
                // the edit, rotate and delete icons. Index 0 is edit, 1 rotate and 2 delete,
                // matching the checks in the EditTag case.
                hotRects.clear();
                Rect editButtonBounds = new Rect();
                Rect mainButtonBounds = new Rect();
                Rect deleteButtonBounds = new Rect();
                mainButtonBounds.left = (screenWidth - rotateIcon.getWidth()) / 2;
                editButtonBounds.left = mainButtonBounds.left - (int) (scale * 70) - editIcon.getWidth();
                deleteButtonBounds.left = mainButtonBounds.left + (int) (scale * 70) + deleteIcon.getWidth();
                // The vertical position is taken from tagPriceIcon's height, while the heights
                // below use each button's own icon.
                mainButtonBounds.top = (screenWidth - tagPriceIcon.getHeight()) / 2;
                editButtonBounds.top = mainButtonBounds.top;
                deleteButtonBounds.top = mainButtonBounds.top;
                editButtonBounds.right = editButtonBounds.left + editIcon.getWidth();
                mainButtonBounds.right = mainButtonBounds.left + rotateIcon.getWidth();
                deleteButtonBounds.right = deleteButtonBounds.left + deleteIcon.getWidth();
                editButtonBounds.bottom = editButtonBounds.top + editIcon.getHeight();
                mainButtonBounds.bottom = mainButtonBounds.top + rotateIcon.getHeight();
                deleteButtonBounds.bottom = deleteButtonBounds.top + deleteIcon.getHeight();
                hotRects.add(editButtonBounds);
                hotRects.add(mainButtonBounds);
                hotRects.add(deleteButtonBounds);
                drawStartTime = new Date().getTime();
                // In EditTag mode onDraw calls drawEditMode, which reads tags.get(selectedIndex),
                // so the index must stay valid until the menu closes.
                drawMode = DrawMode.EditTag;
                break;
            case EditTag:
                Log.i(this.getClass().getName(), "touchTag != null, drawingMode = EditTag ");
                // The menu closes on any tap. Buttons are checked in the order edit, rotate,
                // delete, and a tap on none of them just closes the menu.
                drawMode = DrawMode.None;
                // onTagEdit receives the TagItem object held in tags itself.
                if (hitTest(touchX, touchY, hotRects.get(0)))
                {
                    // Press edit button
                    listener.onTagEdit(tags.get(selectedIndex));
                } else if (hitTest(touchX, touchY, hotRects.get(1)))
                {
                    // Press rotate button
                    if (tags.get(selectedIndex).rotated)
                    {
                        tags.get(selectedIndex).rotated = false;
                        int offset = (int) (34.0f * scale);
                        if (tags.get(selectedIndex).type == 103)
                        {
                            offset = (int) (30.0f * scale);
                        }
                        // Toggling rotation mirrors the tag about its pin. Un-rotating moves left
                        // to just short of the old right edge. Rotating moves left back by the
                        // full width minus the offset, which matches the drawn icon margins of
                        // 34 * scale, or 30 * scale for type 103.
                        tags.get(selectedIndex).bounds.left = tags.get(selectedIndex).bounds.right - offset;
                    } else
                    {
                        // Rotating moves left back by the width and then forward by the offset.
                        // With left 100, right 300, scale 1 and a type other than 103: 100 - 200 +
                        // 34 = -66. onDraw then recomputes right for the rotated layout.
                        tags.get(selectedIndex).rotated = true;
                        int offset = (int) (34.0f * scale);
                        if (tags.get(selectedIndex).type == 103)
                        {
                            offset = (int) (30.0f * scale);
                        }
                        tags.get(selectedIndex).bounds.left = tags.get(selectedIndex).bounds.left
                                - (tags.get(selectedIndex).bounds.right - tags.get(selectedIndex).bounds.left) + offset;
                    }
                } else if (hitTest(touchX, touchY, hotRects.get(2)))
                {
                    // Press delete button
                    tags.remove(selectedIndex);
                }
                // Selection is cleared after any menu action, including delete, so the index never
                // points at a removed or shifted tag.
                selectedIndex = -1;
                // Any tap on the edit menu clears the edit tutorial flag.
                context.getSharedPreferences("tag_view", Context.MODE_PRIVATE).edit()
                        .putBoolean("SHARED_PREFERENCES_EDIT_TAG_TUTORIAL", false).commit();
                break;
            default:
                break;
            }
            break;
        }
        // Logs the final touch mode of every event, including MOVE events.
        Log.i(this.getClass().getName(), "touch mode = " + touchMode);
        return true;
    }

    /**
     * Point-in-rectangle test that includes all four edges, so (10,10) lies inside a rectangle
     * (0,0,10,10). Only bounds[0] is read, and every caller passes a single rectangle.
     */
    private static boolean hitTest(float touchX, float touchY, Rect... bounds)
    {
        for (int i = 0; i <= 0; i++)
        {
            Rect bound = bounds[i];
            if (touchX >= bound.left && touchX <= bound.right && touchY >= bound.top && touchY <= bound.bottom)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the bitmap as usual and, on the first call only, keeps a screenWidth-square scaled
     * copy of it.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        super.setImageBitmap(bitmap);
        if (scaledBackground == null)
        {
            // Both target dimensions are screenWidth, so a non-square bitmap is stretched to a
            // square.
            scaledBackground = Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth, true);
        }
    }

    /**
     * Pixels per design unit, set once in initView as screenWidth / 720.
     */
    float scale;

    /**
     * The image is drawn first, then the tags, then any overlay dimming them. Tag layout also
     * writes bounds.right and bottom, which hit testing and drag clamping read, so a tag's size is
     * known only after it has been drawn once.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Draw each tag
        for (int i = 0; i < tags.size(); i++)
        {
            TagItem t = tags.get(i);
            // Label not input yet. Remove the tag.
            if (t.text == null || t.text.equals(""))
            {
                // A tag whose text is null or empty is dropped from the list here instead of being
                // drawn.
                tags.remove(i);
                continue;
            }
            // Draw tag border
            NinePatchDrawable textDrawable;
            // The selected tag uses the selected nine-patch and the others the normal one; a
            // rotated tag uses the mirrored variant of either.
            if (i == selectedIndex)
            {
                textDrawable = (NinePatchDrawable) this.getResources().getDrawable(
                        t.rotated ? R.drawable.tag_selected_rotate : R.drawable.tag_selected);
            } else
            {
                textDrawable = (NinePatchDrawable) this.getResources().getDrawable(
                        t.rotated ? R.drawable.tag_normal_rotate : R.drawable.tag_normal);
            }

            // Draw label text
            paint.setColor(Color.WHITE);
            // 25 design units, so 37.5 px at scale 1.5.
            paint.setTextSize(25.0f * scale);

            String label = t.text;
            if (t.type == 102)
            {
                // Type 102 labels are shown with the ￥ sign in front of the text.
                label = "￥" + t.text;
            }
            Rect textBounds = new Rect();
            int textWidth;
            // The label is split at "[". For example, "ab[x]cd" becomes ["ab", "x]cd"]: "ab" is
            // drawn as text, then an icon, then "cd". The "x" between the brackets is neither
            // measured nor drawn.
            String[] segments = label.split("\\[");
            paint.getTextBounds(segments[0], 0, segments[0].length(), textBounds);

            // textBounds is the ink rectangle of the string, so its width can be a little narrower
            // than the advance width.
            textWidth = textBounds.right - textBounds.left + 0;
            if (segments.length > 1)
            {
                for (int k = 1; k < segments.length; k++)
                {
                    // Each "[" adds 32 units for the icon, plus the width of the text after its
                    // "]". For "ab[x]cd" at scale 1, textWidth = width("ab") + 32 + width("cd").
                    textWidth += 32 * scale;
                    if (segments[k].split("\\]").length > 1)
                    {
                        String newSegment2 = segments[k].split("\\]")[1];
                        paint.getTextBounds(newSegment2, 0, newSegment2.length(), textBounds);
                        textWidth += textBounds.right - textBounds.left;
                    }
                }
            }

            // Unrotated layout: the pin icon sits at the tag's left edge and the label pill lies
            // to its right.
            if (!t.rotated)
            {
                // bounds -- 
                if (t.type == 103)
                {
                    Rect bound = new Rect();
                    bound.left = t.bounds.left;
                    // The outer box is textWidth + 78 units wide, and the pill starts 30 units in.
                    // That makes the pill textWidth + 48 wide, the same pill width as the other
                    // two layouts; the height is 54 units.
                    bound.right = bound.left + textWidth + (int) (78.0f * scale);
                    bound.top = t.bounds.top;
                    bound.bottom = bound.top + (int) (54.0f * scale);

                    // The icon is drawn before the pill so the pill overlaps it. The icon's top
                    // sits 30 units above the box bottom.
                    canvas.drawBitmap(tagIconLocation, bound.left, bound.bottom - 30 * scale, paint);
                    bound.left = t.bounds.left + (int) (30.0f * scale);
                    textDrawable.setBounds(bound);
                    textDrawable.draw(canvas);
                    // The first segment is measured again because the width loop above left
                    // textBounds holding the last segment. textWidth is reset here to serve as the
                    // drawing cursor.
                    paint.getTextBounds(segments[0], 0, segments[0].length(), textBounds);
                    // Text starts 30 units inside the pill, with its baseline 37 units below the
                    // top.
                    canvas.drawText(segments[0], bound.left + 30.0f * scale, bound.top + 37.0f * scale, paint);

                    textWidth = textBounds.right - textBounds.left + 0;
                    if (segments.length > 1)
                    {
                        for (int k = 1; k < segments.length; k++)
                        {
                            // Each bracketed part is shown as an icon_refresh drawable, 32 by 32
                            // units and 13 units below the top. The cursor then advances 32 units,
                            // plus the width of any text after the "]".
                            Drawable d = this.getResources().getDrawable(R.drawable.icon_refresh);
                            d.setBounds((int) (bound.left + 30.0f * scale + textWidth), (int) (bound.top + 13.0f * scale),
                                    (int) (bound.left + 30.0f * scale + textWidth + 32.0f * scale),
                                    (int) (bound.top + 13.0f * scale + 32.0f * scale));
                            d.draw(canvas);
                            textWidth += 32.0f * scale;
                            if (segments[k].split("\\]").length > 1)
                            {
                                String newSegment2 = segments[k].split("\\]")[1];
                                paint.getTextBounds(newSegment2, 0, newSegment2.length(), textBounds);
                                canvas.drawText(newSegment2, bound.left + 30.0f * scale + textWidth, bound.top + 37.0f * scale, paint);
                                textWidth += textBounds.right - textBounds.left;
                            }
                        }
                    }

                    // The whole outer box, icon area included, is stored back, while t.bounds.left
                    // stays where the touches put it.
                    t.bounds.right = bound.right;
                    t.bounds.bottom = bound.bottom;
                } else
                {
                    Rect bound = new Rect();
                    bound.left = t.bounds.left;
                    // 82 - 34 = 48, so the pill again comes out textWidth + 48 units wide, as in
                    // the other layouts.
                    bound.right = bound.left + textWidth + (int) (82.0f * scale);
                    bound.top = t.bounds.top;
                    bound.bottom = bound.top + (int) (54.0f * scale);

                    // The normal icon's top sits 20 units above the box bottom, compared with 30
                    // units for the type 103 icon.
                    canvas.drawBitmap(tagIconNormal, bound.left, bound.bottom - 20 * scale, paint);
                    bound.left = t.bounds.left + (int) (34.0f * scale);
                    textDrawable.setBounds(bound);
                    textDrawable.draw(canvas);
                    paint.getTextBounds(segments[0], 0, segments[0].length(), textBounds);
                    canvas.drawText(segments[0], bound.left + 30.0f * scale, bound.top + 37.0f * scale, paint);
                    textWidth = textBounds.right - textBounds.left + 0;
                    if (segments.length > 1)
                    {
                        for (int k = 1; k < segments.length; k++)
                        {
                            Drawable d = this.getResources().getDrawable(R.drawable.icon_refresh);
                            d.setBounds((int) (bound.left + 30.0f * scale + textWidth), (int) (bound.top + 13.0f * scale),
                                    (int) (bound.left + 30.0f * scale + textWidth + 32.0f * scale),
                                    (int) (bound.top + 13.0f * scale + 32.0f * scale));
                            d.draw(canvas);
                            textWidth += 32.0f * scale;
                            if (segments[k].split("\\]").length > 1)
                            {
                                String newSegment2 = segments[k].split("\\]")[1];
                                paint.getTextBounds(newSegment2, 0, newSegment2.length(), textBounds);
                                canvas.drawText(newSegment2, bound.left + 30.0f * scale + textWidth, bound.top + 37.0f * scale, paint);
                                textWidth += textBounds.right - textBounds.left;
                            }
                        }
                    }

                    t.bounds.right = bound.right;
                    t.bounds.bottom = bound.bottom;
                }
            } else
            {
                // bounds -|
                Rect bound = new Rect();
                bound.left = t.bounds.left;
                // Rotated layout: the pill starts at t.bounds.left and its text 18 units in. The
                // icon is drawn 8 units past the pill's right edge, outside the bounds stored for
                // the tag.
                bound.right = bound.left + textWidth + (int) (48.0f * scale);
                bound.top = t.bounds.top;
                bound.bottom = bound.top + (int) (54.0f * scale);

                textDrawable.setBounds(bound);
                textDrawable.draw(canvas);
                paint.getTextBounds(segments[0], 0, segments[0].length(), textBounds);
                canvas.drawText(segments[0], bound.left + 18.0f * scale, bound.top + 37.0f * scale, paint);

                textWidth = textBounds.right - textBounds.left + 0;
                if (segments.length > 1)
                {
                    for (int k = 1; k < segments.length; k++)
                    {
                        Drawable d = this.getResources().getDrawable(R.drawable.icon_refresh);
                        d.setBounds((int) (bound.left + 18.0f * scale + textWidth), (int) (bound.top + 13.0f * scale),
                                (int) (bound.left + 18.0f * scale + textWidth + 32.0f * scale),
                                (int) (bound.top + 13.0f * scale + 32.0f * scale));
                        d.draw(canvas);
                        textWidth += 32.0f * scale;
                        if (segments[k].split("\\]").length > 1)
                        {
                            String newSegment2 = segments[k].split("\\]")[1];
                            paint.getTextBounds(newSegment2, 0, newSegment2.length(), textBounds);
                            canvas.drawText(newSegment2, bound.left + 18.0f * scale + textWidth, bound.top + 37.0f * scale, paint);
                            textWidth += textBounds.right - textBounds.left;
                        }
                    }
                }

                if (t.type == 103)
                {
                    // The icon is chosen by type, with the same vertical offsets as in the
                    // unrotated layout.
                    canvas.drawBitmap(tagIconLocation, bound.right + 8.0f * scale, bound.bottom - 30 * scale, paint);
                } else
                {
                    canvas.drawBitmap(tagIconNormal, bound.right + 8.0f * scale, bound.bottom - 20 * scale, paint);
                }

                t.bounds.right = bound.right;
                t.bounds.bottom = bound.bottom;
            }
        }

        // drawingMode
        if (drawMode != null)
        {
            // The overlay is drawn after the tags so that it dims them.
            switch (drawMode)
            {
            case NewTag:
                // #99000000 paints a translucent black over the whole square working area.
                paint.setColor(Color.parseColor("#99000000"));
                canvas.drawRect(0, 0, screenWidth, screenWidth, paint);
                // The buttons fade in over 300 ms. At 150 ms the percentage is 0.5, giving alpha
                // 127, hex "7f" and color #7fFFFFFF.
                long delta = new Date().getTime() - drawStartTime;
                float percentage = delta / 300.0f;
                if (percentage >= 1)
                {
                    percentage = 1;
                }
                // Color.parseColor needs two hex digits for alpha. At 10 ms, 255 × 0.033 gives 8,
                // so "8" is padded to "08".
                String alpha = Integer.toHexString((int) (255 * percentage));
                if (alpha.length() == 1)
                {
                    alpha = "0" + alpha;
                }
                paint.setColor(Color.parseColor("#" + alpha + "FFFFFF"));
                // Drop-in position is elapsed time over animDuration times the resting top, capped
                // at that top. At 100 ms with a top of 310 the value is 155.
                float animValue1 = (float) delta / animDuration * hotRects.get(0).top;
                if (animValue1 >= hotRects.get(0).top)
                {
                    animValue1 = hotRects.get(0).top;
                }
                if (delta >= animDelay)
                {
                    // The middle button starts animDelay later. At 150 ms with a top of 310: (150
                    // - 50) / 200 × 310 = 155.
                    float animValue2 = (float) (delta - animDelay) / animDuration * hotRects.get(1).top;
                    if (animValue2 >= hotRects.get(1).top)
                    {
                        animValue2 = hotRects.get(1).top;
                    }

                    // Only the middle button's icon is drawn in the create menu, falling to its
                    // hot rectangle.
                    canvas.drawBitmap(tagNormalIcon, hotRects.get(1).left, animValue2, paint);
                }
                if (delta >= animDelay * 2)
                {
                    animValue1 = (float) (delta - animDelay * 2) / animDuration * hotRects.get(2).top;
                    if (animValue1 >= hotRects.get(2).top)
                    {
                        animValue1 = hotRects.get(2).top;
                    }
                }
                paint.setTextSize(28.0f * scale);
                // The label sits under the middle button at design position (332, 465).
                canvas.drawText("文字", 332 * scale, 465 * scale, paint);
                // The tutorial bubble is drawn only while the flag is true. The flag is cleared
                // right after drawing, so it appears on the first frame only.
                if (context.getSharedPreferences("tag_view", Context.MODE_PRIVATE).getBoolean("SHARED_PREFERENCES_NEW_TAG_TUTORIAL",
                        true))
                {
                    NinePatchDrawable textDrawable = (NinePatchDrawable) this.getResources().getDrawable(R.drawable.new_tag_tutorial);
                    Rect bound = new Rect();
                    // The bubble occupies design coordinates 94 to 570 horizontally and 491 to 591
                    // vertically.
                    bound.left = (int) (94.0f * scale);
                    bound.top = (int) (491.0f * scale);
                    bound.right = (int) (570.0f * scale);
                    bound.bottom = (int) (591.0f * scale);
                    textDrawable.setBounds(bound);
                    textDrawable.draw(canvas);
                    paint.setColor(Color.parseColor("#5D563A"));
                    context.getSharedPreferences("tag_view", Context.MODE_PRIVATE).edit()
                            .putBoolean("SHARED_PREFERENCES_NEW_TAG_TUTORIAL", false).commit();
                }
                break;
            case EditTag:
                // The edit overlay needs selectedIndex to point at a tag, which the touch handling
                // keeps while EditTag is active.
                drawEditMode(canvas);
                break;
            }
        }
    }

    /*
     * 编辑状态
     */
    private void drawEditMode(Canvas canvas)
    {
        // Dims the area and then redraws the selected tag above the dimming, so only that tag
        // stays bright, before animating the three edit buttons.
        paint.setColor(Color.parseColor("#99000000"));
        canvas.drawRect(0, 0, screenWidth, screenWidth, paint);
        // The selected style is always used here, whatever the tag's normal look.
        NinePatchDrawable textDrawable = (NinePatchDrawable) this.getResources().getDrawable(
                tags.get(selectedIndex).rotated ? R.drawable.tag_selected_rotate : R.drawable.tag_selected);

        paint.setColor(Color.WHITE);
        paint.setTextSize(25.0f * scale);

        // Label, price prefix and bracket width rules match the ones in onDraw.
        String label = tags.get(selectedIndex).text;
        if (tags.get(selectedIndex).type == 102)
        {
            label = "￥" + tags.get(selectedIndex).text;
        }
        Rect textBounds = new Rect();
        int textWidth;
        String[] segments = label.split("\\[");
        paint.getTextBounds(segments[0], 0, segments[0].length(), textBounds);

        textWidth = textBounds.right - textBounds.left + 0;
        if (segments.length > 1)
        {
            for (int k = 1; k < segments.length; k++)
            {
                textWidth += 32 * scale;
                if (segments[k].split("\\]").length > 1)
                {
                    String newSegment2 = segments[k].split("\\]")[1];
                    paint.getTextBounds(newSegment2, 0, newSegment2.length(), textBounds);
                    textWidth += textBounds.right - textBounds.left;
                }
            }
        }

        if (!tags.get(selectedIndex).rotated)
        {
            if (tags.get(selectedIndex).type == 103)
            {
                Rect bound = new Rect();
                bound.left = tags.get(selectedIndex).bounds.left;
                bound.right = bound.left + textWidth + (int) (78.0f * scale);
                bound.top = tags.get(selectedIndex).bounds.top;
                // The height is 52 units here rather than 54, so while editing the stored bottom
                // is 2 units shorter than the value onDraw wrote earlier in the same frame.
                bound.bottom = bound.top + (int) (52.0f * scale);

                canvas.drawBitmap(tagIconLocation, bound.left, bound.bottom - 30 * scale, paint);
                bound.left = tags.get(selectedIndex).bounds.left + (int) (30.0f * scale);
                textDrawable.setBounds(bound);
                textDrawable.draw(canvas);
                paint.getTextBounds(segments[0], 0, segments[0].length(), textBounds);
                canvas.drawText(segments[0], bound.left + 30.0f * scale, bound.top + 37.0f * scale, paint);

                textWidth = textBounds.right - textBounds.left + 0;
                if (segments.length > 1)
                {
                    for (int k = 1; k < segments.length; k++)
                    {
                        Drawable d = this.getResources().getDrawable(R.drawable.icon_refresh);
                        d.setBounds((int) (bound.left + 30.0f * scale + textWidth), (int) (bound.top + 13.0f * scale),
                                (int) (bound.left + 30.0f * scale + textWidth + 32.0f * scale),
                                (int) (bound.top + 13.0f * scale + 32.0f * scale));
                        d.draw(canvas);
                        textWidth += 32.0f * scale;
                        if (segments[k].split("\\]").length > 1)
                        {
                            String newSegment2 = segments[k].split("\\]")[1];
                            paint.getTextBounds(newSegment2, 0, newSegment2.length(), textBounds);
                            canvas.drawText(newSegment2, bound.left + 30.0f * scale + textWidth, bound.top + 37.0f * scale, paint);
                            textWidth += textBounds.right - textBounds.left;
                        }
                    }
                }

                // These values overwrite the bounds onDraw wrote earlier in this frame.
                tags.get(selectedIndex).bounds.right = bound.right;
                tags.get(selectedIndex).bounds.bottom = bound.bottom;
            } else
            {
                Rect bound = new Rect();
                bound.left = tags.get(selectedIndex).bounds.left;
                bound.right = bound.left + textWidth + (int) (82.0f * scale);
                bound.top = tags.get(selectedIndex).bounds.top;
                bound.bottom = bound.top + (int) (52.0f * scale);

                canvas.drawBitmap(tagIconNormal, bound.left, bound.bottom - 20 * scale, paint);
                bound.left = tags.get(selectedIndex).bounds.left + (int) (34.0f * scale);
                textDrawable.setBounds(bound);
                textDrawable.draw(canvas);
                paint.getTextBounds(segments[0], 0, segments[0].length(), textBounds);
                canvas.drawText(segments[0], bound.left + 30.0f * scale, bound.top + 37.0f * scale, paint);
                textWidth = textBounds.right - textBounds.left + 0;
                if (segments.length > 1)
                {
                    for (int k = 1; k < segments.length; k++)
                    {
                        Drawable d = this.getResources().getDrawable(R.drawable.icon_refresh);
                        d.setBounds((int) (bound.left + 30.0f * scale + textWidth), (int) (bound.top + 13.0f * scale),
                                (int) (bound.left + 30.0f * scale + textWidth + 32.0f * scale),
                                (int) (bound.top + 13.0f * scale + 32.0f * scale));
                        d.draw(canvas);
                        textWidth += 32.0f * scale;
                        if (segments[k].split("\\]").length > 1)
                        {
                            String newSegment2 = segments[k].split("\\]")[1];
                            paint.getTextBounds(newSegment2, 0, newSegment2.length(), textBounds);
                            canvas.drawText(newSegment2, bound.left + 30.0f * scale + textWidth, bound.top + 37.0f * scale, paint);
                            textWidth += textBounds.right - textBounds.left;
                        }
                    }
                }

                tags.get(selectedIndex).bounds.right = bound.right;
                tags.get(selectedIndex).bounds.bottom = bound.bottom;
            }
        } else
        {
            // The rotated selected tag keeps its icon to the right of the pill, as in onDraw.
            Rect bound = new Rect();
            bound.left = tags.get(selectedIndex).bounds.left;
            bound.right = bound.left + textWidth + (int) (48.0f * scale);
            bound.top = tags.get(selectedIndex).bounds.top;
            bound.bottom = bound.top + (int) (52.0f * scale);

            textDrawable.setBounds(bound);
            textDrawable.draw(canvas);
            paint.getTextBounds(segments[0], 0, segments[0].length(), textBounds);
            canvas.drawText(segments[0], bound.left + 18.0f * scale, bound.top + 37.0f * scale, paint);

            textWidth = textBounds.right - textBounds.left + 0;
            if (segments.length > 1)
            {
                for (int k = 1; k < segments.length; k++)
                {
                    Drawable d = this.getResources().getDrawable(R.drawable.icon_refresh);
                    d.setBounds((int) (bound.left + 18.0f * scale + textWidth), (int) (bound.top + 13.0f * scale),
                            (int) (bound.left + 18.0f * scale + textWidth + 32.0f * scale), (int) (bound.top + 13.0f * scale + 32.0f
                                    * scale));
                    d.draw(canvas);
                    textWidth += 32.0f * scale;
                    if (segments[k].split("\\]").length > 1)
                    {
                        String newSegment2 = segments[k].split("\\]")[1];
                        paint.getTextBounds(newSegment2, 0, newSegment2.length(), textBounds);
                        canvas.drawText(newSegment2, bound.left + 18.0f * scale + textWidth, bound.top + 37.0f * scale, paint);
                        textWidth += textBounds.right - textBounds.left;
                    }
                }
            }

            if (tags.get(selectedIndex).type == 103)
            {
                canvas.drawBitmap(tagIconLocation, bound.right + 8.0f * scale, bound.bottom - 30 * scale, paint);
            } else
            {
                canvas.drawBitmap(tagIconNormal, bound.right + 8.0f * scale, bound.bottom - 20 * scale, paint);
            }

            tags.get(selectedIndex).bounds.right = bound.right;
            tags.get(selectedIndex).bounds.bottom = bound.bottom;
        }

        // The same 300 ms fade-in as the create menu, measured from the time the edit menu opened.
        long delta = new Date().getTime() - drawStartTime;
        float percentage = delta / 300.0f;
        if (percentage >= 1)
        {
            percentage = 1;
        }
        
        String alpha = Integer.toHexString((int) (255 * percentage));
        if (alpha.length() == 1)
        {
            alpha = "0" + alpha;
        }
        paint.setColor(Color.parseColor("#" + alpha + "FFFFFF"));

        // Edit starts falling at 0 ms, rotate at 50 ms and delete at 100 ms. Each takes 200 ms, so
        // all three are at rest by 300 ms.
        float animValue = (float) delta / animDuration * hotRects.get(0).top;
        if (animValue >= hotRects.get(0).top)
        {
            animValue = hotRects.get(0).top;
        }
        canvas.drawBitmap(editIcon, hotRects.get(0).left, animValue, paint);
        if (delta >= animDelay)
        {
            animValue = (float) (delta - animDelay) / animDuration * hotRects.get(1).top;
            if (animValue >= hotRects.get(1).top)
            {
                animValue = hotRects.get(1).top;
            }
            canvas.drawBitmap(rotateIcon, hotRects.get(1).left, animValue, paint);
        }
        if (delta >= animDelay * 2)
        {
            animValue = (float) (delta - animDelay * 2) / animDuration * hotRects.get(2).top;
            if (animValue >= hotRects.get(2).top)
            {
                animValue = hotRects.get(2).top;
            }
            canvas.drawBitmap(deleteIcon, hotRects.get(2).left, animValue, paint);
        }
        // The labels sit under the left, middle and right buttons at design x 142, 332 and 520,
        // baseline 465.
        paint.setTextSize(28.0f * scale);
        canvas.drawText("编辑", 142 * scale, 465 * scale, paint);
        canvas.drawText("旋转", 332 * scale, 465 * scale, paint);
        canvas.drawText("删除", 520 * scale, 465 * scale, paint);
    }

    /**
     * Must be called before the user creates or edits a tag, because both paths call the listener
     * directly.
     */
    public final void setListener(TagListener listener)
    {
        this.listener = listener;
    }

    /**
     * Returns the view's own list, so any change made through it shows on the next draw and shifts
     * what selectedIndex points to.
     */
    public final List<TagItem> getTags()
    {
        return tags;
    }

    /**
     * With an exact width the view measures as a square of that width, matching the square working
     * area the drawing and clamping assume; in other modes it measures like a plain ImageView.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY)
        {
            setMeasuredDimension(widthSize, widthSize);
        } else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
