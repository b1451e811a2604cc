/*
 * Shows a full-screen, looping slideshow of bundled drawable images, picked by matching the
 * "title" intent extra against string resources. LoadData builds the list of resource ids and pads
 * both ends with a copy of the opposite end. It then starts one background task per entry, and
 * each task appends its decoded bitmap to the pager adapter's shared list. Once all padded pages
 * have loaded, the pager moves to the first real image and the placeholder image is hidden. A
 * page-change listener maps pager positions to the "n of N" text and the tab dots, and jumps
 * silently off a padding page once scrolling settles.
 */
package sg.com.zalvelor.zalvelor.General.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.General.Adapter.LocalImageSliderRecyclerAdapter;
import sg.com.zalvelor.zalvelor.General.Delegate.SliderLocalImageDelegate;
import sg.com.zalvelor.zalvelor.General.Model.ResourceClass;
import sg.com.zalvelor.zalvelor.ImagePager.ImageViewPager;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Zoomage.ZoomageView;

public class ImageSliderActivity extends BaseActivity
        implements
        SliderLocalImageDelegate {


    private static final BitmapFactory.Options BITMAP_FACTORY_OPTIONS = new BitmapFactory.Options();
    public static final String PICKED_IMAGES = "picked_images";
    public static final String DEFAULT_IMAGES_FOLDER = "default_images";
    public String usertoken;


    TextView IndiTxt;
    /**
     * Number of real images, not counting the two padding copies. It is static, so every instance
     * of the activity shares it, and LoadData resets it to 0 before each branch sets it.
     */
    private static int CountView = 0;   // indicator size

    /**
     * The same list object is handed to ImageViewPagerAdapter, so bitmaps appended through the
     * adapter also appear here. Its order must follow imageurlList for positions to line up.
     */
    private List<Drawable> drawables;   //list of all image for viewpager
    private ImageViewPagerAdapter imageViewPagerAdapter;
    //For TabLayout

    TabLayout rvIndicator;
    private Bitmap staticBitmap;



    Context _mcontext;


    //Top Toolbar
    ImageButton toolbar_imgbutton_back;
    TextView TitleTxt;


    private ViewPager viewPager; //view Pager
    private ImageView preLoadImg;
    private ImageView exitBtn;

    /**
     * Lets the first position-0 scroll callback pass without scheduling a jump, since the pager is
     * still at position 0 before it is moved to position 1.
     */
    private boolean isFirstStart = true;

    LocalImageSliderRecyclerAdapter recyclerAdapter;
    /**
     * Resource ids in pager order. After padding it holds CountView + 2 entries: a copy of the
     * last image, the real images, then a copy of the first.
     */
    ArrayList<ResourceClass> imageurlList;
    private String IntentTitle;

    static {
        BITMAP_FACTORY_OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565; // use less ram
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: views must be looked up before LoadData touches them, and
        // LoadData needs the fresh lists created just above.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullimageslider);
        imageurlList = new ArrayList<>();
        _mcontext = ImageSliderActivity.this;
        drawables = new ArrayList<>();
        viewbyid();
        LoadData();
        setEvent();
        IndiTxt.bringToFront();

    }

    public void viewbyid() {

        TitleTxt = findViewById(R.id.main_toolbar_title);

        rvIndicator = findViewById(R.id.indicator);
        preLoadImg = findViewById(R.id.iv_preloadImg);
        exitBtn = findViewById(R.id.toolbar_imgbackbutton);
        // The cast requires the layout's pager view to be an ImageViewPager; any other ViewPager
        // type would throw here.
        viewPager = (ImageViewPager) findViewById(R.id.pager);
        IndiTxt = findViewById(R.id.Indicator_txt);


    }

    /**
     * Fills the image list for the requested title, starts loading the bitmaps, builds the tab
     * dots, and wires the pager and its listener. It is not idempotent: a second call would add
     * more tabs and another page-change listener to views already set up.
     */
    public void LoadData(){
        CountView=0;
        imageurlList.clear();

        // 125 of 255 leaves the counter background about half transparent.
        IndiTxt.getBackground().setAlpha(125);

        // The title is shown in the toolbar and also chooses the image set through
        // case-insensitive comparison with localized string resources.
        IntentTitle = getIntent().getStringExtra("title");
       TitleTxt.setText(IntentTitle);
       String req = getResources().getString(R.string.queue_req);



       // Each branch adds its images in display order and sets CountView to the number it added;
       // for example, this branch adds six and sets 6.
       if (IntentTitle.equalsIgnoreCase(getResources().getString(R.string.add_clinic))){
            ResourceClass rescTxt1 = new ResourceClass();
            rescTxt1.setResource(R.drawable.fav_1);
            imageurlList.add(rescTxt1);
           ResourceClass rescTxt2 = new ResourceClass();
           rescTxt2.setResource(R.drawable.fav_2);
           imageurlList.add(rescTxt2);
           ResourceClass rescTxt3 = new ResourceClass();
           rescTxt3.setResource(R.drawable.fav_3);
           imageurlList.add(rescTxt3);
           ResourceClass rescTxt4 = new ResourceClass();
           rescTxt4.setResource(R.drawable.fav_4);
           imageurlList.add(rescTxt4);
           ResourceClass rescTxt5 = new ResourceClass();
           rescTxt5.setResource(R.drawable.fav_5);
           imageurlList.add(rescTxt5);
           ResourceClass rescTxt6 = new ResourceClass();
           rescTxt6.setResource(R.drawable.fav_6);
           imageurlList.add(rescTxt6);

          CountView  = 6;
        }
        else if (IntentTitle.equalsIgnoreCase(getResources().getString(R.string.create_sub_profile))){
            ResourceClass rescTxt1 = new ResourceClass();
            rescTxt1.setResource(R.drawable.subprofile_0);
            imageurlList.add(rescTxt1);
           ResourceClass rescTxt2 = new ResourceClass();
           rescTxt2.setResource(R.drawable.subprofile_2);
           imageurlList.add(rescTxt2);
           ResourceClass rescTxt3 = new ResourceClass();
           rescTxt3.setResource(R.drawable.subprofile_3);
           imageurlList.add(rescTxt3);
           ResourceClass rescTxt4 = new ResourceClass();
           rescTxt4.setResource(R.drawable.subprofile_4);
           imageurlList.add(rescTxt4);
           ResourceClass rescTxt5 = new ResourceClass();
           rescTxt5.setResource(R.drawable.subprofile_5);
           imageurlList.add(rescTxt5);
           ResourceClass rescTxt6 = new ResourceClass();
           rescTxt6.setResource(R.drawable.subprofile_6);
           imageurlList.add(rescTxt6);
           ResourceClass rescTxt7 = new ResourceClass();
           rescTxt7.setResource(R.drawable.subprofile_7);
           imageurlList.add(rescTxt7);

          CountView  = 7;
        }
        else if (IntentTitle.equalsIgnoreCase(getResources().getString(R.string.queue_req))){
            ResourceClass rescTxt1 = new ResourceClass();
            rescTxt1.setResource(R.drawable.queue_1);
            imageurlList.add(rescTxt1);
            ResourceClass rescTxt2 = new ResourceClass();
            rescTxt2.setResource(R.drawable.queue_2);
            imageurlList.add(rescTxt2);
            ResourceClass rescTxt3 = new ResourceClass();
            rescTxt3.setResource(R.drawable.queue_3);
            imageurlList.add(rescTxt3);
            ResourceClass rescTxt4 = new ResourceClass();
            rescTxt4.setResource(R.drawable.queue_4);
            imageurlList.add(rescTxt4);
            ResourceClass rescTxt5 = new ResourceClass();
            rescTxt5.setResource(R.drawable.queue_5);
            imageurlList.add(rescTxt5);
            ResourceClass rescTxt6 = new ResourceClass();
            rescTxt6.setResource(R.drawable.queue_6);
            imageurlList.add(rescTxt6);
          CountView  = 6;
        }
        else if (IntentTitle.equalsIgnoreCase(getResources().getString(R.string.appt_req))){
            ResourceClass rescTxt1 = new ResourceClass();
            rescTxt1.setResource(R.drawable.appt_1);
            imageurlList.add(rescTxt1);
            ResourceClass rescTxt2 = new ResourceClass();
            rescTxt2.setResource(R.drawable.appt_2);
            imageurlList.add(rescTxt2);
            ResourceClass rescTxt3 = new ResourceClass();
            rescTxt3.setResource(R.drawable.appt_3);
            imageurlList.add(rescTxt3);
            ResourceClass rescTxt4 = new ResourceClass();
            rescTxt4.setResource(R.drawable.appt_4);
            imageurlList.add(rescTxt4);
            ResourceClass rescTxt5 = new ResourceClass();
            rescTxt5.setResource(R.drawable.appt_5);
            imageurlList.add(rescTxt5);
            ResourceClass rescTxt6 = new ResourceClass();
            rescTxt6.setResource(R.drawable.appt_6);
            imageurlList.add(rescTxt6);
            ResourceClass rescTxt7 = new ResourceClass();
            rescTxt7.setResource(R.drawable.appt_7);
            imageurlList.add(rescTxt7);
            ResourceClass rescTxt8 = new ResourceClass();
            rescTxt8.setResource(R.drawable.appt_8);
            imageurlList.add(rescTxt8);
          CountView  = 8;
        }
        else if (IntentTitle.equalsIgnoreCase(getResources().getString(R.string.create_remind1))){
            ResourceClass rescTxt11 = new ResourceClass();
           rescTxt11.setResource(R.drawable.submenu1);
           imageurlList.add(rescTxt11);
           ResourceClass rescTxt1 = new ResourceClass();
           rescTxt1.setResource(R.drawable.reminder_1);
           imageurlList.add(rescTxt1);
           ResourceClass rescTxt22 = new ResourceClass();
           rescTxt22.setResource(R.drawable.reminder2_2);
           imageurlList.add(rescTxt22);
            ResourceClass rescTxt2 = new ResourceClass();
            rescTxt2.setResource(R.drawable.reminder2_3);
            imageurlList.add(rescTxt2);
            ResourceClass rescTxt3 = new ResourceClass();
            rescTxt3.setResource(R.drawable.reminder2_4);
            imageurlList.add(rescTxt3);
            ResourceClass rescTxt4 = new ResourceClass();
            rescTxt4.setResource(R.drawable.reminder2_5);
            imageurlList.add(rescTxt4);
          CountView  = 6;
        } else if (IntentTitle.equalsIgnoreCase(getResources().getString(R.string.create_remind2))){
            ResourceClass rescTxt12 = new ResourceClass();
            rescTxt12.setResource(R.drawable.submenu1);
            imageurlList.add(rescTxt12);
            ResourceClass rescTxt1 = new ResourceClass();
            rescTxt1.setResource(R.drawable.reminder_1);
            imageurlList.add(rescTxt1);
            ResourceClass rescTxt22 = new ResourceClass();
            rescTxt22.setResource(R.drawable.reminder_2);
            imageurlList.add(rescTxt22);
            ResourceClass rescTxt2 = new ResourceClass();
            rescTxt2.setResource(R.drawable.reminder_3);
            imageurlList.add(rescTxt2);
            ResourceClass rescTxt3 = new ResourceClass();
            rescTxt3.setResource(R.drawable.reminder_4);
            imageurlList.add(rescTxt3);
            ResourceClass rescTxt4 = new ResourceClass();
            rescTxt4.setResource(R.drawable.reminder_5);
            imageurlList.add(rescTxt4);
            ResourceClass rescTxt5 = new ResourceClass();
            rescTxt5.setResource(R.drawable.reminder_6);
            imageurlList.add(rescTxt5);
            ResourceClass rescTxt6 = new ResourceClass();
            rescTxt6.setResource(R.drawable.reminder_7);
            imageurlList.add(rescTxt6);
          CountView  = 8;
        }
        else if (IntentTitle.equalsIgnoreCase(getResources().getString(R.string.create_vital_sign)))
       {
           ResourceClass rescTxt112 = new ResourceClass();
           rescTxt112.setResource(R.drawable.submenu1);
           imageurlList.add(rescTxt112);
           ResourceClass rescTxt1 = new ResourceClass();
           rescTxt1.setResource(R.drawable.vitalsign_1);
           imageurlList.add(rescTxt1);
           ResourceClass rescTxt2 = new ResourceClass();
           rescTxt2.setResource(R.drawable.vitalsign_2);
           imageurlList.add(rescTxt2);
           ResourceClass rescTxt3 = new ResourceClass();
           rescTxt3.setResource(R.drawable.vitalsign_3);
           imageurlList.add(rescTxt3);
           ResourceClass rescTxt4 = new ResourceClass();
           rescTxt4.setResource(R.drawable.vitalsign_4);
           imageurlList.add(rescTxt4);
           ResourceClass rescTxt5 = new ResourceClass();
           rescTxt5.setResource(R.drawable.vitalsign_5);
           imageurlList.add(rescTxt5);
           ResourceClass rescTxt6 = new ResourceClass();
           rescTxt6.setResource(R.drawable.vitalsign_6);
           imageurlList.add(rescTxt6);
           ResourceClass rescTxt7 = new ResourceClass();
           rescTxt7.setResource(R.drawable.vitalsign_7);
           imageurlList.add(rescTxt7);
          CountView  = 8;
        }   else if (IntentTitle.equalsIgnoreCase(getResources().getString(R.string.create_payment_card))){
           ResourceClass rescTxt0 = new ResourceClass();
           rescTxt0.setResource(R.drawable.apc_0);
           imageurlList.add(rescTxt0);
           ResourceClass rescTxt1 = new ResourceClass();
           rescTxt1.setResource(R.drawable.apc_1);
           imageurlList.add(rescTxt1);
           ResourceClass rescTxt2 = new ResourceClass();
           rescTxt2.setResource(R.drawable.apc_2);
           imageurlList.add(rescTxt2);
           ResourceClass rescTxt3 = new ResourceClass();
           rescTxt3.setResource(R.drawable.apc_3);
           imageurlList.add(rescTxt3);
           ResourceClass rescTxt4 = new ResourceClass();
           rescTxt4.setResource(R.drawable.apc_4);
           imageurlList.add(rescTxt4);
           ResourceClass rescTxt5 = new ResourceClass();
           rescTxt5.setResource(R.drawable.apc_5);
           imageurlList.add(rescTxt5);
           ResourceClass rescTxt6 = new ResourceClass();
           rescTxt6.setResource(R.drawable.apc_6);
           imageurlList.add(rescTxt6);
          CountView  = 7;
        }

        // With more than one image, the first one is shown as a placeholder until every bitmap has
        // loaded and addDrawableByUri hides it.
        if (imageurlList.size()>1) {
            preLoadImg.setImageResource(imageurlList.get(0).getResource());
            preLoadImg.setVisibility(View.VISIBLE);
        }else {
            preLoadImg.setVisibility(View.GONE);
        }
        // pad both ends with a copy of the opposite end so the pager can loop
            imageurlList.add(imageurlList.get(0));
            // Worked example: [A,B,C] becomes [A,B,C,A] above, then get(size-2) is C, which is
            // inserted at index 0 to give [C,A,B,C,A]. Real images then sit at positions
            // 1..CountView.
            imageurlList.add(0,imageurlList.get(imageurlList.size()-2));



        // AsyncTask.execute runs tasks one at a time by default, so bitmaps are appended in list
        // order. A task returning null is skipped, which shifts later pages and keeps the count
        // below CountView + 2.
        for (int i = 0; i < imageurlList.size(); i++) {
            new CallBitmapFromAsyncTask().execute(imageurlList.get(i));
        }

        // One unselected tab per real image; the padding pages get no dot.
        for (int i = 0; i <CountView; i++) {
            rvIndicator.addTab(rvIndicator.newTab(), false);
        }

        IndiTxt.setText("1 of "+String.valueOf(CountView));

        // viewpager adapter setting
        imageViewPagerAdapter = new ImageViewPagerAdapter(drawables);
        // The adapter is created before the listener and before the pager gets it. Task results
        // are posted to the main thread and can only run after this method returns, so the adapter
        // field exists by then.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Real position to jump to once scrolling stops; -1 means no jump is pending.
            private int jumpPosition = -1;
            // Captured once at creation, so later changes to the static CountView do not affect
            // this listener.
            private final int indicatorLength = CountView;

            // Maps a pager position to the counter and the dots. For CountView 6, positions are
            // 0..7: position 3 shows "3 of 6" and selects tab 2, position 0 stands for image 6,
            // and position 7 stands for image 1.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                imageViewPagerAdapter = (ImageViewPagerAdapter) viewPager.getAdapter();
                // Position 0 is handled only once all CountView + 2 pages exist; while bitmaps are
                // still arriving, nothing happens for it.
                if (position == 0) {
                    int size = imageViewPagerAdapter.getCount();
                    if (size == CountView+2) {
                        if (isFirstStart) {
                            isFirstStart = false;
                        } else {
                            // The left padding page shows the last image, so the counter reads the
                            // last index, and the jump target is the real last page, position
                            // CountView.
                            IndiTxt.setText(indicatorLength+" of "+String.valueOf(CountView));
                            rvIndicator.getTabAt(indicatorLength-1).select();
                            jumpPosition = indicatorLength;
                        }
                    }
                } else if (position == indicatorLength + 1) {
                    // The right padding page copies the first image, so the jump target is real
                    // position 1.
                    jumpPosition = 1;
                    IndiTxt.setText("1 of "+String.valueOf(CountView));
                    rvIndicator.getTabAt(0).select();
                } else {
                    IndiTxt.setText(position+" of "+String.valueOf(CountView));
                    rvIndicator.getTabAt(position - 1).select();
                }

                // Calls reset(false) on the current page and both of its neighbours. A missing
                // key, including position -1, just gives null from the map and is skipped.
                if(imageViewPagerAdapter.views.get(viewPager.getCurrentItem())!=null)
                    ((ZoomageView) imageViewPagerAdapter.views.get(viewPager.getCurrentItem())).reset(false);
                if(imageViewPagerAdapter.views.get(viewPager.getCurrentItem()-1)!=null)
                    ((ZoomageView) imageViewPagerAdapter.views.get(viewPager.getCurrentItem()-1)).reset(false);

                if(imageViewPagerAdapter.views.get(viewPager.getCurrentItem()+1)!=null)
                    ((ZoomageView) imageViewPagerAdapter.views.get(viewPager.getCurrentItem()+1)).reset(false);

                // PagerAdapter's default getItemPosition keeps existing pages, so this only makes
                // the pager re-read the count.
                imageViewPagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageSelected(int position) {
            }

            // The silent jump waits for the idle state so that it does not cut into a swipe or
            // settle animation in progress.
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && jumpPosition >= 0) {
                    if(viewPager.getCurrentItem()==0 || viewPager.getCurrentItem()==indicatorLength + 1)
                    {
                    imageViewPagerAdapter = (ImageViewPagerAdapter) viewPager.getAdapter();
                    // Resets the first real page and the page at map size minus 2. With an
                    // offscreen limit of 12 and at most 10 pages here, every page stays
                    // instantiated, so map size minus 2 is the last real page, CountView.
                    if(imageViewPagerAdapter.views.get(1)!=null)
                        ((ZoomageView) imageViewPagerAdapter.views.get(1)).reset(false);
                    if(imageViewPagerAdapter.views.get(imageViewPagerAdapter.views.size()-2)!=null)
                        ((ZoomageView) imageViewPagerAdapter.views.get(imageViewPagerAdapter.views.size()-2)).reset(false);
                    imageViewPagerAdapter.notifyDataSetChanged();
                    // smoothScroll false swaps the padding copy for its identical real page with
                    // no visible motion, which makes the loop look seamless.
                    viewPager.setCurrentItem(jumpPosition, false);
                    rvIndicator.getTabAt(jumpPosition-1).select();
                    jumpPosition = -1;
                }
                }
            }

        });
        // At most 10 pages exist here (8 images plus 2 copies), so a limit of 12 keeps every page
        // alive and lets the views map hold every position.
        viewPager.setOffscreenPageLimit(12);
        viewPager.setAdapter(imageViewPagerAdapter);


        // Without an initial selection no dot would be highlighted until the first scroll
        // callback.
        rvIndicator.getTabAt(0).select();


        LinearLayout indicatorContainer = (LinearLayout) rvIndicator.getChildAt(0); // tab strip holding the tab views
        // Each tab view consumes its touches, so tapping a dot never changes the selection; the
        // dots only follow the pager.
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            indicatorContainer.getChildAt(i)
                    .setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
        }



    }

    public void setEvent(){
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSliderActivity.this.finish();
            }
        });
    }


    /**
     * Inner class, so each task holds a reference to the activity and uses its context and
     * addDrawableByUri.
     */
    @SuppressLint("StaticFieldLeak")
    class CallBitmapFromAsyncTask extends AsyncTask<ResourceClass, Void, Bitmap> {

        public CallBitmapFromAsyncTask() {
        }

        /**
         * Decodes only the first argument; the caller passes exactly one entry per task.
         */
        protected Bitmap doInBackground(ResourceClass... urls) {
            if (urls.length == 0) {
                throw new IllegalArgumentException("");
            }
            ResourceClass data= urls[0];


            // submit with SIZE_ORIGINAL decodes the image at full size, and get() blocks this
            // background thread until Glide finishes or fails.
            try {
                return Glide.with(ImageSliderActivity.this._mcontext)
                        .asBitmap()
                        .load(Integer.valueOf(data.getResource()))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // Reached only after an interrupt or a failed load; onPostExecute then adds nothing
            // for this entry.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null)
                addDrawableByUri(new BitmapDrawable(getResources(), result));
        }
    }




    @Override
    public void onTapSliderImage(int imageId, int position, ImageView ivItemSlider) {

    }

    /**
     * Appends one loaded image and lets the pager see the new count. For CountView 6, the eighth
     * bitmap triggers the block below: the placeholder is hidden and the pager moves to position
     * 1, the first real image, without animation.
     */
    private void addDrawableByUri(Drawable drawable) {
        imageViewPagerAdapter.drawables.add(drawable);
        imageViewPagerAdapter.notifyDataSetChanged();

        if (imageViewPagerAdapter.drawables.size() == CountView + 2) {
            preLoadImg.setVisibility(View.GONE);
            viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Static nested class, so it holds no activity reference; it only reads the shared drawable
     * list and records the image view created for each position.
     */
    private static class ImageViewPagerAdapter extends PagerAdapter {
        private List<Drawable> drawables;
        /**
         * This map belongs to this adapter instance. It is keyed by pager
         * position.
         */
        private HashMap<Integer,ImageView> views=new HashMap<>();
        public ImageViewPagerAdapter(List<Drawable> drawables) {
            this.drawables = drawables;
        }

        @Override
        public int getCount() {
            return drawables.size();
        }

        public int getRealCount() {
            return drawables.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page itself as its key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ZoomageView imageView;
            // Inflating with a null parent and then adding the page by hand means the page gets
            // the container's default layout params rather than those from its own root.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.page_image, null);
            container.addView(page);
            imageView = page.findViewById(R.id.image);
            int size = getRealCount();

            // Position indexes straight into the padded drawable list, so position 0 is the copy
            // of the last image.
            imageView.setImageDrawable(drawables.get(position));

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(Color.WHITE);
            // Each new page overwrites this tag, so it always holds the most recently created
            // image view.
            container.setTag(imageView);
            // The listener reads this map to call reset on pages by position; destroyItem removes
            // the entry again.
            views.put(position,imageView);

            return page;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View page = (View) object;
            ZoomageView imageView = page.findViewById(R.id.image);
            // Clearing the drawable first releases the page's hold on the bitmap before the page
            // is detached.
            imageView.setImageResource(0);
            container.removeView(page);
            // The two-argument Map.remove needs API 24. Older devices use the iterator loop, which
            // has the same effect: the entry goes only if both key and view match, so a different
            // view stored under that position stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                views.remove(position,imageView);
            } else {
                for (Iterator<Map.Entry<Integer, ImageView>> it = views.entrySet().iterator(); it.hasNext();) {
                    Map.Entry<Integer, ImageView> entry = it.next();
                    if (entry.getKey().equals(position) && imageView.equals(entry.getValue())) {
                        it.remove();
                    }
                }
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
