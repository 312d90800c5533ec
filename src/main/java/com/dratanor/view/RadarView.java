/*
 * Draws a radar view: a background bitmap turned by rotation, a scanner bitmap turned by
 * scanOffset minus rotation, and one icon per user, placed by distance and compass bearing from
 * the current location. setUsers and setUserLocation both feed calculateUserPositions. It turns
 * each user into a UserPosition with a radius and an angle, scales distances to pixels, and moves
 * overlapping icons with avoidOverlaps before copying the result into userPositions under lock.
 * onDraw reads that list under the same lock, rotates the points to the current heading and
 * enlarges icons whose angle is near a sweep angle taken from scanOffset. Three runnables on one
 * Handler are started and stopped together by startAnimations, pause and window visibility
 * changes.
 */
package com.dratanor.view;

import app.model.UserEntity;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dratanor.test.R;
import com.dratanor.prefs.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Both constructors read styled attributes, and layout math reads the background bitmap's size, so
 * the view must be inflated with at least the background attribute set.
 */
public class RadarView extends View {

    private static final String TAG = RadarView.class.getName();
    /**
     * The frame drawn behind each unselected icon, and also the icon itself when no user picture
     * is available.
     */
    Bitmap userIconBackground;
    Bitmap userIconBackgroundSelected;
    /**
     * Optional; while null, every user is drawn with the plain frame as its icon.
     */
    ImageLoader userImageProvider;
    /**
     * The width and height passed to the image loader; each stays 0 when its attribute is absent.
     */
    Point userIconSize;
    ScanAnimation scanAnimation;
    /**
     * Both are in degrees and are not written anywhere in this class; onDraw turns the scanner by
     * scanOffset minus rotation, the background by minus rotation and the user points by 90 minus
     * rotation.
     */
    float scanOffset;
    float rotation;
    /**
     * The margin in pixels kept on every side; onDraw shifts the canvas by it and onMeasure adds
     * it twice to each dimension.
     */
    final float radarPadding;
    private Bitmap backgroundBitmap;
    private Bitmap scannerBitmap;
    private Paint paint;
    /**
     * Angular half-window in degrees around a user's angle inside which its icon is enlarged; both
     * values can be overridden from attributes.
     */
    private float blobScaleDelta = 10F;
    private float blobMaxScaleFactor = 1.5F;
    /**
     * Holds RadarListener instances; the same listener added twice is notified twice.
     */
    private ArrayList listeners = new ArrayList<>(1);
    /**
     * The box used for overlap tests and for the inner radius in pixelScale; it is filled only
     * from the selected-frame attribute and stays 0x0 without it.
     */
    private Point userIconBackgroundSize;
    /**
     * Reused for every icon in onDraw and reset before each bitmap, so no matrix is allocated per
     * frame.
     */
    private Matrix iconMatrix = new Matrix();
    /**
     * The last inputs are kept so that each setter can recompute positions with the other's most
     * recent value.
     */
    private Location location;
    private List users;
    private Matrix rotationMatrix;
    private GestureDetector gestureDetector;
    /**
     * All three animation runnables are posted to and removed from this one Handler.
     */
    Handler handler;
    Runnable updateRunnable = new UpdateRunnable(this);
    Runnable invalidateRunnable = new InvalidateRunnable(this);
    /**
     * The square radar area in the background's own coordinates, before the padding translation;
     * radarCenter is half its side and serves both as the pixel radius and as the rotation pivot.
     */
    private RectF radarRect;
    private float radarSize;
    private float radarCenter;
    /**
     * Compared by creation time when drawing; calculateUserPositions replaces it with the nearest
     * user whenever it is null or missing from the new list.
     */
    UserEntity selectedUser;
    /**
     * The list object is created once and only cleared and refilled, inside lock, so onDraw never
     * iterates it while it is being rebuilt.
     */
    volatile ArrayList userPositions;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);
    private Matrix matrix;
    /**
     * Side in pixels of a central square that icons are moved out of; 0 disables that check.
     */
    private int emptyCenterSize;
    /**
     * Shared by onDraw and calculateUserPositions, so drawing never sees a half-computed list.
     */
    private final Object lock = new Object();

    /**
     * init must run before readAttributes, because readAttributes writes into the Point objects
     * that init creates.
     */
    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.radarPadding = dpToPx(context, 40.0F);
        this.minPadding = dpToPx(this.getContext(), 35.0F);
        this.init();
        this.readAttributes(context, attrs);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.radarPadding = dpToPx(context, 40.0F);
        this.minPadding = dpToPx(this.getContext(), 35.0F);
        this.init();
        this.readAttributes(context, attrs);
    }

    /**
     * The detector's return value decides whether this view consumes the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        String tag = TAG;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        String tag = TAG;
        super.onDetachedFromWindow();
    }

    /**
     * A visibility of 0 is View.VISIBLE; becoming visible restarts the runnables after 100 ms, and
     * any other value stops them.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        String tag = TAG;
        String message = "onWindowVisibilityChanged() :: " + visibility;
        if(visibility == 0) {
            // Removing pending callbacks first keeps each runnable queued at most once, even after
            // repeated visibility changes.
            this.handler.removeCallbacks(this.scanAnimation);
            this.handler.removeCallbacks(this.updateRunnable);
            this.handler.removeCallbacks(this.invalidateRunnable);
            this.handler.postDelayed(this.scanAnimation, 100L);
            this.handler.postDelayed(this.updateRunnable, 100L);
            this.handler.postDelayed(this.invalidateRunnable, 100L);
        } else {
            this.handler.removeCallbacks(this.scanAnimation);
            this.handler.removeCallbacks(this.updateRunnable);
            this.handler.removeCallbacks(this.invalidateRunnable);
        }

    }

    /**
     * The measure specs are ignored; for example, a 600 px background with 40 dp padding at
     * density 2 (80 px) always measures 760x760.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(this.backgroundBitmap.getWidth() + (int)(this.radarPadding * 2.0F), this.backgroundBitmap.getHeight() + (int)(this.radarPadding * 2.0F));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // After release() these bitmaps are null, so nothing is drawn.
        if(this.scannerBitmap != null && !this.scannerBitmap.isRecycled() && this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
            synchronized(this.lock) {
                // Everything below is drawn in radar coordinates, with (0, 0) at the background's
                // top-left corner.
                canvas.translate(this.radarPadding, this.radarPadding);
                canvas.save(31);
                // The scanner turns about the radar center, so it sweeps while the background
                // stays fixed to the heading.
                canvas.rotate(this.scanOffset - this.rotation, this.radarCenter, this.radarCenter);
                // The scanner is drawn from the left edge and centered vertically on the
                // background.
                float scannerTop = (float)this.backgroundBitmap.getHeight() / 2.0F - (float)this.scannerBitmap.getHeight() / 2.0F;
                canvas.drawBitmap(this.scannerBitmap, 0.0F, scannerTop, this.paint);
                // Restoring before the next rotation keeps the two rotations from adding up.
                canvas.restore();
                canvas.save(31);
                canvas.rotate(-this.rotation, this.radarCenter, this.radarCenter);
                canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, this.paint);
                canvas.restore();
                // In edit mode no positions list or gesture detector exists, so only the bitmaps
                // are drawn.
                if(!this.isInEditMode()) {
                    this.rotationMatrix.setRotate(-this.rotation + 90.0F, this.radarRect.centerX(), this.radarRect.centerY());
                    // Every point is packed into one array, so a single mapPoints call rotates all
                    // of them.
                    float[] points = new float[this.userPositions.size() * 2];

                    for(int i = 0; i < this.userPositions.size() * 2; i += 2) {
                        UserPosition position = (UserPosition)this.userPositions.get(i / 2);
                        points[i] = position.screenX;
                        points[i + 1] = position.screenY;
                    }

                    this.rotationMatrix.mapPoints(points);

                    // Only mappedX and mappedY change; screenX and screenY stay unrotated, so each
                    // frame rotates from the stored positions again.
                    for(int i = 0; i < this.userPositions.size() * 2; i += 2) {
                        UserPosition position = (UserPosition)this.userPositions.get(i / 2);
                        position.mappedX = points[i];
                        position.mappedY = points[i + 1];
                    }

                    for(UserPosition position : (ArrayList<UserPosition>)this.userPositions) {
                        // The sweep angle is wrapped once into [0, 360), which is enough because
                        // scanOffset is subtracted from a fixed value.
                        float sweepAngle = 237.0F - this.scanOffset;
                        if(sweepAngle < 0.0F) {
                            sweepAngle += 360.0F;
                        } else if(sweepAngle >= 360.0F) {
                            sweepAngle -= 360.0F;
                        }

                        // icons close to the scanner line are enlarged, up to blobMaxScaleFactor
                        float scale;
                        if(sweepAngle > position.angle - this.blobScaleDelta && sweepAngle < position.angle + this.blobScaleDelta) {
                            // Example: with a delta of 10, a maximum of 1.5 and the sweep 5
                            // degrees away, scale = 1 + (10 - 5) / 10 * 0.5 = 1.25; at 0 degrees
                            // away it reaches 1.5.
                            scale = 1.0F + (this.blobScaleDelta - (float)Math.abs(sweepAngle - position.angle)) / this.blobScaleDelta * (this.blobMaxScaleFactor - 1.0F);
                        } else {
                            scale = 1.0F;
                        }

                        Bitmap userBitmap;
                        // The frame bitmap stands in when there is no provider or the provider
                        // returns null.
                        if(this.userImageProvider != null) {
                            userBitmap = this.userImageProvider.getBitmapOfType(position.user.getDescription(), this.userIconSize.x, this.userIconSize.y, 3);
                            if(userBitmap == null) {
                                userBitmap = this.userIconBackground;
                            }
                        } else {
                            userBitmap = this.userIconBackground;
                        }

                        // The matrix scales about the origin and is then translated, so the scaled
                        // bitmap's top-left lands at (left, top).
                        this.iconMatrix.reset();
                        if(scale != 1.0) {
                            this.iconMatrix.setScale(scale, scale);
                        }

                        // Users are matched by creation time, so every position sharing the
                        // selected user's time gets the selected frame.
                        if(this.selectedUser != null && this.selectedUser.getCreatedTime() == position.user.getCreatedTime()) {
                            // The frame is centered on the point: with a 40 px icon and a 60 px
                            // frame, the offset is 20 + 10 = 30, times scale; the integer halves
                            // drop odd pixels.
                            float left = position.mappedX - (userBitmap.getWidth() / 2 + (this.userIconBackgroundSelected.getWidth() - userBitmap.getWidth()) / 2) * scale;
                            float top = position.mappedY - (userBitmap.getHeight() / 2 + (this.userIconBackgroundSelected.getHeight() - userBitmap.getHeight()) / 2) * scale;
                            this.iconMatrix.postTranslate(left, top);
                            canvas.drawBitmap(this.userIconBackgroundSelected, this.iconMatrix, this.paint);
                        } else {
                            float left = position.mappedX - (userBitmap.getWidth() / 2 + (this.userIconBackground.getWidth() - userBitmap.getWidth()) / 2) * scale;
                            float top = position.mappedY - (userBitmap.getHeight() / 2 + (this.userIconBackground.getHeight() - userBitmap.getHeight()) / 2) * scale;
                            this.iconMatrix.postTranslate(left, top);
                            canvas.drawBitmap(this.userIconBackground, this.iconMatrix, this.paint);
                        }

                        // Reset again so the icon's transform does not stack on the frame's.
                        this.iconMatrix.reset();
                        if(scale != 1.0) {
                            this.iconMatrix.setScale(scale, scale);
                        }

                        // The icon is centered on the same point as its frame, scaled by the same
                        // factor.
                        this.iconMatrix.postTranslate(position.mappedX - userBitmap.getWidth() / 2 * scale, position.mappedY - scale * (userBitmap.getHeight() / 2));
                        canvas.drawBitmap(userBitmap, this.iconMatrix, this.paint);
                    }
                }
            }

        }
    }

    /**
     * Drops the bitmap and paint references without recycling them; onDraw then draws nothing
     * until new bitmaps are set.
     */
    public final void release() {
        String tag = TAG;
        this.userIconBackgroundSelected = null;
        this.userIconBackground = null;
        this.backgroundBitmap = null;
        this.scannerBitmap = null;
        this.paint = null;
    }

    /**
     * Takes effect on the next draw; passing null falls back to the plain frame.
     */
    public void setUserImageProvider(ImageLoader provider) {
        this.userImageProvider = provider;
    }

    /**
     * Forwards the angle to the scan animation object unchanged.
     */
    public final void setScanAngle(float angle) {
        this.scanAnimation.setAngle(angle);
    }

    /**
     * Recomputes against the last user list; postInvalidate lets this be called off the UI thread.
     */
    public final void setUserLocation(Location location) {
        String tag = TAG;
        String message = "onUserLocationChange() :: " + location;
        this.calculateUserPositions(location, this.users);
        this.postInvalidate();
    }

    /**
     * If no location is known yet, the positions are cleared, but the list is still stored, so a
     * later setUserLocation places these users.
     */
    public final void setUsers(ArrayList list) {
        String tag = TAG;
        String message = "onUsersListChanged() :: " + list;
        this.calculateUserPositions(this.location, list);
        this.postInvalidate();
    }

    /**
     * Stops the scan, update and redraw runnables until startAnimations runs again.
     */
    public final void pause() {
        this.handler.removeCallbacks(this.scanAnimation);
        this.handler.removeCallbacks(this.updateRunnable);
        this.handler.removeCallbacks(this.invalidateRunnable);
    }

    /**
     * Listeners are called from notifyUserSelected, on whatever thread recomputes positions, while
     * lock is held.
     */
    public final void addListener(RadarListener listener) {
        this.listeners.add(listener);
    }

    public final void clearListeners() {
        this.listeners.clear();
    }

    /**
     * Does the same as a change to visible: it clears any pending posts, then schedules all three
     * runnables 100 ms later.
     */
    public final void startAnimations() {
        String tag = TAG;
        this.handler.removeCallbacks(this.scanAnimation);
        this.handler.removeCallbacks(this.updateRunnable);
        this.handler.removeCallbacks(this.invalidateRunnable);
        this.handler.postDelayed(this.scanAnimation, 100L);
        this.handler.postDelayed(this.updateRunnable, 100L);
        this.handler.postDelayed(this.invalidateRunnable, 100L);
    }

    private void init() {
        this.userIconSize = new Point();
        this.userIconBackgroundSize = new Point();
        // A Handler built with no arguments binds to the Looper of the thread that constructs the
        // view.
        this.handler = new Handler();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(false);
        this.paint.setFilterBitmap(true);
        // The detector, positions list and scan animation are skipped in edit mode, and onDraw
        // skips user drawing to match.
        if(!this.isInEditMode()) {
            this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);
            this.selectedUser = null;
            this.userPositions = new ArrayList<>();
            this.scanAnimation = new ScanAnimation(this);
        }

        this.rotationMatrix = new Matrix();
        this.matrix = new Matrix();
    }

    /**
     * Each attribute index selects one setting: the background, scanner and two frame bitmaps, the
     * icon size, the scale window and factor, and the empty-center size.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.com_dratanor_RadarView);
        int indexCount = array.getIndexCount();

        // getIndexCount and getIndex visit only the attributes actually present, so absent ones
        // keep their field defaults.
        for(int i = 0; i < indexCount; ++i) {
            int index = array.getIndex(i);
            String tag;
            String message;
            if(index == 6) {
                // The drawable must be a BitmapDrawable; any other drawable type fails the cast.
                this.backgroundBitmap = ((BitmapDrawable)array.getDrawable(index)).getBitmap();
                tag = TAG;
                message = "initialize() :: background = " + this.backgroundBitmap.getWidth() + "x" + this.backgroundBitmap.getHeight();
            } else if(index == 5) {
                this.scannerBitmap = ((BitmapDrawable)array.getDrawable(index)).getBitmap();
                tag = TAG;
                message = "initialize() :: scanner = " + this.scannerBitmap.getWidth() + "x" + this.scannerBitmap.getHeight();
            } else if(index == 8) {
                this.userIconBackground = ((BitmapDrawable)array.getDrawable(index)).getBitmap();
                tag = TAG;
                message = "initialize() :: userIconBackground = " + this.userIconBackground.getWidth() + "x" + this.userIconBackground.getHeight();
            } else if(index == 9) {
                this.userIconBackgroundSelected = ((BitmapDrawable)array.getDrawable(index)).getBitmap();
                tag = TAG;
                message = "initialize() :: userIconBackgroundSelected = " + this.userIconBackgroundSelected.getWidth() + "x" + this.userIconBackgroundSelected.getHeight();
                // The collision box takes the selected frame's size, not the plain frame's.
                this.userIconBackgroundSize.x = this.userIconBackgroundSelected.getWidth();
                this.userIconBackgroundSize.y = this.userIconBackgroundSelected.getHeight();
            } else if(index == 3) {
                this.userIconSize.x = array.getDimensionPixelSize(index, 0);
                tag = TAG;
                message = "initialize() :: userIconSizeW = " + this.userIconSize.x;
            } else if(index == 4) {
                this.userIconSize.y = array.getDimensionPixelSize(index, 0);
                tag = TAG;
                message = "initialize() :: userIconSizeH = " + this.userIconSize.y;
            } else if(index == 1) {
                this.blobMaxScaleFactor = array.getFloat(index, 1.5F);
                tag = TAG;
                message = "initialize() :: blobMaxScaleFactor = " + this.blobMaxScaleFactor;
            } else if(index == 0) {
                this.blobScaleDelta = array.getFloat(index, 10.0F);
                tag = TAG;
                message = "initialize() :: blobScaleTriggerDelta = " + this.blobScaleDelta;
            } else if(index == 2) {
                this.emptyCenterSize = array.getDimensionPixelSize(index, 0);
                tag = TAG;
                message = "initialize() :: emptyRadarCenterSize = " + this.emptyCenterSize;
            }
        }

        array.recycle();
        // Only the width is read, so the radar is treated as a square of the background's width.
        this.radarSize = (float)this.backgroundBitmap.getWidth();
        this.radarCenter = this.radarSize / 2.0F;
        this.radarRect = new RectF(0.0F, 0.0F, this.radarSize, this.radarSize);
    }

    /**
     * Holds both this object's monitor and lock; userPositions is changed only inside lock.
     */
    private synchronized void calculateUserPositions(Location location, List users) {
        synchronized(this.lock) {
            // Without a location there is nothing to measure from, so all icons disappear; the
            // users are still stored below.
            if(location == null) {
                this.userPositions.clear();
            } else if(users != null && users.size() != 0) {
                ArrayList positions = new ArrayList<>(users.size());
                UserEntity nearestUser = null;
                float minDistance = Float.MAX_VALUE;
                float maxDistance = 0.0F;

                for(UserEntity user : (List<UserEntity>)users) {
                    Location userLocation = new Location("distanceFromUser()");
                    userLocation.setLatitude(user.getLatitude());
                    userLocation.setLongitude(user.getLongitude());
                    // distanceTo gives metres; bearingTo below gives degrees east of true north,
                    // in the range -180 to 180.
                    float distance = location.distanceTo(userLocation);
                    if(distance > maxDistance) {
                        maxDistance = distance;
                    }
                    if(distance < minDistance) {
                        nearestUser = user;
                        minDistance = distance;
                    }

                    UserPosition position = new UserPosition(this, user, distance);
                    Location bearingTarget = new Location("distanceFromUser()");
                    bearingTarget.setLatitude(user.getLatitude());
                    bearingTarget.setLongitude(user.getLongitude());
                    position.bearing = location.bearingTo(bearingTarget);
                    positions.add(position);
                }

                String tag = TAG;
                String message = "calculateUserPositionsAgainstTrueNorth() :: maxDistance = " + maxDistance;
                tag = TAG;
                message = "calculateUserPositionsAgainstTrueNorth() :: minDistance = " + minDistance;
                // nearestUser stays null only if no distance was below Float.MAX_VALUE.
                if(nearestUser != null) {
                    // A selection that is still in the list (by equals) is kept, so listeners hear
                    // only of changes forced by a missing selection.
                    if(this.selectedUser == null || this.selectedUser != null && !users.contains(this.selectedUser)) {
                        this.selectedUser = nearestUser;
                        this.notifyUserSelected(nearestUser);
                    }
                } else {
                    this.selectedUser = null;
                }

                // Shifting by the minimum puts the nearest user at distance 0, at the radar
                // center.
                Iterator iterator = positions.iterator();
                while(iterator.hasNext()) {
                    ((UserPosition)iterator.next()).distance -= minDistance;
                }

                float rangeDistance;
                // With one user the shifted distance is 0, and the range falls back to half that
                // user's original distance.
                if(positions.size() == 1) {
                    rangeDistance = maxDistance / 2.0F;
                } else {
                    rangeDistance = maxDistance - minDistance;
                }

                // Equal distances would give a zero range and a division by zero in
                // distancePerPixel and pixelScale, so 100 is used instead.
                if(rangeDistance == 0.0F) {
                    rangeDistance = 100.0F;
                }

                tag = TAG;
                message = "calculateUserPositionsAgainstTrueNorth() :: Reduced maxDistance = " + rangeDistance;
                tag = TAG;
                // With several users the range is taken again as the largest shifted distance,
                // again with 100 when it is 0.
                if(positions.size() > 1) {
                    rangeDistance = 0.0F;
                    float newMinDistance = Float.MAX_VALUE;

                    for(UserPosition position : (ArrayList<UserPosition>)positions) {
                        if(position.distance > rangeDistance) {
                            rangeDistance = position.distance;
                        }
                        if(position.distance < newMinDistance) {
                            newMinDistance = position.distance;
                        }
                    }

                    tag = TAG;
                    message = "calculateUserPositionsAgainstTrueNorth() :: New maxDistance = " + rangeDistance;
                    tag = TAG;
                    message = "calculateUserPositionsAgainstTrueNorth() :: New minDistance = " + newMinDistance;
                    if(rangeDistance == 0.0F) {
                        rangeDistance = 100.0F;
                    }
                }

                // Example: range 1000 m, radarCenter 300 px and 15 dp = 30 px give about 3.33 m/px
                // and a 100 m margin, so a user at 950 m moves in to 850 m.
                float distancePerPixel = rangeDistance / this.radarCenter;
                float edgeMargin = dpToPx(this.getContext(), 15.0F) * distancePerPixel;

                for(UserPosition position : (ArrayList<UserPosition>)positions) {
                    if(rangeDistance - position.distance < edgeMargin) {
                        position.distance -= edgeMargin;
                    }
                }

                // Metres per pixel, chosen so the full range lands half a frame inside the edge:
                // with radarCenter 300 and a 60 px frame, 1000 m over 270 px is about 3.7 m/px.
                float pixelScale = rangeDistance / (this.radarCenter - this.userIconBackgroundSize.x / 2);

                for(int i = 0; i < positions.size(); ++i) {
                    UserPosition position = (UserPosition)positions.get(i);
                    // This turns a clockwise compass bearing into a counterclockwise angle from
                    // the +x axis: bearing 90 gives 0, -90 gives 180 and 180 gives -90, which
                    // wraps to 270.
                    float angle = -(float)position.bearing + 90.0F;
                    if(angle < 0.0F) {
                        angle += 360.0F;
                    } else if(angle >= 360.0F) {
                        angle -= 360.0F;
                    }

                    position.angle = angle;
                }

                // The sort order matters because avoidOverlaps tests each icon only against
                // earlier ones, so earlier icons keep their spots.
                Collections.sort(positions, new BearingComparator(this));

                for(int i = 0; i < positions.size(); ++i) {
                    this.computePixelPosition((UserPosition)positions.get(i), pixelScale);
                }

                // Positions are fully computed in a local list, then copied into the shared list
                // in one step.
                this.avoidOverlaps(positions, pixelScale, rangeDistance);
                this.userPositions.clear();
                this.userPositions.addAll(positions);
                tag = TAG;
                message = "calculateUserPositionsAgainstTrueNorth() :: Users left = " + this.userPositions.size();
            } else {
                this.userPositions.clear();
            }

            this.location = location;
            this.users = users;
        }

    }

    /**
     * Screen y grows downward, so the sine term is subtracted: angle 0 lies right of center and
     * angle 90 lies above it.
     */
    private void computePixelPosition(UserPosition position, float pixelScale) {
        double x = this.radarCenter + Math.cos(Math.toRadians(position.angle)) * (position.distance / pixelScale);
        double y = this.radarCenter - Math.sin(Math.toRadians(position.angle)) * (position.distance / pixelScale);
        position.screenX = (float)x;
        position.screenY = (float)y;
    }

    /**
     * Listeners are called in the order they were added; the selection is already set when they
     * run.
     */
    final void notifyUserSelected(UserEntity user) {
        for(RadarListener listener : (ArrayList<RadarListener>)this.listeners) {
            listener.setUser(user);
        }

    }

    // moves icons that overlap the empty center or already placed icons by trying other distances and angles
    private void avoidOverlaps(ArrayList positions, float pixelScale, float maxDistance) {
        // Icons are tested as rectangles the size of the selected frame.
        float halfIconWidth = this.userIconBackgroundSize.x / 2.0F;
        float halfIconHeight = this.userIconBackgroundSize.y / 2.0F;
        RectF emptyCenter;
        if(this.emptyCenterSize > 0) {
            // A square of side emptyCenterSize centered on the radar, with integer halves.
            emptyCenter = new RectF(this.radarCenter - this.emptyCenterSize / 2, this.radarCenter - this.emptyCenterSize / 2, this.radarCenter + this.emptyCenterSize / 2, this.radarCenter + this.emptyCenterSize / 2);
        } else {
            emptyCenter = null;
        }

        // Positions before index are fixed; each new icon is moved until it clears the center
        // square and all of them.
        int index = 0;
        while(index < positions.size()) {
            UserPosition position = (UserPosition)positions.get(index);
            double originalAngle = position.angle;
            float originalDistance = position.distance;
            int step = 0;
            // Candidate radii go outward from the icon's own distance first, then inward.
            float[] distances = buildDistances(originalDistance, maxDistance);
            int distanceIndex = 0;

            while(true) {
                boolean overlaps = false;
                if(emptyCenter != null && emptyCenter.intersects(position.screenX - halfIconWidth, position.screenY - halfIconHeight, position.screenX + halfIconWidth, position.screenY + halfIconHeight)) {
                    overlaps = true;
                }

                if(!overlaps) {
                    for(int other = 0; other < index; other++) {
                        UserPosition placed = (UserPosition)positions.get(other);
                        float x = position.screenX;
                        float y = position.screenY;
                        float placedX = placed.screenX;
                        float placedY = placed.screenY;
                        float halfWidth = position.radarView.userIconBackgroundSize.x / 2.0F;
                        float halfHeight = position.radarView.userIconBackgroundSize.y / 2.0F;
                        if(new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight)
                                .intersects(placedX - halfWidth, placedY - halfHeight, placedX + halfWidth, placedY + halfHeight)) {
                            overlaps = true;
                            break;
                        }
                    }
                }

                // After 360 angle steps the current spot is kept even if it still overlaps, which
                // bounds the search at 360 times the number of candidates.
                if(step >= 360) {
                    new StringBuilder(String.valueOf(index)).append(" break step ").append(step).toString();
                } else {
                    if(overlaps) {
                        // Distances are tried first; only after every candidate fails at one angle
                        // does step advance. The first candidate is only reached after that wrap.
                        distanceIndex++;
                        if(distanceIndex >= distances.length) {
                            distanceIndex = 0;
                            step++;
                        }

                        // The angle offsets alternate around the original angle: step 1 gives -0.5
                        // degrees, step 2 gives +1, step 3 gives -1.5, and so on up to about 180
                        // degrees either way.
                        float angleOffset = 1.0F * step / 2.0F;
                        position.angle = (step % 2 == 0 ? 1 : -1) * angleOffset + originalAngle;
                        position.distance = distances[distanceIndex];
                        this.computePixelPosition(position, pixelScale);
                        continue;
                    }
                }

                // Reached when the icon fits or the step cap was hit; the next icon is then
                // placed.
                index++;
                break;
            }
        }
    }

    /**
     * Example: distance 30 and maxDistance 100 give a step of 10, so about 40, 50 and so on up to
     * 100 outward, then 30, 20 and down toward zero.
     */
    private static float[] buildDistances(float distance, float maxDistance) {
        float[] result;
        if(maxDistance != 0.0F) {
            float[] candidates = new float[11];
            float stepSize = maxDistance / 10.0F;
            int count = 0;

            for(float value = distance + stepSize; value <= maxDistance; value += stepSize) {
                candidates[count] = value;
                ++count;
                if(count >= candidates.length) {
                    break;
                }
            }

            // Inward candidates start at the distance itself and stop before going negative.
            while(distance >= 0.0F) {
                candidates[count] = distance;
                distance -= stepSize;
                ++count;
            }

            // The array is trimmed when fewer than 11 candidates were produced.
            if(count < candidates.length) {
                result = new float[count];
                System.arraycopy(candidates, 0, result, 0, count);
                return result;
            }
            return candidates;
        }
        // With a zero maximum, the only candidate is the current distance, so overlaps are
        // resolved by angle alone.
        result = new float[]{distance};
        return result;
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the value is scaled by the display density; 15 dp
     * becomes 30 px at density 2.
     */
    private static float dpToPx(Context context, float value) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(1, value, displayMetrics);
    }

    private final float minPadding;
}
