package com.dratanor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.dratanor.ColorResources;
import com.dratanor.DrawableRes;

/**
 * A two-thumb seek bar for picking an Integer range. Thumb positions are kept as normalized values
 * in 0..1 and converted to values only when read.
 */
public class RangeSeekBar extends ImageView
{

	// /////////////////////////////////////////////////////////////////////////////////////////
	// CONSTANTS
	// /////////////////////////////////////////////////////////////////////////////////////////

	private final Paint paint = new Paint(1);
	/**
	 * Field initializers run after the superclass constructor, so getResources() is already usable
	 * here.
	 */
	private final Bitmap scrubberNormal = BitmapFactory.decodeResource(getResources(), DrawableRes.scrubber_control_normal_holo);
	private final Bitmap scrubberPressed = BitmapFactory.decodeResource(getResources(), DrawableRes.scrubber_control_pressed_holo);

	/**
	 * All sizes come from the normal thumb bitmap. The pressed bitmap is assumed to be the same
	 * size.
	 */
	private final float thumbWidth = scrubberNormal.getWidth();
	private final float halfThumbWidth = thumbWidth * 0.5f;
	private final float halfThumbHeight = scrubberNormal.getHeight() * 0.5f;
	/**
	 * The track heights scale with the thumb. For example, a 32px thumb gives a half height of 16,
	 * a 1.6px thin track and a 3.2px thick one.
	 */
	private final float trackThin = 0.10f * halfThumbHeight;
	private final float trackThick = 0.20f * halfThumbHeight;
	/**
	 * Inset of half a thumb, so a thumb at 0 or 1 is drawn fully inside the view.
	 */
	private final float thumbPadding = halfThumbWidth;

	// /////////////////////////////////////////////////////////////////////////////////////////
	// MEMBERS
	// /////////////////////////////////////////////////////////////////////////////////////////

	private Integer absoluteMinValue;
	private Integer absoluteMaxValue;
	private double rangeMin;
	private double rangeMax;
	/**
	 * The setters keep 0 <= normalizedMin <= normalizedMax <= 1.
	 */
	private double normalizedMin = 0d;
	private double normalizedMax = 1d;
	private Thumb pressedThumb = null;
	private boolean notifyWhileDragging = false;
	private RangeChangeListener listener;
	private float touchX;
	private boolean isDragging;
	private int touchSlop;
	private final int defaultColor = getResources().getColor(ColorResources.seek_bar_default);
	private final int progressColor = getResources().getColor(ColorResources.seek_bar_progress);
	private int activePointerId = 255;

	private ValueMapper valueMapper;

	// /////////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	// /////////////////////////////////////////////////////////////////////////////////////////

	public RangeSeekBar(Context context)
	{
		super(context);
		initialize();
	}

	public RangeSeekBar(Context context, AttributeSet attributes)
	{
		super(context, attributes);
		initialize();
	}

	public RangeSeekBar(Context context, AttributeSet attributes, int defaultStyle)
	{
		super(context, attributes, defaultStyle);
		initialize();
	}

	/**
	 * Changes only the value range. The normalized thumb positions stay as they are, so the
	 * selected values shift. For example, 0.2 now reads 16 + 0.2 * 44 = 24.8 before mapping.
	 */
	public final void initRangeDefaults()
	{
		absoluteMinValue = 16;
		absoluteMaxValue = 60;

		rangeMin = absoluteMinValue;
		rangeMax = absoluteMaxValue;
	}

