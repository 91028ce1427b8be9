/*
 * Pages through the feedback pictures passed by the detail page, starting at the requested index
 * and showing a 1-based "current/total" counter in the title bar. Tapping an image, through the
 * adapter's listener, hides or shows the title bar and switches the page background between black
 * and light gray. The intent keys "photoPath" and "position" must match the ones the sender uses.
 */
package cn.galvilio.ui.feedback;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.component.selectpicture.adapter.PreviewVpAdapter;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.component.selectpicture.widget.zoomview.PhotoViewPager;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

/**
 * 反馈，图片预览路由
 */
@Route(path = "/ic_common/page/common_feedback_image_preview")
public class ICAFFeedbackImagePreviewActivity extends ICMInitBaseActivity {
    public PhotoViewPager viewPager;
    public ArrayList<MediaData> mediaList;
    public ICMTitleBar titleBar;

    /**
     * A visible bar is hidden and the background turns black for full-screen viewing; a hidden bar
     * is shown again on the light gray background.
     */
    private void toggleTitleBar(View view) {
        if (titleBar.getVisibility() == View.VISIBLE) {
            titleBar.setVisibility(View.GONE);
            view.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            titleBar.setVisibility(View.VISIBLE);
            view.setBackgroundColor(getResources().getColor(R.color.icm_gray_f6f8));
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mediaList = getIntent().getParcelableArrayListExtra("photoPath");
        // Defaults to the first picture when no position was sent.
        int pos = getIntent().getIntExtra("position", 0);
        PreviewVpAdapter adapter = new PreviewVpAdapter(getActivity(), mediaList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pos);
        if (mediaList != null)
            titleBar.setTitleText((pos + 1) + "/" + mediaList.size());

        View parentView = findViewById(R.id.rl_parent);
        // parentView is looked up once and captured, so every tap toggles the same root layout.
        adapter.setListener(() -> toggleTitleBar(parentView));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with swipes, for example moving to index 2 of 3 shows
                // "3/3".
                titleBar.setTitleText((position + 1) + "/" + mediaList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        viewPager = findViewById(R.id.vp_preview);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_feedback_image_preview;
    }

    /**
     * Nothing here comes from translated text, so a refresh has nothing to update.
     */
    @Override
    public void refreshData() {
    }
}
