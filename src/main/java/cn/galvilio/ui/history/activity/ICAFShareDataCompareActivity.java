/*
 * Builds a share card comparing two weight measurements, renders it to a JPEG and opens the system
 * share chooser with it. initView binds the views. onAttachedToWindow then reads the two
 * ICAFWeight extras, fills the header, elapsed-time and date texts, builds comparison rows through
 * ReportManager and attaches them to the RecyclerView. Finally it posts shareImage, which draws
 * the NestedScrollView into a bitmap, saves it in the cache directory and shares it as a
 * FileProvider URI. Any chooser result closes the screen, so each launch serves one share.
 */
package cn.galvilio.ui.history.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ListItem;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.history.adapter.ICAFDataCompareAdapter;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.units.UnitConverter;
import app.report2.IndexRow;
import app.report2.ReportManager;
import app.weight2.WeightRecord2;
import app.imageloader.ImageLoader;
import app.units.DateUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Opened by route path; the starting intent must carry Serializable ICAFWeight extras named
 * left_weight and right_weight, because onAttachedToWindow casts and dereferences both without
 * null checks.
 */
@Route(path = "/ic_common/page/device_scale_weight_share_compare")
public class ICAFShareDataCompareActivity extends ICActivity {

    /**
     * Header views, filled from the active user in onAttachedToWindow; timeText is hidden on this
     * screen because the two dates are shown separately below.
     */
    public TextView usernameText;
    public TextView timeText;
    public ImageView avatarView;
    public LinearLayout shareContainer;
    public NestedScrollView scrollView;
    public ICMTitleBar titleBar;
    /**
     * daysText holds the elapsed count and daysUnitText its unit; onAttachedToWindow picks the
     * largest nonzero unit among days, hours and minutes.
     */
    public TextView daysText;
    public TextView daysUnitText;
    public TextView dateLeftText;
    public TextView yearLeftText;
    public TextView dateRightText;
    public TextView yearRightText;
    public RecyclerView compareList;
    public ICMCommonTextView measuredDataText;
    public ICMCommonTextView appNameText;
    public ICMCommonTextView sloganText;

    /**
     * Elapsed time is computed as right minus left, so left is expected to be the earlier
     * measurement; a reversed pair shows a negative count.
     */
    public ICAFWeight leftWeight;
    public ICAFWeight rightWeight;
    /**
     * Only the IndexRow entries from the report; other ListItem kinds are dropped in
     * loadCompareItems.
     */
    public List<IndexRow> compareItems;

    @Override
    public void initView() {
        setContentView(R.layout.icm_activity_share_data_compare);

        usernameText = findViewById(R.id.tv_username);
        timeText = findViewById(R.id.tv_time);
        avatarView = findViewById(R.id.iv_user);
        shareContainer = findViewById(R.id.ll_share_data_compare);
        scrollView = findViewById(R.id.nsv_share_data_compare);
        titleBar = findViewById(R.id.title_bar);
        daysText = findViewById(R.id.tv_days);
        daysUnitText = findViewById(R.id.tv_days_unit);
        dateLeftText = findViewById(R.id.tv_date_left);
        yearLeftText = findViewById(R.id.tv_year_left);
        dateRightText = findViewById(R.id.tv_date_right);
        yearRightText = findViewById(R.id.tv_year_right);
        compareList = findViewById(R.id.rv_compare);
        measuredDataText = findViewById(R.id.tv_measured_data);
        appNameText = findViewById(R.id.tv_app_name);
        sloganText = findViewById(R.id.tv_share_slogan);

        // Top padding equal to the status bar height keeps the card clear of the status bar, and
        // the padding is included in the captured image.
        shareContainer.setPadding(0, getStatusBarHeight(this), 0, 0);
    }