	/**
	 * The default range is 0..100 with thumbs at 0.2 and 0.8, which read as 20 and 80 before
	 * mapping.
	 */
	private final void initialize()
	{
		absoluteMinValue = 0;
		absoluteMaxValue = 100;

		rangeMin = absoluteMinValue;
		rangeMax = absoluteMaxValue;

		normalizedMin = 0.2d;
		normalizedMax = 0.8d;

		setFocusable(true);
		setFocusableInTouchMode(true);
		// Touch slop in pixels, scaled for the screen density. It separates a drag from a tap.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		valueMapper = ValueMapper.of(absoluteMinValue);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// PUBLIC ACCESSORS
	// /////////////////////////////////////////////////////////////////////////////////////////

	public void setNotifyWhileDragging(boolean flag)
	{
		notifyWhileDragging = flag;
	}

	/**
	 * Returns the minimum value selectable by the user.
	 * 
	 * @return The minimum value that can be selected.
	 */
	public Integer getAbsoluteMinValue()
	{
		return absoluteMinValue;
	}

	/**
	 * Returns the maximum value selectable by the user.
	 * 
	 * @return The maximum value that can be selected.
	 */
	public Integer getAbsoluteMaxValue()
	{
		return absoluteMaxValue;
	}

	/**
	 * Returns the currently selected min value.
	 * 
	 * @return The currently selected min value.
	 */
	public Integer getSelectedMinValue()
	{
		return normalizedToValue(normalizedMin);
	}

	/**
	 * Sets the currently selected minimum value.
	 * 
	 * @param value
	 *            The position where the left thumb should be positioned.
	 */
	public void setSelectedMinValue(Integer value)
	{
		// An empty range pins the min thumb to the left end. The value is clamped to the current
		// max thumb, so when raising both values, set the max first.
		if (0d == (rangeMax - rangeMin))
		{
			setNormalizedMinValue(0d);
		}
		else
		{
			setNormalizedMinValue(valueToNormalized(value));
		}
	}

	/**
	 * Returns the currently selected max value.
	 * 
	 * @return The currently selected max value.
	 */
	public Integer getSelectedMaxValue()
	{
		return normalizedToValue(normalizedMax);
	}

	/**
	 * Sets the currently selected maximum value.
	 * 
	 * @param value
	 *            The position where the right thumb should be positioned.
	 */
	public void setSelectedMaxValue(Integer value)
	{
		// An empty range pins the max thumb to the right end. The value is clamped to at least the
		// current min thumb, so when lowering both values, set the min first.
		if (0d == (rangeMax - rangeMin))
		{
			setNormalizedMaxValue(1d);
		}
		else
		{
			setNormalizedMaxValue(valueToNormalized(value));
		}
	}

	/**
	 * Sets a listener to receive notifications of changes to the RangeSeekBar position.
	 * 
	 * @param trackChangeListener
	 *            The RangeSeekBar notification listener.
	 */
	public void setOnRangeSeekBarChangeListener(RangeChangeListener trackChangeListener)
	{
		this.listener = trackChangeListener;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// EVENT LISTENERS
	// /////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Handles the touch event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Events are consumed only while the view is enabled. A disabled bar returns false.
		if (isEnabled())
		{
			// With no thumb held, pick the thumb nearer to the last recorded touchX. An equal
			// distance picks MAX. ACTION_DOWN below replaces this choice.
			if (pressedThumb == null)
			{
				double touchValue = xToNormalized(touchX);
				pressedThumb = Math.abs(touchValue - normalizedMin) < Math.abs(touchValue - normalizedMax) ? Thumb.MIN : Thumb.MAX;
			}

			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:

				// For a first touch, the event holds one pointer, so this is its id.
				activePointerId = event.getPointerId(event.getPointerCount() - 1);
				touchX = event.getX(event.findPointerIndex(activePointerId));
				final float touchPoint = touchX;
				final boolean minThumb = isThumbNear(touchPoint, normalizedMin);
				final boolean maxThumb = isThumbNear(touchPoint, normalizedMax);

				if (minThumb && maxThumb)
				{
					// Both thumbs lie under the touch. On the right half, MIN is taken because MAX
					// cannot be dragged below MIN, and MIN can move left to split them. On the
					// left half, MAX is taken for the mirror reason.
					pressedThumb = (touchPoint / getWidth()) > 0.5f ? Thumb.MIN : Thumb.MAX;
				}
				else if (minThumb)
				{
					pressedThumb = Thumb.MIN;
				}
				else if (maxThumb)
				{
					pressedThumb = Thumb.MAX;
				}
				else
				{
					pressedThumb = null;
				}

				// A touch away from both thumbs goes to the default ImageView handling.
				if (pressedThumb == null)
					return super.onTouchEvent(event);

				setPressed(true);
				invalidate();

				isDragging = true;

				this.moveThumb(event);

				// Keeps scrolling parents from taking over the gesture once a thumb is being
				// dragged.
				disallowParentIntercept();
				break;

			case MotionEvent.ACTION_MOVE:
				if (pressedThumb != null)
				{
					// ACTION_DOWN on a thumb already starts dragging. The slop test only matters
					// when the thumb was picked by nearness above.
					if (isDragging)
					{
						this.moveThumb(event);
					}
					else
					{
						// Only start dragging once the touch has moved past the touch slop distance
						if (Math.abs(event.getX(event.findPointerIndex(activePointerId)) - touchX) > touchSlop)
						{
							setPressed(true);
							invalidate();

							isDragging = true;

							this.moveThumb(event);

							disallowParentIntercept();
						}
					}

					// Per-move notification is opt-in. ACTION_UP always notifies.
					if (notifyWhileDragging && listener != null)
					{
						listener.onRangeSeekBarValuesChanged(getSelectedMinValue(), getSelectedMaxValue());
					}
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
			{
				final int newPointerIndex = event.getPointerCount() - 1;
				touchX = event.getX(newPointerIndex);
				activePointerId = event.getPointerId(newPointerIndex);

				invalidate();
				break;
			}

			case MotionEvent.ACTION_POINTER_UP:
			{
				// Index of the pointer that is lifting.
				int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				if (event.getPointerId(pointerIndex) == activePointerId)
				{
					// When the active pointer lifts, tracking switches to the other of the first
					// two pointers.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					touchX = event.getX(newPointerIndex);
					activePointerId = event.getPointerId(newPointerIndex);
				}
				invalidate();
				break;
			}

			// Finishes the gesture with a last move to the release point.
			case MotionEvent.ACTION_UP:
				if (isDragging)
				{
					this.moveThumb(event);
					isDragging = false;
					setPressed(false);
				}
				else
				{
					// Touch up when we never crossed the touch slop threshold should be interpreted as a tap-seek to that location.
					isDragging = true;
					// A tap that never passed the slop still moves the held thumb to the touch
					// point.
					this.moveThumb(event);
					isDragging = false;
				}

				// Cleared so the next gesture picks its thumb again.
				pressedThumb = null;
				invalidate();

				if (listener != null)
				{
					listener.onRangeSeekBarValuesChanged(getSelectedMinValue(), getSelectedMaxValue());
				}
				break;

			// Cancel keeps the positions reached so far and sends no listener call.
			case MotionEvent.ACTION_CANCEL:
				if (isDragging)
				{
					isDragging = false;
					setPressed(false);
				}
				invalidate();
				break;
			}

			return true;
		}

		return false;
	}

	private final void moveThumb(MotionEvent event)
	{
		// deltaX is the active pointer's absolute x position, not a difference.
		final float deltaX = event.getX(event.findPointerIndex(activePointerId));

		// Thumb.MIN has the highest priority.
		if (Thumb.MIN.equals(pressedThumb))
		{
			setNormalizedMinValue(xToNormalized(deltaX));
		}
		else if (Thumb.MAX.equals(pressedThumb))
		{
			setNormalizedMaxValue(xToNormalized(deltaX));
		}
	}

	/**
	 * Tries its hardest to allow the parent view hierarchy not to intercept the event.
	 */
	private void disallowParentIntercept()
	{
		if (getParent() != null)
		{
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// DRAWING
	// /////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Width falls back to 200px when unconstrained.
		int measuredWidth = 200;
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
		{
			measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		}

		// Height is the thumb bitmap height, capped by the spec size unless that is unspecified.
		final int measuredHeight = (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) ? Math.min(scrubberNormal.getHeight(), MeasureSpec
				.getSize(heightMeasureSpec)) : scrubberNormal.getHeight();

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Both tracks are centered vertically and span between the paddings. For example, with
		// height 32 and a thin track of 1.6, the top is 15.2 and the bottom is 16.8.
		RectF defaultRectangle = new RectF(thumbPadding, (getHeight() - trackThin) * 0.5f, getWidth() - thumbPadding, (getHeight() + trackThin) * 0.5f);

		RectF progressRectangle = new RectF(thumbPadding, (getHeight() - trackThick) * 0.5f, getWidth() - thumbPadding, (getHeight() + trackThick) * 0.5f);

		// draw rectangle
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(defaultColor);
		paint.setAntiAlias(true);
		canvas.drawRect(defaultRectangle, paint);

		// The thick progress bar runs only between the two thumb centers.
		progressRectangle.left = normalizedToX(normalizedMin);
		progressRectangle.right = normalizedToX(normalizedMax);
		paint.setColor(progressColor);
		canvas.drawRect(progressRectangle, paint);

		// draw minimum thumb
		drawThumb(normalizedToX(normalizedMin), Thumb.MIN.equals(pressedThumb), canvas);

		// draw maximum thumb
		drawThumb(normalizedToX(normalizedMax), Thumb.MAX.equals(pressedThumb), canvas);
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		// Only the normalized positions are saved. The value range comes from code again after
		// restore.
		final Bundle bundle = new Bundle();
		bundle.putParcelable("SUPER", super.onSaveInstanceState());
		bundle.putDouble("MIN", normalizedMin);
		bundle.putDouble("MAX", normalizedMax);
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable parcel)
	{
		// The cast holds because onSaveInstanceState always returns a Bundle.
		final Bundle bundle = (Bundle) parcel;
		super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
		normalizedMin = bundle.getDouble("MIN");
		normalizedMax = bundle.getDouble("MAX");
	}

	/**
	 * Draws the thumb image at the specified x-coordinate.
	 * 
	 * @param screenCoord
	 *            The x-coordinate in screen space where to draw the image.
	 * @param pressed
	 *            Is the thumb currently in "pressed" state?
	 * @param canvas
	 *            The canvas to draw upon.
	 */
	private void drawThumb(float screenCoord, boolean pressed, Canvas canvas)
	{
		// Centers the bitmap on screenCoord, both horizontally and vertically.
		canvas.drawBitmap(pressed ? scrubberPressed : scrubberNormal, screenCoord - halfThumbWidth, (float) (0.5f * getHeight() - halfThumbHeight), paint);
	}

	/**
	 * Checks whether the given x-coordinate lies within the thumb at the given normalized position.
	 * 
	 * @param touchX
	 *            The x-coordinate of a touch event in screen space.
	 * @param normalizedThumbValue
	 *            The normalized position of the thumb.
	 * @return true if the x-coordinate touches the thumb.
	 */
	private boolean isThumbNear(float touchX, double normalizedThumbValue)
	{
		// The hit zone is one thumb width centered on the thumb, tested on x only.
		return Math.abs(touchX - normalizedToX(normalizedThumbValue)) <= halfThumbWidth;
	}

	/**
	 * Sets normalized min value to value so that 0 <= value <= normalized max value <= 1. The View will get invalidated when calling this method.
	 * 
	 * @param value
	 *            The new normalized min value to set.
	 */
	public void setNormalizedMinValue(double value)
	{
		// For example, 0.9 with max at 0.7 gives 0.7, and -0.2 gives 0.
		normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
		invalidate();
	}

	/**
	 * Sets normalized max value to value so that 0 <= normalized min value <= value <= 1. The View will get invalidated when calling this method.
	 * 
	 * @param value
	 *            The new normalized max value to set.
	 */
	public void setNormalizedMaxValue(double value)
	{
		normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
		invalidate();
	}

	/**
	 * Converts a normalized value to a Integer value in the min-max range.
	 * 
	 * @param normalized
	 *            The normalized value.
	 * @return The converted value in the min-max range.
	 */
	private Integer normalizedToValue(double normalized)
	{
		// For example, in the range 0..100, 0.2 gives 20.0 before valueMapper. The cast expects
		// the mapper to return an Integer.
		return (Integer) valueMapper.map(rangeMin + normalized * (rangeMax - rangeMin));
	}

	/**
	 * Converts the given Integer value to a normalized double.
	 * 
	 * @param value
	 *            The Integer value to normalize.
	 * @return The normalized double.
	 */
	private double valueToNormalized(Integer value)
	{
		if (0d != rangeMax - rangeMin)
		{
			// For example, 30 in the range 0..100 gives 0.3. Values outside the range give results
			// below 0 or above 1, which the setters clamp.
			return (value.doubleValue() - rangeMin) / (rangeMax - rangeMin);
		}
		// prevent division by zero, simply return 0.
		else
		{
			return 0d;
		}
	}

	/**
	 * Converts a normalized value into screen space.
	 * 
	 * @param normalizedCoord
	 *            The normalized value to convert.
	 * @return The converted value in screen space.
	 */
	private float normalizedToX(double normalizedCoord)
	{
		// For example, with width 232 and padding 16: 0 gives 16, 0.5 gives 116, and 1 gives 216.
		return (float) (thumbPadding + normalizedCoord * (getWidth() - 2 * thumbPadding));
	}

	/**
	 * Converts screen space x-coordinates into normalized values.
	 * 
	 * @param screenCoord
	 *            The x-coordinate in screen space to convert.
	 * @return The normalized value.
	 */
	private double xToNormalized(float screenCoord)
	{
		int width = getWidth();
		// The track has no usable length when the view is no wider than both paddings.
		if (width <= thumbPadding * 2)
		{
			// prevent division by zero, simply return 0.
			return 0d;
		}
		else
		{
			// Touches inside the paddings map to the ends.
			return Math.min(1d, Math.max(0d, (screenCoord - thumbPadding) / (width - thumbPadding * 2)));

		}
	}
}
