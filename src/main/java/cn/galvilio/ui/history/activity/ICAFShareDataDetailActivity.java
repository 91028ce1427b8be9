/*
 * Builds a share card for one weight measurement, renders it to a JPEG and opens the system share
 * chooser. initView binds the views. onAttachedToWindow reads the weight extra and fills the
 * header. It turns the ReportManager report into the body-index list, and shows the balance and
 * eight-electrode segmental sections only when the measurement has data for them. It then posts
 * shareImage, which captures the NestedScrollView, saves it in the cache and shares it as a
 * FileProvider URI. The screen finishes after the chooser returns or when saving fails.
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
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.ListItem;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.history.adapter.ICAFShareElectrode4DataAdapter;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.scale_item.ICMScaleItemBalanceHeaderLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemDetailEleLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.units.UnitConverter;
import app.units.BodyIndexRanges;
import app.report2.ReportManager;
import app.weight2.WeightRecord2;
import app.imageloader.ImageLoader;
import app.units.DateUtils2;
import app.measure.BodyIndexConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Opened by route path; the intent must carry a Serializable ICAFWeight extra named weight, which
 * is dereferenced without a null check.
 */
@Route(path = "/ic_common/page/device_scale_weight_share_detail")
public class ICAFShareDataDetailActivity extends ICActivity {

    public TextView usernameText;
    public TextView timeText;
    public ImageView avatarView;
    public LinearLayout shareContainer;
    public NestedScrollView scrollView;
    public ICMTitleBar titleBar;
    /**
     * Container for both segmental diagrams and their texts; shown only for eight-electrode
     * measurements that have electrode values.
     */
    public LinearLayout electrodeLayout;
    public ICMScaleItemDetailEleLayout segmentalFatView;
    public ICMScaleItemDetailEleLayout segmentalMuscleView;
    public RecyclerView dataList;
    /**
     * Report entries, each cast to ICAFBodyIndexInfo in loadDetailItems before being given to the
     * adapter.
     */
    public List<ICAFBodyIndexInfo> items;
    public ICAFShareElectrode4DataAdapter adapter;
    /**
     * The balance header and its divider line are shown or hidden together, depending on whether
     * the balance data has values.
     */
    public ICMScaleItemBalanceHeaderLayout balanceHeader;
    public View balanceLine;
    public ICMCommonTextView measuredDataText;
    public ICMCommonTextView appNameText;
    public ICMCommonTextView sloganText;
    /**
     * Titles and descriptions for the segmental section; the titles are set in setShareTexts and
     * the two descriptions in onAttachedToWindow.
     */
    public ICMCommonTextView limbDataText;
    public ICMCommonTextView limbDescText;
    public ICMCommonTextView fatTitleText;
    public ICMCommonTextView fatDescText;
    public ICMCommonTextView muscleTitleText;
    public ICMCommonTextView muscleDescText;

    @Override
    public void initView() {
        setContentView(R.layout.icm_activity_share_data_detail);

        usernameText = findViewById(R.id.tv_username);
        timeText = findViewById(R.id.tv_time);
        avatarView = findViewById(R.id.iv_user);
        shareContainer = findViewById(R.id.ll_share_data_compare);
        scrollView = findViewById(R.id.nsv_share_data_compare);
        titleBar = findViewById(R.id.title_bar);
        electrodeLayout = findViewById(R.id.ll_electrode_8_segment);
        segmentalFatView = findViewById(R.id.v_segmental_fat);
        segmentalMuscleView = findViewById(R.id.v_segmental_muscle);
        dataList = findViewById(R.id.rv_data);
        balanceHeader = findViewById(R.id.balance_header);
        balanceLine = findViewById(R.id.v_balance_line);
        measuredDataText = findViewById(R.id.tv_measured_data);
        appNameText = findViewById(R.id.tv_app_name);
        sloganText = findViewById(R.id.tv_share_slogan);
        limbDataText = findViewById(R.id.tv_segmental_limb_data);
        limbDescText = findViewById(R.id.tv_segmental_limb_data_description);
        fatTitleText = findViewById(R.id.tv_segmental_fat_title);
        fatDescText = findViewById(R.id.tv_segmental_fat_description);
        muscleTitleText = findViewById(R.id.tv_segmental_muscle_title);
        muscleDescText = findViewById(R.id.tv_segmental_muscle_description);

        // Status-bar-height top padding keeps the card below the status bar, and it is part of the
        // captured image.
        shareContainer.setPadding(0, getStatusBarHeight(this), 0, 0);
    }