    /**
     * Wraps each weight in a WeightRecord2 with identical settings, so the report compares like
     * with like, then asks ReportManager for the comparison rows.
     */
    public List<ListItem> buildCompareData(ICAFWeight left, ICAFWeight right) {
        WeightRecord2 leftRecord = new WeightRecord2();
        leftRecord.context = getContext();
        // The calculated flag is set only when the app language is exactly zh_hans; every other
        // language leaves it false.
        leftRecord.setCalculated("zh_hans".equals(ICAFCommonlyCenter.getInstance().getLanguage()));
        leftRecord.weight = left;
        leftRecord.composition = left.getIcafComposition();
        leftRecord.user = ICAFCommonlyCenter.getInstance().getUserActive();
        leftRecord.sampleCount = 1;
        leftRecord.unitType = 7;
        leftRecord.oldValues = new HashMap<>();
        leftRecord.setMinValue(ICAFCommonlyCenter.getInstance().getUnitWeight());
        // Each record receives its own copy of the user's body-index sort order, so the two
        // records never share one list instance.
        leftRecord.setSelectedIds(new ArrayList<>(ICAFCommonlyCenter.getInstance().getScaleBodyIndexSort()));
        // Precision depends on the weight and minimum value, so this call must stay after both are
        // assigned.
        leftRecord.setPrecision(UnitConverter.getWeightDivision(leftRecord.getWeight(), leftRecord.getMinValue()));

        WeightRecord2 rightRecord = new WeightRecord2();
        rightRecord.context = getContext();
        rightRecord.setCalculated("zh_hans".equals(ICAFCommonlyCenter.getInstance().getLanguage()));
        rightRecord.weight = right;
        rightRecord.composition = right.getIcafComposition();
        rightRecord.user = ICAFCommonlyCenter.getInstance().getUserActive();
        rightRecord.sampleCount = 1;
        rightRecord.unitType = 7;
        rightRecord.oldValues = new HashMap<>();
        rightRecord.setMinValue(ICAFCommonlyCenter.getInstance().getUnitWeight());
        rightRecord.setSelectedIds(new ArrayList<>(ICAFCommonlyCenter.getInstance().getScaleBodyIndexSort()));
        rightRecord.setPrecision(UnitConverter.getWeightDivision(rightRecord.getWeight(), rightRecord.getMinValue()));

        // Only the left record is passed to prepare before compare; the returned item list is
        // built from both records.
        ReportManager.getInstance().prepare(leftRecord);
        return ReportManager.getInstance().compare(leftRecord, rightRecord).getItems();
    }

    /**
     * Replaces compareItems with a fresh list on each call and keeps only entries that are
     * IndexRow instances.
     */
    public final void loadCompareItems(ICAFWeight left, ICAFWeight right) {
        compareItems = new ArrayList<>();
        List<ListItem> list = buildCompareData(left, right);
        for (ListItem item : list) {
            if (item instanceof IndexRow) {
                compareItems.add((IndexRow) item);
            }
        }
    }

    /**
     * Reads the platform status_bar_height dimension; if the resource id lookup returns 0, the
     * padding falls back to 0 pixels.
     */
    public final int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Both extras are cast to ICAFWeight; a missing extra yields null and fails later at
        // getMeasure_time.
        leftWeight = (ICAFWeight) getIntent().getSerializableExtra("left_weight");
        rightWeight = (ICAFWeight) getIntent().getSerializableExtra("right_weight");

        usernameText.setText(ICAFCommonlyCenter.getInstance().getUserActive().getNickname());

        timeText.setVisibility(View.GONE);

        // 设置头像
        String avatarUrl = ICAFCommonlyCenter.getInstance().getUserActive().getAvatar();
        ImageLoader.loadAvatarWithShapes(this, avatarUrl, avatarView, ImageShapes.CIRCLE);

        // 计算差值
        int diffMinutes = (int) (rightWeight.getMeasure_time() / 60 - leftWeight.getMeasure_time() / 60);
        int diffHours = diffMinutes / 60;
        int diffDays = diffHours / 24;

        // 根据差值设置天数和单位文本
        if (diffDays != 0) {
            daysText.setText(String.valueOf(diffDays));
            daysUnitText.setText(TranslatedStrings.getStringById(R.string.scale_history_compared_day));
        } else if (diffHours != 0) {
            daysText.setText(String.valueOf(diffHours));
            daysUnitText.setText(TranslatedStrings.getStringById(R.string.scale_history_compared_hour));
        } else {
            daysText.setText(String.valueOf(diffMinutes));
            daysUnitText.setText(TranslatedStrings.getStringById(R.string.scale_history_compared_minute));
        }

