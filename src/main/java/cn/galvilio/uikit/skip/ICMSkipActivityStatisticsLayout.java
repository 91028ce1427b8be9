/*
 * Displays a jump-rope session summary of jump count, duration and calories under three tabs:
 * recent (601), best (602) and total (603). Construction inflates the layout, binds the child
 * views, wires the clicks, styles the tabs and sets the labels. No numbers appear until setData
 * stores an ICAFSkipStatistics and calls refreshValues. A tab click sets selectedTab, then
 * refreshTabs restyles the buttons and refreshValues reads that tab's numbers from the stored
 * statistics and passes them to updateValues. The row below the numbers opens a history or
 * best-records page, depending on the tab.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.skip2.SkipValueHelper;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.skip.entity.ICAFSkipStatistics;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;

import app.ui.style.ViewStyler;

import app.units.DateUtils2;

import router.RouterManager;

public class ICMSkipActivityStatisticsLayout extends RelativeLayout {
    public ICMTextButton btRecent;

    public ICMTextButton btBest;

    public ICMTextButton btTotal;

    public View vOneTwo;

    public View vTwoThree;

    public ICMCommonTextView tvJumpTitle;

    public ICMCommonTextView tvJumpValue;

    public ICMCommonTextView tvJumpUnitMillion;

    public ICMCommonTextView tvDurationTitle;

    public ICMCommonTextView tvDurationValue;

    public ICMCommonTextView tvBurnTitle;

    public ICMCommonTextView tvBurnValue;

    public ICMCommonTextView tvBurnUnitMillion;

    public ICMCommonTextView tvBurnUnit;

    public RelativeLayout rlAllData;

    public ICMCommonTextView tvOption;

    public ICMCommonTextView tvRecentTime;

    // selected tab: 601 recent, 602 best, 603 total
    public int selectedTab = 601;

    /**
     * Background for the unselected tabs; refreshTabs gives the selected tab white instead.
     */
    public int normalBgColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);
    /**
     * Text color for the selected tab, taken from ViewStyler once when the view is built.
     */
    public int selectedTextColor = ViewStyler.getGirthColor();
    public int normalTextColor = ResourceUtils.getColor(R.color.grey_700);

    /**
     * Every constructor runs initView, so the child fields are bound once construction returns;
     * attrs is null only for this code-only constructor.
     */
    public ICMSkipActivityStatisticsLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMSkipActivityStatisticsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMSkipActivityStatisticsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Empty hook for subclasses. initView calls it after the views are bound, the clicks are wired
     * and the tabs are styled, but before setLabels, so labels set here are replaced.
     */
    public void onInitExtra() {

    }

    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this layout itself, so the findViewById calls
        // below search its newly added children.
        View rootView = inflater.inflate(R.layout.icm_view_skip_activity_statistics_layout, this, true);

        btRecent = rootView.findViewById(R.id.bt_statistics_recent);
        btBest = rootView.findViewById(R.id.bt_statistics_best);
        btTotal = rootView.findViewById(R.id.bt_statistics_total);

        vOneTwo = rootView.findViewById(R.id.v_one_two);
        vTwoThree = rootView.findViewById(R.id.v_two_three);

        tvJumpTitle = rootView.findViewById(R.id.tv_statistics_jump_title);
        tvJumpValue = rootView.findViewById(R.id.tv_statistics_jump_value);
        tvJumpUnitMillion = rootView.findViewById(R.id.tv_statistics_jump_unit_m);

        tvDurationTitle = rootView.findViewById(R.id.tv_statistics_duration_title);
        tvDurationValue = rootView.findViewById(R.id.tv_statistics_duration_value);

        tvBurnTitle = rootView.findViewById(R.id.tv_statistics_burn_title);
        tvBurnValue = rootView.findViewById(R.id.tv_statistics_burn_value);
        tvBurnUnitMillion = rootView.findViewById(R.id.tv_statistics_burn_unit_m);
        tvBurnUnit = rootView.findViewById(R.id.tv_statistics_burn_unit);

        rlAllData = rootView.findViewById(R.id.rl_statistics_all_data);
        tvRecentTime = rootView.findViewById(R.id.tv_statistics_recent_time);
        tvOption = rootView.findViewById(R.id.tv_statistics_option);

        btRecent.setOnClickListener(view -> onRecentClicked(view));
        btBest.setOnClickListener(view -> onBestClicked(view));
        btTotal.setOnClickListener(view -> onTotalClicked(view));
        rlAllData.setOnClickListener(view -> onAllDataClicked(view));

        // Styles the default tab 601. Values are not filled here, so the number views keep their
        // layout text until setData runs.
        refreshTabs();
        onInitExtra();
        setLabels();
    }

    /**
     * Each tab handler redoes both the styling and the values, even when the clicked tab is
     * already selected.
     */
    private void onRecentClicked(View view) {
        selectedTab = 601;
        refreshTabs();
        refreshValues();
    }

    private void onBestClicked(View view) {
        selectedTab = 602;
        refreshTabs();
        refreshValues();
    }

    private void onTotalClicked(View view) {
        selectedTab = 603;
        refreshTabs();
        refreshValues();
    }

    /**
     * Only the recent and best tabs navigate. Each checks the same record that refreshValues uses
     * to show this row, and the total tab does nothing.
     */
    private void onAllDataClicked(View view) {
        switch (selectedTab) {
            case 601:
                if (statistics.getSkipLast() == null) {
                    return;
                }
                RouterManager.getInstance().build("/ic_common/page/device_rope_history").navigation();
                break;
            case 602:
                if (statistics.getSkipBestJump() == null) {
                    return;
                }
                RouterManager.getInstance().build("/ic_common/page/device_rope_best_statistics").navigation();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the given numbers through SkipValueHelper formatting. The million labels appear only
     * when a value is above SkipValueHelper.maxCount.
     */
    public final void updateValues(int jump, int duration, int burn) {
        tvJumpValue.setText(SkipValueHelper.formatLargeCount(jump));
        tvJumpUnitMillion.setVisibility(jump > SkipValueHelper.maxCount ? View.VISIBLE : View.GONE);

        tvDurationValue.setText(SkipValueHelper.formatDurationShort(duration));

        String sBurn = SkipValueHelper.formatLargeCount(burn);
        tvBurnValue.setText(sBurn);
        // Shrinks the calorie text as it grows: a 4-character string is shown at 24, "12345" at
        // 22, and "123456" or longer at 18. An empty string keeps the previous size.
        if (!TextUtils.isEmpty(sBurn)) {
            if (sBurn.length() >= 6) {
                tvBurnValue.setTextSize(18f);
            } else if (sBurn.length() >= 5) {
                tvBurnValue.setTextSize(22f);
            } else {
                tvBurnValue.setTextSize(24f);
            }

        }

        tvBurnUnitMillion.setVisibility(burn > SkipValueHelper.maxCount ? View.VISIBLE : View.GONE);
        // Hides "kcal" when burn is 0 or negative, so a zero reading shows a bare "0".
        tvBurnUnit.setVisibility(burn > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the row and the time first, so they reappear only for a tab that has a record. The
     * values start at 0, so a missing record or null statistics shows zeros.
     */
    public final void refreshValues() {
        rlAllData.setVisibility(INVISIBLE);
        tvRecentTime.setVisibility(INVISIBLE);
        int jump = 0;
        int duration = 0;
        int burn = 0;

        if (statistics != null) {
            switch (selectedTab) {
                case 601:
                    if (statistics.getSkipLast() != null) {
                        jump = statistics.getSkipLast().getSkip_count();
                        duration = statistics.getSkipLast().getTime();
                        // The cast to int drops any fraction; for a floating value, 12.9 becomes
                        // 12.
                        burn = (int) statistics.getSkipLast().getCalories_burned();

                        rlAllData.setVisibility(VISIBLE);
                        tvRecentTime.setVisibility(VISIBLE);
                        tvRecentTime.setText(DateUtils2.formatDateTime(statistics.getSkipLast().getMeasure_time()));

                        // tvOption reads "all data" on the recent tab and "detail" on the best
                        // tab, matching the two pages opened in onAllDataClicked.
                        tvOption.setText(TranslatedStrings.getStringById(R.string.scale_trend_all_data));
                    }
                    break;
                case 602:
                    // Each best value comes from its own record, so the three numbers can come
                    // from different sessions. Only the best-jump record decides whether the row
                    // is shown.
                    if (statistics.getSkipBestJump() != null) {
                        jump = statistics.getSkipBestJump().getSkip_count();
                    }
                    if (statistics.getSkipBestDuration() != null) {
                        duration = statistics.getSkipBestDuration().getTime();
                    }
                    if (statistics.getSkipBestBurn() != null) {
                        burn = (int) statistics.getSkipBestBurn().getCalories_burned();
                    }

                    if (statistics.getSkipBestJump() != null) {
                        rlAllData.setVisibility(VISIBLE);
                        tvOption.setText(TranslatedStrings.getStringById(R.string.common_detail));
                    }
                    break;
                case 603:
                    // The total tab leaves both the row and the time hidden.
                    jump = statistics.getnTotalJumps();
                    duration = statistics.getnTotalDuration();
                    burn = statistics.getnTotalBurn();
                    break;
                default:
                    break;
            }
        }

        updateValues(jump, duration, burn);
    }

    /**
     * The selected tab gets a white background, selectedTextColor and the bold font; the others
     * get normalBgColor, normalTextColor and the normal font. The pressed colors match the resting
     * ones, so a press does not change a tab's look.
     */
    public final void refreshTabs() {
        btRecent.setBgColor(selectedTab == 601 ? Color.WHITE : normalBgColor);
        btRecent.setBgColorPress(selectedTab == 601 ? Color.WHITE : normalBgColor);
        btBest.setBgColor(selectedTab == 602 ? Color.WHITE : normalBgColor);
        btBest.setBgColorPress(selectedTab == 602 ? Color.WHITE : normalBgColor);
        btTotal.setBgColor(selectedTab == 603 ? Color.WHITE : normalBgColor);
        btTotal.setBgColorPress(selectedTab == 603 ? Color.WHITE : normalBgColor);
        btRecent.setButtonTextColor(selectedTab == 601 ? selectedTextColor : normalTextColor);
        btBest.setButtonTextColor(selectedTab == 602 ? selectedTextColor : normalTextColor);
        btTotal.setButtonTextColor(selectedTab == 603 ? selectedTextColor : normalTextColor);
        btRecent.setTextColorPress(selectedTab == 601 ? selectedTextColor : normalTextColor);
        btBest.setTextColorPress(selectedTab == 602 ? selectedTextColor : normalTextColor);
        btTotal.setTextColorPress(selectedTab == 603 ? selectedTextColor : normalTextColor);

        String boldFont = ResourceUtils.getString(R.string.gravity_bold);
        String normalFont = ResourceUtils.getString(R.string.gravity_normal);
        btRecent.setFont(selectedTab == 601 ? boldFont : normalFont);
        btBest.setFont(selectedTab == 602 ? boldFont : normalFont);
        btTotal.setFont(selectedTab == 603 ? boldFont : normalFont);

        // vOneTwo shows only with tab 603 and vTwoThree only with tab 601; with tab 602 both stay
        // hidden.
        vOneTwo.setVisibility(selectedTab == 603 ? View.VISIBLE : View.INVISIBLE);
        vTwoThree.setVisibility(selectedTab == 601 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLabels() {
        tvJumpTitle.setText(TranslatedStrings.getStringById(R.string.skip_activity_statistics_jumps));
        tvDurationTitle.setText(TranslatedStrings.getStringById(R.string.skip_activity_statistics_duration));
        tvBurnTitle.setText(TranslatedStrings.getStringById(R.string.skip_activity_statistics_burned));
        tvJumpUnitMillion.setText(TranslatedStrings.getStringById(R.string.skip_activity_statistics_million_short));
        tvBurnUnitMillion.setText(TranslatedStrings.getStringById(R.string.skip_activity_statistics_million_short));
        // The calorie unit is a fixed literal rather than a translated string.
        tvBurnUnit.setText("kcal");

        btRecent.setText(TranslatedStrings.getStringById(R.string.common_recent));
        btBest.setText(TranslatedStrings.getStringById(R.string.common_best));
        btTotal.setText(TranslatedStrings.getStringById(R.string.common_total));
    }

    /**
     * Null until a valid setData call. refreshValues treats null as all zeros.
     */
    public ICAFSkipStatistics statistics;
    /**
     * Null and values of any other type are ignored, so the previous statistics and display stay
     * as they were.
     */
    public void setData(Object data) {
        if (data == null)  return;
        if (!(data instanceof ICAFSkipStatistics)) {
            return;
        }
        statistics = (ICAFSkipStatistics) data;
        refreshValues();
    }
}
