/*
 * Shows a venue map image inside a pinch-zoom container, with a pin marker placed at a percentage
 * position on it. onCreate reads the LocationMap from the intent and registers a global layout
 * listener. Once the container has a size, computeMapSize derives the displayed map width and
 * height from the image's aspect ratio, and createMapView inflates the map layout and starts a
 * Picasso load. The marker and the zoom wrapper are added only in the bitmap callback, so nothing
 * appears until the image loads. screenWidth, mapHeight and the marker fields carry sizes from one
 * step to the next.
 */
package com.gardedex.founderforum.ui.activity;

import pinchzoom.layout.widget.PinchZoomLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.program_details.LocationMap;

import de.hdodenhof.circleimageview.CircleImageView;

public class LocationMapActivity extends FFBaseActivity {

    private String logTag = getClass().getSimpleName();

    private boolean hasProfileImage = false;
    private String profileImageUrl = "";
    LinearLayout mapContainerLayout;
    RelativeLayout mapView;
    LocationMap locationMap;
    int screenWidth, screenHeight;
    int mapHeight;
    /**
     * Written by createMarkerLayoutParams and read by createAvatarLayoutParams, so the marker must
     * be built before the avatar.
     */
    int markerLeft, markerTop;
    int markerWidth, markerHeight;
    /**
     * Last container size seen. It is read in onCreate before the first layout pass, when views
     * report 0, so the first real layout counts as a change.
     */
    private int lastLayoutWidth, lastLayoutHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_map);
        showToolbarWithTitleRes(true, true, R.string.location_map);
        mapContainerLayout = (LinearLayout) findViewById(R.id.layout_heat_map_container);
        lastLayoutWidth = mapContainerLayout.getWidth();
        lastLayoutHeight = mapContainerLayout.getHeight();
        // MeetFFTeamActivity puts a member's location under this key only when its name and image
        // are both non-empty.
        locationMap = getIntent().getParcelableExtra("location_map_data");
        ((TextView) findViewById(R.id.toolbar_title)).setText(locationMap.getLocationName());
        createMapAfterLayoutInit();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void createMapAfterLayoutInit() {
        mapContainerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Log.d(logTag, "createMapAfterLayoutInit................................."+ mapContainerLayout.getWidth() + " -- " + mapContainerLayout.getHeight());
                        // Rebuilds only when the size differs from the last one seen. The listener
                        // is removed after its first callback either way, so later size changes do
                        // not rebuild the map.
                        if (lastLayoutWidth != mapContainerLayout.getWidth() || lastLayoutHeight != mapContainerLayout.getHeight()) {
                            lastLayoutWidth = mapContainerLayout.getWidth();
                            lastLayoutHeight = mapContainerLayout.getHeight();
                            computeMapSize(LocationMapActivity.this);
                            createMapView();
                        }
                        // Remove the listener after first call
                        mapContainerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    private void computeMapSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Height the map needs when stretched to the full screen width, as a height-to-width
        // percentage times screen width. An 800x400 image on a 1080 px screen gives 400*100/800 =
        // 50, times 1080 then /100 = 540 px.
        mapHeight = (int) ( ((locationMap.getImageHeight()*100) / locationMap.getImageWidth()) * (float) screenWidth)/100; // adjust map height when map bg image's width is equal to screen width
        if(mapHeight > lastLayoutHeight) {
            mapHeight = lastLayoutHeight; // parent layout height is less than the required map height, adjust screen width to fit into parent layout
            // Example: image 400x1600 in a 400 px high container gives 400*100/1600 = 25, times 400
            // then /100 = 100 px, so the map keeps the image's proportions.
            screenWidth = (int) ( ((locationMap.getImageWidth()*100) / locationMap.getImageHeight()) * (float) mapHeight)/100; // adjust screen width according to adjusted map height
        }
    }

    @SuppressLint("InflateParams")
    private void createMapView() {
        mapContainerLayout.removeAllViews();
        // Relative layout holding the map background and its marker.
        mapView = (RelativeLayout) getLayoutInflater().inflate(R.layout.map_container, null);
        // The outer view spans the full screen, while the map child spans screenWidth by mapHeight
        // pinned to the top, so any extra height stays below the map.
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(screenWidth, mapHeight);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mapView.setLayoutParams(lParam);
        // Child 0 of map_container is cast to RelativeLayout later, and its size is what the
        // background bitmap is stretched to.
        mapView.getChildAt(0).setLayoutParams(lp1);

        // Load map background image.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Set as a background, the bitmap is scaled to the child's screenWidth by
                // mapHeight size rather than kept at its own pixel size.
                mapView.getChildAt(0)
                        .setBackground(new BitmapDrawable(bitmap));
                // The avatar is added after the marker so it is drawn on top of the pin.
                if(hasProfileImage){
                    // Create map marker Image View And add to parent layout at relative position.
                    final ImageView markerView = createMarkerView();
                    final CircleImageView imgEventIcon = new CircleImageView(LocationMapActivity.this);
                    imgEventIcon.setBorderWidth(5);
                    imgEventIcon.setLayoutParams(createAvatarLayoutParams());
                    if (!StringUtils.isEmpty(profileImageUrl)) {
                        Picasso.with(LocationMapActivity.this).load(profileImageUrl).error(R.drawable.user_profile).placeholder(R.drawable.user_profile).into(imgEventIcon);
                    }
                    ((RelativeLayout) mapView.getChildAt(0)).addView(markerView);
                    ((RelativeLayout) mapView.getChildAt(0)).addView(imgEventIcon);
                } else {
                    final ImageView markerView = createMarkerView();
                    ((RelativeLayout) mapView.getChildAt(0)).addView(markerView);
                }
                // Wrapping happens only after a successful load. On failure the container stays
                // empty, because removeAllViews already cleared it.
                PinchZoomLayout pinchZoomLayout = new PinchZoomLayout(LocationMapActivity.this);
                pinchZoomLayout.addView(mapView);
                mapContainerLayout.addView(pinchZoomLayout);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.d(logTag, "onPrepareLoad");
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Log.d(logTag, "onBitmapFailed --> ");
            }
        };

        Picasso.with(this).load(locationMap.getLocationImage()).into(target);
        // Keeps a strong reference to the target while the image loads.
        mapView.setTag(target);
    }

    private ImageView createMarkerView() {
        ImageView markerView = new ImageView(this);
        markerView.setBackgroundResource(R.drawable.map);
        markerView.setLayoutParams(createMarkerLayoutParams());
        return markerView;
    }

    private RelativeLayout.LayoutParams createMarkerLayoutParams() {
        // Positions are percentages of the displayed map. With screenWidth 1000 and positionX 30,
        // posX is 300; with mapHeight 600 and positionY 50, posY is 300.
        double posX = (screenWidth * locationMap.getPositionX()) / (double)100 ;
        double posY = (mapHeight * locationMap.getPositionY()) / (double)100;
        // The 200 px pin is centred horizontally on the point and sits above it. The example gives
        // margins left 200 and top 100, so the pin's bottom edge lands on the point.
        markerLeft = (int) posX - 100;
        markerTop = (int) posY - 200;
        markerWidth = 200;
        markerHeight = 200;
        RelativeLayout.LayoutParams markerLp = new RelativeLayout.LayoutParams(200, 200);
        markerLp.setMargins(markerLeft, markerTop, 0, 0);
        return markerLp;
    }

    private RelativeLayout.LayoutParams createAvatarLayoutParams() {
        RelativeLayout.LayoutParams avatarLp = new RelativeLayout.LayoutParams(100, 100);
        // The 100 px avatar is inset a quarter of the pin's width and a sixth of its height from
        // the pin's top-left. For the example pin that is left 200+50 = 250 and top 100+33 = 133.
        avatarLp.setMargins(markerLeft + (markerWidth / 4), markerTop + (markerHeight / 6), 0, 0);
        return avatarLp;
    }
}
