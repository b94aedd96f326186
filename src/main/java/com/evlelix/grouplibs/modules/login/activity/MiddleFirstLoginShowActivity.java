/*
 * Runs a four-page first-run guide in a ViewPager. Each page comes from the same layout and
 * differs in background image, accessibility description and button text. The shared field page
 * tracks the current page and is read by the button handler, the D-pad key listener and the
 * page-change listener. Every way out starts LoginActivity: the last page's button, a tap on the
 * fourth page, D-pad right on the last page, or dragging on past the last page.
 */
package com.evlelix.grouplibs.modules.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次进入的引导界面
 */

public class MiddleFirstLoginShowActivity extends Activity {
    /**
     * The type constants double as page indexes into viewList and imageDescriptions.
     */
    @BindView(R2.id.viewpager) ViewPager viewpager;
    private final int DMQ_TYPE = 0;
    private final int TALK_TYPE = 1;
    private final int FORUM_TYPE = 2;
    private final int JOB_TYPE = 3;
    private LayoutInflater inflater;
    private PagerAdapter pagerAdapter;
    /**
     * This is the current page index, 0 to 3; buttons and keys change it and onPageSelected sets
     * it.
     */
    private int page = 0;
    /**
     * This counts scroll callbacks that arrive while the pager rests on the last page, since the
     * last page selection.
     */
    private int count = 0;
    /**
     * Makes sure the over-scroll exit starts LoginActivity only once, even if more callbacks
     * follow.
     */
    private boolean isLast = true;
    private List<View> viewList;
    /**
     * Set once the D-pad moves from the third page to the fourth; after that, tapping the fourth
     * page no longer exits. It is never reset.
     */
    private boolean isKey = false;

    /**
     * The array is indexed by page and by getCurrentItem, so it needs exactly one entry per page.
     */
    private final int[] imageDescriptions = new int[] {
            R.string.loading1_description, R.string.loading2_description, R.string.loading3_description,
            R.string.loading4_description
    };

    private View createView(int type) {

        // A null parent means a fresh, unattached view on each call, which the adapter then adds
        // to the pager itself.
        View contentView = inflater.inflate(R.layout.loading_viewpage1, null);
        TextView nextstepTextview = contentView.findViewById(R.id.loading11_clicknext);
        TextView blank = contentView.findViewById(R.id.loading11_blank);

        switch (type) {
            case DMQ_TYPE:
                contentView.setBackgroundResource(R.mipmap.loading1);
                blank.setContentDescription(getString(imageDescriptions[0]));
                nextstepTextview.setText("下一步");
                break;

            case TALK_TYPE:
                contentView.setBackgroundResource(R.mipmap.loading2);
                blank.setContentDescription(getString(imageDescriptions[1]));
                nextstepTextview.setText("下一步");
                break;
            case FORUM_TYPE:
                contentView.setBackgroundResource(R.mipmap.loading3);
                blank.setContentDescription(getString(imageDescriptions[2]));
                nextstepTextview.setText("下一步");
                break;
            case JOB_TYPE:
                contentView.setBackgroundResource(R.mipmap.loading4);
                blank.setContentDescription(getString(imageDescriptions[3]));
                nextstepTextview.setText("立即体验");
                break;
            // Any other type keeps the layout's own background and text.
            default:
                break;
        }

        nextstepTextview.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // On the last page the button leaves the guide; on other pages it moves forward
                // one page. For example, page 1 becomes page 2.
                if (page == 3) {
                    Intent intent = new Intent(MiddleFirstLoginShowActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    page++;
                    viewpager.setCurrentItem(page);
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });

        return contentView;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_firstlogin);
        ButterKnife.bind(this);
        // The activity title starts as the first page's description.
        setTitle(getString(imageDescriptions[0]));

        // The inflater has to be set before the createView calls below, which use it.
        inflater = getLayoutInflater();

        View contentView1 = createView(DMQ_TYPE);
        View contentView2 = createView(TALK_TYPE);
        View contentView3 = createView(FORUM_TYPE);
        View contentView4 = createView(JOB_TYPE);
        // A tap anywhere on the fourth page also exits, unless isKey shows the user reached it
        // with the D-pad.
        contentView4.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(!isKey){
                    Intent intent = new Intent(MiddleFirstLoginShowActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });

        viewList = new ArrayList<>();
        viewList.add(contentView1);
        viewList.add(contentView2);
        viewList.add(contentView3);
        viewList.add(contentView4);

        pagerAdapter = new PagerAdapter() {

            @Override public boolean isViewFromObject(View view, Object object) {
                // The pages are the view objects themselves, so an identity check is enough.
                return view == object;
            }

            @Override public int getCount() {
                return viewList.size();
            }

            @Override public void destroyItem(ViewGroup viewGroup, int i, Object object) {
                viewGroup.removeView(viewList.get(i));
                // The description follows getCurrentItem rather than i, so it matches the page
                // being shown, not the page being removed.
                viewGroup.setContentDescription(getString(imageDescriptions[viewpager.getCurrentItem()]));
            }

            @Override public Object instantiateItem(ViewGroup viewGroup, int i) {
                viewGroup.addView(viewList.get(i));
                viewGroup.setContentDescription(getString(imageDescriptions[viewpager.getCurrentItem()]));
                return viewList.get(i);
            }
        };
        viewpager.setAdapter(pagerAdapter);
        // Only the first page has the key listener at first; onPageSelected attaches it to each
        // page as that page is shown.
        viewList.get(page).setOnKeyListener(keyListener);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) {
                // Index 3 with zero offset and zero pixels means the pager is resting on the last
                // page while the user keeps dragging. The sixth such callback (count 6 > 5) exits.
                if (i == 3 && v == 0 && i1 == 0) {
                    count++;
                }
                if (count > 5 && isLast) {
                    isLast = false;

                    Intent intent = new Intent(MiddleFirstLoginShowActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override public void onPageSelected(int i) {
                // Resetting here means only drags made after reaching the last page count toward
                // the exit.
                count = 0;
                page = i;
                viewList.get(i).setOnKeyListener(keyListener);
            }

            @Override public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * 键盘事件处理
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only key-down is handled, so one key press moves one page instead of two.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (page > 0) {
                        page--;
                        viewpager.setCurrentItem(page);
                        pagerAdapter.notifyDataSetChanged();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Moving from page 2 to page 3 by key sets isKey, which turns off the
                    // tap-to-exit handler on the fourth page.
                    if(page == 2){
                        isKey = true;
                    }
                    if (page < 3) {
                        page++;
                        viewpager.setCurrentItem(page);
                        pagerAdapter.notifyDataSetChanged();
                    } else {


                        Intent intent = new Intent(MiddleFirstLoginShowActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();

                    }
                    break;
            }
            // Returning false leaves the event unconsumed, even when it moved a page.
            return false;
        }
    };
}
