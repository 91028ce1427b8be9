/*
 * Activity summary panel with a goal ring and a streak counter. initView binds the views, then
 * sets the circular and rounded backgrounds and the fixed streak labels. setGoalData fills the
 * goal title, the current and target counts, the ring and a tip, and setContinuousDay fills the
 * streak day count. Both setters ignore null input and keep what was shown before.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.center.skip.entity.ICAFSkipGoal;
import cn.galvilio.center.skip.entity.ICAFSkipStatistics;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMSkipActivityProgressLayout extends RelativeLayout {
    public ICMCycleProgressBar cpb;
    public RelativeLayout rl_cycle_progress;
    public AppCompatImageView iv_skip_goal_edit;
    public ICMCommonTextView tv_skip_goal, tv_skip_goal_current, tv_skip_goal_value, tv_skip_goal_tips,
            tv_skip_streaks, tv_skip_streaks_days, tv_skip_streaks_day_value, tv_skip_streaks_tips;

    public ICMSkipActivityProgressLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMSkipActivityProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMSkipActivityProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_skip_activity_progress_layout, this, true);
        cpb = view.findViewById(R.id.cpb);
        rl_cycle_progress = view.findViewById(R.id.rl_cycle_progress);
        iv_skip_goal_edit = view.findViewById(R.id.iv_skip_goal_edit);
        tv_skip_goal = view.findViewById(R.id.tv_skip_goal);
        tv_skip_goal_current = view.findViewById(R.id.tv_skip_goal_current);
        tv_skip_goal_value = view.findViewById(R.id.tv_skip_goal_value);
        tv_skip_goal_tips = view.findViewById(R.id.tv_skip_goal_tips);
        tv_skip_streaks = view.findViewById(R.id.tv_skip_streaks);
        tv_skip_streaks_days = view.findViewById(R.id.tv_skip_streaks_days);
        tv_skip_streaks_day_value = view.findViewById(R.id.tv_skip_streaks_day_value);
        tv_skip_streaks_tips = view.findViewById(R.id.tv_skip_streaks_tips);
        // Backgrounds and labels are applied only after all views are found, since both steps use
        // those fields.
        applyBackgrounds();
        setStreakTexts();
    }

    public void applyBackgrounds() {
        rl_cycle_progress.setBackground(ViewStyler.createOvalDrawable(ResourceUtils.getColor(R.color.icm_gray_f6f8)));
        iv_skip_goal_edit.setBackground(ViewStyler.createRoundedRect(ResourceUtils.getColor(R.color.grey_100), CommonUtil.dpToPx(4.0F)));
    }

    public void setStreakTexts() {
        tv_skip_streaks.setText(TranslatedStrings.getStringById(R.string.skip_activity_streaks));
        tv_skip_streaks_days.setText(TranslatedStrings.getStringById(R.string.skip_activity_streaks_days));
        tv_skip_streaks_tips.setText(TranslatedStrings.getStringById(R.string.skip_activity_streaks_get_started));
    }

    public void setData(Object o) {

    }

    public void setGoalData(ICAFSkipGoal goal) {
        if (goal == null) {
            return;
        }
        // Progress is capped at the goal, so 7 done out of 5 is shown as 5.
        int current = (goal.getCurrent() > goal.getValue()) ? goal.getValue() : goal.getCurrent();
        // Mode 2 selects the monthly title; any other mode shows the weekly title.
        tv_skip_goal.setText(TranslatedStrings.getStringById(goal.getMode() == 2 ? R.string.skip_activity_monthly_goal : R.string.skip_activity_weekly_goal));
        tv_skip_goal_current.setText(String.valueOf(current));
        tv_skip_goal_value.setText("/" + goal.getValue());
        // The value is a percentage, which matches the ring's default maximum of 100; 3 of 5 gives
        // 60. setProgressSync draws it at once, without animation.
        float percent = (float) current / (float) goal.getValue() * 100;
        cpb.setProgressSync(percent);
        // The ring is hidden when nothing has been done yet, so its start dot does not show at
        // zero.
        cpb.setVisibility(percent <= 0f ? GONE : VISIBLE);

        // Because current is capped, meeting the goal and exceeding it both count as finished.
        boolean isFinished = current == goal.getValue();
        // Otherwise the tip shows how many are left: 3 of 5 puts "2" into the format string.
        String tips = isFinished ? TranslatedStrings.getStringById(R.string.skip_activity_goal_complete) : CommonUtil.getFormattedString(R.string.skip_activity_goal_workout_left, String.valueOf(goal.getValue() - current));
        tv_skip_goal_tips.setText(tips);
        // A finished goal is emphasised with the girth colour and bold text; an unfinished one
        // uses grey normal text.
        tv_skip_goal_tips.setTextColor(isFinished ? ViewStyler.getGirthColor(): ResourceUtils.getColor(R.color.grey_600));
        tv_skip_goal_tips.setTypeface(isFinished ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setContinuousDay(ICAFSkipStatistics statistics) {
        if (statistics == null) {
            return;
        }
        // Only the day count changes; the surrounding streak labels were set once in initView.
        tv_skip_streaks_day_value.setText(String.valueOf(statistics.getContinuousDay()));
    }

    public void setViewsOnClickListener(OnClickListener onClickListener) {
        // Only the goal edit icon receives the listener.
        ViewStyler.setClickListenerAll(onClickListener, iv_skip_goal_edit);
    }
}
