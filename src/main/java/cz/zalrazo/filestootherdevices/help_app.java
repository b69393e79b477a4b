/*
 * A three-page help and onboarding activity built around a ViewPager, whose adapter creates one
 * page fragment per index. onCreate copies the "welcome" and "screen_dimension" intent extras into
 * static fields, and the page fragments read those fields to choose title text, text size and
 * image scaling. A page-change listener keeps currentPage, the indicator dots, the background
 * colour and the footer buttons in step with the pager. Next moves forward one page. Skip, Finish
 * and Back close the activity with RESULT_CANCELED or RESULT_OK, and Back returns OK only on the
 * last page.
 */
package cz.zalrazo.filestootherdevices;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

public class help_app extends androidx.fragment.app.FragmentActivity implements View.OnClickListener {

    /**
     * This field is static so the page fragments can read it without a reference to the activity;
     * it is compared against the thresholds 4, 6.7 and 8.7.
     */
    public static double screenDimension;

    public OnboardingPagerAdapter pagerAdapter;
    public ViewPager pager;
    public ImageButton nextButton;
    public Button skipButton;
    public Button finishButton;
    public ImageView[] indicators;
    /**
     * Index of the page being shown; it is set by onPageSelected and by Next, and read by Back to
     * choose the result code.
     */
    public int currentPage;
    public int[] pageColors;
    public ArgbEvaluator colorEvaluator;
    /**
     * This field is also static; when true, page 0 shows the welcome title and Skip gets the
     * dialog_skip_file label instead of dialog_close.
     */
    public static boolean welcome;


    /**
     * One help page; its index travels in the arguments bundle under "section_number", so it is
     * restored if the fragment is recreated.
     */
    public static class OnboardingPageFragment extends Fragment {

        // This is a helper method to create instances of this fragment.
        public static OnboardingPageFragment newInstance(int page){
            OnboardingPageFragment fragment = new OnboardingPageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("section_number", page);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
            View view = inflater.inflate(cz.zalrazo.filestootherdevices.R.layout.help_app_main, group, false);


            TextView textViewTitleLogo = view.findViewById(R.id.title_logo);
            TextView textViewTitle = view.findViewById(R.id.titile);
            TextView textViewUp = view.findViewById(R.id.text_up);
            TextView textViewDown = view.findViewById(R.id.text_down);
            ImageView imageView = view.findViewById(R.id.slider_image);
            LinearLayout linearLayoutLogo = view.findViewById(R.id.logo_layout);

            Bundle args = getArguments();


            // page must be 0, 1 or 2 because it indexes the three-element arrays below; any other
            // value throws ArrayIndexOutOfBoundsException.
            int page =  args.getInt("section_number");
            String[] titles = {getString(R.string.action_help), getString(R.string.onboarding_b_title), getString(R.string.onboarding_c_title)};
            String[] textUP = {getString(R.string.onboarding_a_text_up), getString(R.string.onboarding_b_text_up), getString(R.string.onboarding_c_text_up)};
            String[] textDown = {getString(R.string.onboarding_a_text_down), getString(R.string.onboarding_b_text_down), getString(R.string.onboarding_c_text_down)};

            int[] images = {R.mipmap.help_a, R.mipmap.help_b, R.mipmap.help_c};

            // Page 0 uses the logo layout and its own title view, while the other pages hide that
            // layout and use the plain title.
            if(page == 0){
                linearLayoutLogo.setVisibility(View.VISIBLE);
                textViewTitle.setVisibility(View.GONE);
                if(welcome){
                    textViewTitleLogo.setText(R.string.onboarding_a_title_welcome);
                }else{
                    textViewTitleLogo.setText(titles[page]);
                }
            }else{
                linearLayoutLogo.setVisibility(View.GONE);
                textViewTitle.setVisibility(View.VISIBLE);
                textViewTitle.setText(titles[page]);
            }

            float textSize;

            // A value below 4 gives text size 15 and anything else gives 20; this includes the
            // default of 0 when the field was never set.
            if(screenDimension < 4){
                textSize = 15F;
            }else{
                textSize = 20F;
            }

            textViewTitleLogo.setTextSize(textSize);
            textViewTitle.setTextSize(textSize);

            textViewUp.setText(textUP[page]);
            textViewDown.setText(textDown[page]);


            // The full resource is decoded here and then scaled further on large screens only.
            Bitmap picture = BitmapFactory.decodeResource(getResources(), images[page]);


            double tabletResizeFactor = 1.3;
            double bigTabletResizeFactor = 1.8;
            double tabletSize_1 = 6.7;
            double tabletSize_2 = 8.7;

            // Above 8.7 the bitmap is scaled by 1.8, above 6.7 by 1.3, and otherwise it is left as
            // decoded; for example, a 400x300 image at 9.0 becomes 720x540.
            if(screenDimension > tabletSize_2){
                int width = (int) (picture.getWidth() * (bigTabletResizeFactor));
                int height = (int) (picture.getHeight()* (bigTabletResizeFactor));
                picture = Bitmap.createScaledBitmap(picture, width,height,true);
            }else if(screenDimension > tabletSize_1){
                int width = (int) (picture.getWidth() * (tabletResizeFactor));
                int height = (int) (picture.getHeight()* (tabletResizeFactor));
                picture = Bitmap.createScaledBitmap(picture, width,height,true);
            }

            imageView.setImageBitmap(picture);
            return view;
        }
    }