    /**
     * Returns null for a null or missing file; otherwise builds a content URI with the authority
     * formed from the package name plus ".cameraalbum.fileprovider".
     */
    public final Uri getFileUri(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".cameraalbum.fileprovider", file);
    }

    /**
     * Wraps the single weight in a WeightRecord2 and asks ReportManager to build its report items;
     * prepare must run on the record before buildItem.
     */
    public List<ListItem> buildDetailData(ICAFWeight weight) {
        WeightRecord2 weightRecord2 = new WeightRecord2();
        weightRecord2.context = getContext();
        // Marked as calculated only when the app language is exactly zh_hans.
        weightRecord2.setCalculated("zh_hans".equals(ICAFCommonlyCenter.getInstance().getLanguage()));
        weightRecord2.weight = weight;
        weightRecord2.composition = weight.getIcafComposition();
        weightRecord2.user = ICAFCommonlyCenter.getInstance().getUserActive();
        weightRecord2.sampleCount = 1;
        weightRecord2.unitType = 7;
        weightRecord2.selectedIndex = 2;
        weightRecord2.oldValues = new HashMap<>();
        weightRecord2.setMinValue(ICAFCommonlyCenter.getInstance().getUnitWeight());
        // Uses the default index ids from BodyIndexConfig, not the user's saved order, so the
        // shared card always lists the same indices.
        weightRecord2.setSelectedIds(BodyIndexConfig.getDefaultIndexIds());
        weightRecord2.setMinValue(ICAFCommonlyCenter.getInstance().getUnitWeight());
        // The maximum value is derived from the weight's source type via DeviceUtils.
        weightRecord2.setMaxValue(DeviceUtils.weightSourceType(weight));
        // Precision is derived from the weight and minimum value, so it must be computed after
        // setMinValue.
        weightRecord2.setPrecision(UnitConverter.getWeightDivision(weightRecord2.getWeight(), weightRecord2.getMinValue()));

        ReportManager.getInstance().prepare(weightRecord2);
        return ReportManager.getInstance().buildItem(weightRecord2).getItems();
    }

    /**
     * Looks up the platform status_bar_height dimension and returns 0 pixels if the resource id
     * lookup returns 0.
     */
    public final int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Rebuilds items on each call from the detail report, in report order.
     */
    public final void loadDetailItems(ICAFWeight weight) {
        items = new ArrayList<>();
        List<ListItem> list = buildDetailData(weight);
        for (ListItem item : list) {
            // Every report item must be an ICAFBodyIndexInfo; any other ListItem type makes this
            // cast throw ClassCastException.
            ICAFBodyIndexInfo bodyIndexInfo = (ICAFBodyIndexInfo) item;
            items.add(bodyIndexInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A missing extra gives null, which then fails at getMeasure_time.
        ICAFWeight weight = (ICAFWeight) getIntent().getSerializableExtra("weight");

        usernameText.setText(ICAFCommonlyCenter.getInstance().getUserActive().getNickname());

        // Unlike the compare card, this screen shows the full measurement date and time in the
        // header.
        timeText.setText(DateUtils2.formatDateTime(weight.getMeasure_time()));

        // 设置头像
        String avatarUrl = ICAFCommonlyCenter.getInstance().getUserActive().getAvatar();
        ImageLoader.loadAvatarWithShapes(this, avatarUrl, avatarView, ImageShapes.CIRCLE);

        // Items must be loaded before the adapter is created below, since setItems receives this
        // list.
        loadDetailItems(weight);

        // 设置平衡相关UI
        if (weight.getIcafBalance().isHadValues()) {
            // The header receives the balance data and then resets its shadow background after the
            // data is bound.
            balanceHeader.setVisibility(View.VISIBLE);
            balanceLine.setVisibility(View.VISIBLE);
            balanceHeader.setData(weight.getIcafBalance());
            balanceHeader.resetShadowBackground();
        } else {
            balanceHeader.setVisibility(View.GONE);
            balanceLine.setVisibility(View.GONE);
        }

        // 设置电极相关UI
        if (weight.getElectrode() == 8 && weight.getIcafElectrode().isHadValues()) {
            // Both diagrams use the same electrode data and sex; the last flag selects the muscle
            // view (true) versus the fat view (false).
            electrodeLayout.setVisibility(View.VISIBLE);
            segmentalFatView.setElectrodeData(weight.getIcafElectrode(), weight.getSex(), false);
            segmentalMuscleView.setElectrodeData(weight.getIcafElectrode(), weight.getSex(), true);
        } else {
            electrodeLayout.setVisibility(View.GONE);
        }

        // 设置分享列表
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Rows are separated by a vertical divider drawn from the history record line drawable.
        divider.setDrawable(getDrawable(R.drawable.div_weight_history_record_line));
        dataList.addItemDecoration(divider);

        // The adapter is kept in a field, and the items list it receives was filled just above.
        adapter = new ICAFShareElectrode4DataAdapter();
        adapter.setItems(items);
        dataList.setAdapter(adapter);

        // Segmental fat uses default range B; muscle balance combines the sex-specific range with
        // default range C.
        fatDescText.setText(BodyIndexRanges.getSegmentalFatDescription(BodyIndexRanges.getDefaultRangeB()));
        muscleDescText.setText(BodyIndexRanges.getMuscleBalanceDescription(BodyIndexRanges.getRangeBySex(weight.getSex()), BodyIndexRanges.getDefaultRangeC()));

        // 设置分享文本
        setShareTexts();

        // 启动图像分享过程
        Handler postHandler = new Handler(Looper.getMainLooper());
        // The capture is posted to the main looper so it runs after this callback finishes
        // populating the views.
        postHandler.post(this::shareImage);
    }

    /**
     * Saves the bitmap as a new JPEG in the cache, broadcasts a media scan and returns its content
     * URI; returns null on any write failure.
     */
    public Uri saveBitmap(Context context, Bitmap bitmap) {
        // 定义图片保存的文件夹
        File directory = new File(getCacheDir(), "images/");
        if (!directory.exists()) {
            // Creates a single directory level under the cache directory, which always exists.
            directory.mkdir();
        }

        // 创建文件名
        String fileName = System.currentTimeMillis() + ".jpg";
        // The millisecond file name gives each share a new file; old images are not removed here.
        File file = new File(directory, fileName);

        // 保存 Bitmap 到文件
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // A false return from compress is turned into an IOException so failure follows the
            // same cleanup path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("Bitmap compression failed");
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partial file; the null return tells shareImage to finish.
            file.delete();
            return null;
        }

        // 通知系统刷新媒体文件索引
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast and the return value both use this content URI, which is null if the file
        // is missing.
        Uri contentUri = getFileUri(ICAFShareDataDetailActivity.this, file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
        return contentUri;
    }

    /**
     * Fills the footer texts, then the segmental section titles; the app name is set by raw
     * resource id rather than through TranslatedStrings.
     */
    public final void setShareTexts() {
        measuredDataText.setText(TranslatedStrings.getStringById(R.string.scale_history_share_measured_data));
        appNameText.setText(com.tencent.bugly.R.string.app_name);
        sloganText.setText(TranslatedStrings.getStringById(R.string.scale_history_share_slogan));

        limbDataText.setText(TranslatedStrings.getStringById(R.string.scale_weight_ele_limit_data));
        limbDescText.setText(TranslatedStrings.getStringById(R.string.scale_weight_ele_limit_data_description));
        fatTitleText.setText(TranslatedStrings.getStringById(R.string.scale_weight_ele_segmental_fat));
        muscleTitleText.setText(TranslatedStrings.getStringById(R.string.scale_weight_ele_segmental_muscle));
    }

    /**
     * Capture, save and share in that order; if saveBitmap returns null, the activity closes
     * without opening the chooser.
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
        // Started for a result so that onActivityResult closes the screen once the chooser
        // returns.
        startActivityForResult(Intent.createChooser(share, "Share"), 1);
    }

    /**
     * The height is the sum of the children's laid-out heights, so the image covers the whole
     * scrollable card rather than only the visible part.
     */
    public Bitmap captureScrollView(NestedScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }

        // Bitmap.createBitmap throws when the width or summed height is 0, which requires the
        // views to be laid out first.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing the scroll view into the canvas renders all of its children into the bitmap.
        scrollView.draw(canvas);
        return bitmap;
    }
}
