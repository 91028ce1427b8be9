/*
 * Shows what's-new pages: each URL from the "update_new" extra is loaded into its own WebView and
 * paged with a ViewPager, with a dot indicator that gives way to a done button on the last page.
 * initView reads the extra and fills urls, so it must run before initData, which builds one
 * WebView per URL plus the adapter. If the extra, its content or its URL list is null, the
 * activity finishes, but initData and initListener still run with an empty list. Skip and done
 * call getUpdateNewsHandle, and back closes with a slide-out animation.
 */
package cn.galvilio.uikit.appnotification.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.model.NotificationDialogData;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.uikit.appnotification.widget.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ICMUpdateNewsActivty extends ICBaseActivity {
  public static final String TAG = ICMUpdateNewsActivty.class.getSimpleName();
  /**
   * urls and pageViews stay index-aligned: pageViews[i] is the WebView for urls[i], and the
   * adapter and indicator take their counts from these lists.
   */
  public ArrayList<String> urls = new ArrayList<>();

  public ViewPager pager;
  public TextView titleView;
  public LinearLayout indicatorLayout;
  public ImageView backButton;
  public TextView skipView;
  public LinearLayout contentLayout;
  public List<View> pageViews = new ArrayList<>();
  public Intent intent;
  public String action;
  public TextView doneView;
  /**
   * Holds the pending delayed reveal of the done button so a later call can cancel it before it
   * runs.
   */
  private Runnable showDoneRunnable;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.icm_activity_update_news_activty);
    LogUtils.logDetail(TAG, "onCreate()");
    initView();
    initData();
    initListener();
  }

  @Override public void onStart() {
    // Sets the icm_in_bottom enter and icm_slide_no exit animations each time the activity starts.
    overridePendingTransition(R.anim.icm_in_bottom, R.anim.icm_slide_no);
    super.onStart();
  }

  public final void initData() {
    WebView view = null;

    for (int position = 0; position < urls.size(); position++) {
      // Every WebView is created and starts loading here, not when its page is shown, so each page
      // loads before the user swipes to it.
      view = new WebView(this);
      view.loadUrl(urls.get(position));
      view.setVerticalScrollBarEnabled(false);
      view.getSettings().setJavaScriptEnabled(true);
      view.getSettings().setDomStorageEnabled(true);
      pageViews.add(view);
    }

    LogUtils.logDetail(TAG, "list: " + urls.size());
    PagerAdapter adapter = new NewsPagerAdapter();
    pager.setAdapter(adapter);

    // PageIndicator is added as a listener, while initListener sets another through
    // setOnPageChangeListener; ViewPager keeps those apart, so both receive each page change.
    pager.addOnPageChangeListener(new PageIndicator(getContext(), indicatorLayout, urls.size()));
  }

  public final void initListener() {
    skipView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The returned handle is discarded, and the page stays open.
        getUpdateNewsHandle();
      }
    });
    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrollStateChanged(int state) {

      }

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      // Example: with 3 URLs, selecting position 2 shows done and hides the dots; moving back to
      // position 1 hides done and shows the dots again.
      @Override public void onPageSelected(int position) {
        if (position == urls.size() - 1) {
          showDoneButton(true);
        } else {
          showDoneButton(false);
        }
      }
    });
    doneView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getUpdateNewsHandle();
      }
    });
  }

  public final void initView() {
    backButton = findViewById(R.id.iv_back);
    titleView = findViewById(R.id.tv_title_name);
    skipView = findViewById(R.id.tv_title_right);
    contentLayout = findViewById(R.id.ly_content);
    indicatorLayout = findViewById(R.id.ly_horizontal);
    pager = findViewById(R.id.view_pager);
    doneView = findViewById(R.id.tv_done);
    // The back arrow is hidden and the title bar's right text becomes the skip label, which a
    // non-empty cancel text replaces below.
    backButton.setVisibility(View.GONE);
    skipView.setVisibility(View.VISIBLE);
    skipView.setText(getResources().getString(R.string.icm_skip));

    intent = getIntent();
    NotificationDialogData.Data data =
        (NotificationDialogData.Data) intent.getSerializableExtra("update_new");

    if (data != null && data.getContent() != null && data.getContent().getUrl() != null) {
      NotificationDialogData.Data.Content content = data.getContent();
      String title = content.getTitle();
      String ok = content.getOk();
      String cancle = content.getCancel();
      action = content.getAction();
      List<String> urlList = content.getUrl();
      urls.addAll(urlList);

      if (!TextUtils.isEmpty(title)){
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
      } else{
        titleView.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(ok)){
        doneView.setText(ok);
      }
      if (!TextUtils.isEmpty(cancle)){
        skipView.setText(cancle);
      }
      // ViewPager reports no page selection for the first page, so with a single page the done
      // button would never appear unless shown here.
      if (urls.size() == 1) {
        showDoneButton(true);
      }
    } else {

      finish();
    }
  }

  public final void closePage() {
    finish();
    // Called after finish so the closing runs the icm_go_back exit animation.
    overridePendingTransition(0, R.anim.icm_go_back);
  }

  /**
   * Showing hides the dots at once but reveals done only after 500 ms, then slides it up over 400
   * ms from one full height of itself below its place. Any pending reveal is removed first so
   * quick swipes cannot queue two. Hiding also cancels a pending reveal, so done cannot reappear
   * after the user has left the last page.
   */
  public void showDoneButton(boolean show) {
    if (show) {
      indicatorLayout.setVisibility(View.GONE);
      final TranslateAnimation animation =
          new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
              TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
              TranslateAnimation.RELATIVE_TO_SELF, 0f);
      animation.setDuration(400);

      doneView.removeCallbacks(showDoneRunnable);
      showDoneRunnable = new Runnable() {
        @Override public void run() {
          doneView.setVisibility(View.VISIBLE);
          doneView.startAnimation(animation);
        }
      };
      doneView.postDelayed(showDoneRunnable, 500);

    } else {
      indicatorLayout.setVisibility(View.VISIBLE);
      doneView.removeCallbacks(showDoneRunnable);
      doneView.setVisibility(View.GONE);
    }
  }

  @Override public void onBackPressed() {
    closePage();
  }

  // 当前没有注册的处理者，始终返回null
  public static UpdateNewsHandle getUpdateNewsHandle() {
    return null;
  }

  /**
   * UpdateNewsHandle has no members and serves only as the return type of getUpdateNewsHandle.
   */
  public static class UpdateNewsHandle {
  }

  /**
   * Serves views straight from pageViews instead of creating them, so each WebView lives as long
   * as the activity and is only attached to and detached from the pager as pages move.
   */
  public class NewsPagerAdapter extends PagerAdapter {
    @Override public int getCount() {
      return pageViews.size();
    }

    /**
     * instantiateItem returns the view itself as the page key, so identity comparison is enough to
     * match a page to its view.
     */
    @Override public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    // 销毁position位置的界面
    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView(pageViews.get(position));
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      View view = pageViews.get(position);
      container.addView(view);
      return view;
    }
  }
}