        // 设置日期和年份文本
        dateLeftText.setText(DateUtils2.formatDateTimeShort(leftWeight.getMeasure_time()));
        yearLeftText.setText(DateUtils2.formatYear(leftWeight.getMeasure_time()));
        dateRightText.setText(DateUtils2.formatDateTimeShort(rightWeight.getMeasure_time()));
        yearRightText.setText(DateUtils2.formatYear(rightWeight.getMeasure_time()));

        // 加载比较数据
        loadCompareItems(leftWeight, rightWeight);

        // 设置比较列表
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getDrawable(R.drawable.div_weight_history_record_line));
        compareList.addItemDecoration(divider);

        ICAFDataCompareAdapter adapter = new ICAFDataCompareAdapter();
        adapter.setItems(compareItems);
        compareList.setAdapter(adapter);

        // 设置分享文本
        setShareTexts();

        // 启动图像分享过程
        Handler postHandler = new Handler(Looper.getMainLooper());
        postHandler.post(this::shareImage);
    }

    /**
     * Writes the bitmap to a new JPEG file in the cache, announces it to the media scanner and
     * returns its FileProvider URI, or null when writing fails.
     */
    public Uri saveBitmap(Context context, Bitmap bitmap) {
        // 定义图片保存的文件夹
        File directory = new File(getCacheDir(), "images/");
        if (!directory.exists()) {
            // mkdir creates only this one level, which is enough because getCacheDir already
            // exists.
            directory.mkdir();
        }
    
        // 创建文件名
        String fileName = System.currentTimeMillis() + ".jpg";
        // Naming files by the current millisecond means each share writes a new file; earlier
        // images stay in the folder.
        File file = new File(directory, fileName);
    
        // 保存 Bitmap 到文件
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // compress reports failure by returning false, so it is turned into an exception and
            // handled by the same cleanup path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("Bitmap compression failed");
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes the partial file, and returning null makes shareImage finish the screen.
            file.delete();
            return null;
        }
    
        // 通知系统刷新媒体文件索引
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The media-scan broadcast carries the content URI from getFileUri, which is null when the
        // file does not exist.
        Uri contentUri = getFileUri(ICAFShareDataCompareActivity.this, file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
        return contentUri;
    }
        
    /**
     * Builds a content URI through the FileProvider authority formed from the package name plus
     * ".cameraalbum.fileprovider"; returns null for a null or missing file.
     */
    public final Uri getFileUri(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".cameraalbum.fileprovider", file);
    }

    public final void setShareTexts() {
        measuredDataText.setText(TranslatedStrings.getStringById(R.string.scale_history_share_measured_data));
        // app_name is set by resource id directly instead of going through TranslatedStrings like
        // the other two texts.
        appNameText.setText(com.tencent.bugly.R.string.app_name);
        sloganText.setText(TranslatedStrings.getStringById(R.string.scale_history_share_slogan));
    }

    /**
     * Capture, save, then share: a null URI from saveBitmap ends the activity before any chooser
     * is shown.
     */
    public final void shareImage() {
        Bitmap bitmap = captureScrollView(scrollView);
        Uri uri = saveBitmap(this, bitmap);
        if (uri == null) {
            finish();
            return;
        }
    
        // 启动图像分享intent
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser is started for a result so that onActivityResult can close this screen when
        // it returns.
        startActivityForResult(Intent.createChooser(share, "Share"), 1);
    }
       
    /**
     * Sums the children's laid-out heights so the bitmap spans the full scrollable content, not
     * just the visible viewport.
     */
    public Bitmap captureScrollView(NestedScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
    
        // Bitmap.createBitmap throws if the width or summed height is 0, so this must run after
        // layout has measured the views.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing the scroll view itself renders its children into the canvas.
        scrollView.draw(canvas);
        return bitmap;
    }
}