    /**
     * Gives the pager a new OnboardingPageFragment for each position it asks for.
     */
    public class OnboardingPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public OnboardingPagerAdapter (FragmentManager fm){
            super(fm);}

        @Override
        public Fragment getItem(int page) {
            return OnboardingPageFragment.newInstance(page);
        }

        @Override
        public int getCount() {
            // This count must match the three indicators, the three page colours and the per-page
            // arrays; elsewhere, position 2 is treated as the last page.
            return 3;
        }

    }

    /**
     * Only the dot at page is marked as selected; a page outside 0..2 leaves all three dots
     * unselected.
     */
    public final void highlightIndicator(int page){
        for (int i = 0; i < indicators.length; i++) {
            if (i == page) {
                indicators[i].setImageResource(R.drawable.indicator_selected);
            } else {
                indicators[i].setImageResource(R.drawable.indicator_unselected);
            }
        }
    }


    @Override
    public void onClick(View v) {

        // The intent is empty, so only the result code tells the caller how the screen was left.
        Intent returnIntent = new Intent();

        switch (v.getId()){
            case R.id.footer_control_button_next:
                // The pre-increment stores the new index before the pager moves, and
                // onPageSelected then sets it again; Next is hidden on page 2.
                pager.setCurrentItem(++currentPage, true);
                break;

            case R.id.footer_control_button_skip:
                setResult(RESULT_CANCELED,returnIntent);
                finish();
                break;

            case R.id.footer_control_button_finish:
                setResult(RESULT_OK,returnIntent);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Without extras, both static fields keep whatever values they already hold.
        Bundle b = getIntent().getExtras();

        if(b != null) {
            welcome = b.getBoolean("welcome");
            screenDimension = b.getDouble("screen_dimension");
        }

        setContentView(R.layout.help_app);

        // Tablets follow the device sensor for orientation, while other devices are locked to
        // portrait.
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        skipButton = findViewById(R.id.footer_control_button_skip);
        if(welcome){
            skipButton.setText(getString(R.string.dialog_skip_file));
        }else{
            skipButton.setText(getString(R.string.dialog_close));
        }

        finishButton = findViewById(R.id.footer_control_button_finish);


        nextButton = findViewById(R.id.footer_control_button_next);


        // The order here must match page indexes 0..2, because highlightIndicator compares array
        // position with page.
        indicators = new ImageView[]{
                findViewById(R.id.footer_control_indicator_1),
                findViewById(R.id.footer_control_indicator_2),
                findViewById(R.id.footer_control_indicator_3)
        };

        pageColors = new int[]{
                androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.help_color_a),
                androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.help_color_b),
                androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.help_color_c)
        };


        colorEvaluator = new ArgbEvaluator();

        //Main pager adapter
        pagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager());


        //main view pager
        pager = findViewById(R.id.container);
        pager.setAdapter(pagerAdapter);
        // This sets the starting colour for page 0 before any scrolling happens.
        pager.setBackgroundColor(pageColors[0]);


        //pager animation view
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int color;
                // The last page has no next colour, so both ends of the blend are the same and
                // pageColors[position + 1] is never read past the end.
                if(position == pageColors.length - 1){
                    color = (int) colorEvaluator.evaluate(positionOffset, pageColors[position], pageColors[position]);
                }else{
                    // positionOffset runs from 0 to 1 while dragging from position toward position +
                    // 1.
                    color = (int) colorEvaluator.evaluate(positionOffset, pageColors[position], pageColors[position + 1]);
                }
                // For example, with positionOffset 0.5 between pages 0 and 1, the background is
                // the halfway ARGB blend of help_color_a and help_color_b.
                pager.setBackgroundColor(color);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // This also keeps currentPage correct after a swipe, so Next and Back act on the
                // visible page.
                currentPage = position;
                highlightIndicator(position);
                pager.setBackgroundColor(pageColors[position]);

                // On the last page, Skip becomes INVISIBLE and keeps its space, Next is removed
                // and Finish appears; other pages reverse this.
                skipButton.setVisibility(position == 2 ? View.INVISIBLE : View.VISIBLE);

                nextButton.setVisibility(position == 2 ? View.GONE : View.VISIBLE);

                finishButton.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            }
        });


        nextButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the last page counts as finishing with RESULT_OK and anywhere else as skipping
        // with RESULT_CANCELED; the super call still runs after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent returnIntent = new Intent();
            if(currentPage == 2){
                setResult(RESULT_OK, returnIntent);
                finish();
            }else{
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
