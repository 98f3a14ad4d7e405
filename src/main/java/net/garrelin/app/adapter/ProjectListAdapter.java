/*
 * Backs a sticky-header list of projects grouped by category: setCategories flattens the projects
 * of each non-empty category into one list, and the header methods group rows by category id. Each
 * row's layout is chosen from the project's status and times, then filled in by updateView. Rows
 * still waiting to open get a countdown that runs while the row is attached to a window and saves
 * its remaining time back onto the project each second. When the countdown reaches zero, it marks
 * the project as in progress and redraws the list, so the row switches layout.
 */
package net.garrelin.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.log.DensityUtils;
import net.garrelin.app.rest.model.Category;
import net.garrelin.app.rest.model.Project;
import net.garrelin.app.ui.ProjectSoldOutActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ProjectListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    Context context;
    /**
     * projects is the flat list every row method indexes; categories is the list passed in, from
     * which setCategories removes empty categories.
     */
    List<Project> projects;
    List<Category> categories;

    /**
     * One shared listener serves every header's more text and opens ProjectSoldOutActivity from
     * the clicked view's context.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), ProjectSoldOutActivity.class);
            v.getContext().startActivity(intent);
        }
    };

    public ProjectListAdapter(Context context, List<Category> categories) {
        this.context = context;
        setCategories(categories);
    }

    /**
     * Rebuilds projects from scratch, linking each project back to its category; a null argument
     * leaves the adapter empty, and notifyDataSetChanged at the end makes the list redraw.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
        this.projects = new ArrayList<>();
        if (this.categories != null) {
            Iterator<Category> it = this.categories.iterator();
            while (it.hasNext()) {
                Category category = it.next();
                List<Project> lists = category.spList;
                if (lists == null || lists.isEmpty()) {
                    //category 中的项目为空则不显示
                    it.remove();
                    continue;
                }

                for (Project project : lists) {
                    project.category = category;
                    // Marks when the project's times were loaded; getRemainingTime subtracts the
                    // device time elapsed since then, so a row first drawn 10 s after loading
                    // shows 10 s less.
                    project.remainTimeAt = SystemClock.elapsedRealtime();
                    this.projects.add(project);
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        Project item = (Project) getItem(position);
        Category category = item != null ? item.category : null;
        return category == null ? 0 : category.categoryId;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.project_list_category_header, null);
        Project item = (Project) getItem(position);
        Category category = item.category;

        ImageView imageView = (ImageView) view.findViewById(R.id.project_category_image);
        com.bumptech.glide.Glide.with(parent.getContext())
                .load(category.categoryIcon)
                .apply(new RequestOptions().placeholder(R.mipmap.place_holder_squre_pic))
                .into(imageView);

        TextView categoryText = (TextView) view.findViewById(R.id.project_category_text);
        categoryText.setText(category.categoryName);

        TextView moreText = (TextView) view.findViewById(R.id.more_text);
        moreText.setVisibility(category.categoryId == 10 ? View.VISIBLE : View.INVISIBLE);
        moreText.setOnClickListener(moreClickListener);

        return view;
    }

    @Override
    public int getCount() {
        return projects != null ? projects.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is empty; any other out-of-range position goes straight
        // to List.get.
        return projects != null && !projects.isEmpty() ? projects.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        Project item = (Project) getItem(position);
        return item == null ? 0 : item.id;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        Project project = (Project) getItem(position);
        int status = project.status;
        int viewType = 0;
        if (status == 5) {
            //已完结
            viewType = 3;
        } else if (status == 3 || status == 4) {
            //已满标 回款中
            viewType = 2;
        } else {
            // Compares the two times stored on the project, not the device clock, so the result
            // changes only when those fields change.
            if (project.currentSystemTime.getTime() < project.startTime.getTime()) {
                //待抢购
                viewType = 1;
            } else {
                if (status == 2) {
                    //进行中
                    viewType = 0;
                }
            }

        }

        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Project item = (Project) getItem(position);

        int layoutType = getItemViewType(position);
        convertView = getItemTypeLayout(layoutType, convertView, parent);
        updateView(convertView, layoutType, item);
        return convertView;

    }

    /**
     * getItemViewType only returns 0 to 3, so every call inflates a new layout and the passed
     * convertView is never returned.
     */
    private View getItemTypeLayout(int layoutType, View convertView, ViewGroup parent) {

        //根据layoutType 显示具体的view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (layoutType == 0) {
            convertView = inflater.inflate(R.layout.project_list_item_processing_new,
                    parent, false);

        } else if (layoutType == 1) {
            convertView = inflater.inflate(R.layout.project_list_item_waiting_sell_new,
                    parent, false);

        } else if (layoutType == 2) {
            convertView = inflater.inflate(R.layout.project_list_item_full_new, parent, false);

        } else if (layoutType == 3) {
            convertView = inflater.inflate(R.layout.project_list_item_repayment_new,
                    parent, false);

        }
        return convertView;
    }

    /**
     * Only layouts 0 and 1 have the rush background and progress views, and only layout 1 has the
     * countdown; the title, tag, interest and duration fields below are filled for all four
     * layouts, so each layout must contain those ids.
     */
    private void updateView(View view, int layoutType, Project project) {

        final Context context = view.getContext();
        final Resources res = context.getResources();
        if (layoutType == 0 || layoutType == 1) {

            View titleLayout = view.findViewById(R.id.project_title_layout);

            // An isRush of 1 both shows the rush tag image and swaps in the rush title background;
            // any other value hides the tag and uses plain white.
            int rushTagVisibility = project.isRush == 1 ? View.VISIBLE : View.GONE;
            //显示抢背景
            if (project.isRush == 1) {
                Drawable background = ContextCompat.getDrawable(context, R.mipmap.project_item_title_qiang_bg);
                titleLayout.setBackgroundDrawable(background);
            } else {
                titleLayout.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            }
            view.findViewById(R.id.project_tag_qiang_image).setVisibility(rushTagVisibility);

            if (layoutType == 0) {
                //已抢购百分比
                ProgressBar percentProgressbar = (ProgressBar) view.findViewById(R.id.project_percent_progress);
                // A fractional percent is truncated before it reaches the bar and the label, so
                // 42.7 shows as 42.
                percentProgressbar.setProgress((int) project.percent);

                TextView percentText = (TextView) view.findViewById(R.id.project_percent_text);
                percentText.setText(res.getString(R.string.project_percent, "" + (int) project.percent));
            } else if (layoutType == 1) {
                ProgressBar percentProgressbar = (ProgressBar) view.findViewById(R.id.project_percent_progress);
                percentProgressbar.setProgress(0);

                TextView percentText = (TextView) view.findViewById(R.id.project_percent_text);
                percentText.setText(res.getString(R.string.project_percent, "" + 0));

                //设置倒计时
                final CountdownView countdownView = (CountdownView) view.findViewById(R.id.countdown_view);
                TextView hourTv = (TextView) view.findViewById(R.id.countdown_hour_text);
                TextView minuteTv = (TextView) view.findViewById(R.id.countdown_minute_text);
                TextView secondTv = (TextView) view.findViewById(R.id.countdown_second_text);

                setupCountdown(countdownView, hourTv, minuteTv, secondTv, project);

            }

        }

        TextView titleTextview = (TextView) view.findViewById(R.id.project_title_text);
        titleTextview.setText(project.title);

        TextView tagText = (TextView) view.findViewById(R.id.project_tag_text);
        String tag = project.tag;
        tagText.setText(tag);
        tagText.setVisibility(TextUtils.isEmpty(tag) ? View.INVISIBLE : View.VISIBLE);
        // Right padding becomes 9 dp instead of 5 dp when there is extra interest; the other three
        // paddings stay as the layout set them.
        tagText.setPadding(tagText.getPaddingLeft(), tagText.getPaddingTop(), project.extraInterest != 0 ? DensityUtils.dip2px(context, 9) : DensityUtils.dip2px(context, 5), tagText.getPaddingBottom());

        TextView interestText = (TextView) view.findViewById(R.id.project_user_interest_text);
        // Shows the combined rate to two decimals: a base of 8.5 plus 1.2 extra gives 9.70%.
        interestText.setText(String.format("%.2f%%", project.userInterest + project.extraInterest));

        TextView projectExtraInterest = (TextView) view.findViewById(R.id.project_extra_interest_text);
        projectExtraInterest.setText(res.getString(R.string.project_extra_interest_text, project.extraInterest));
        projectExtraInterest.setVisibility((project.extraInterest != 0) ? View.VISIBLE : View.GONE);

        TextView durationText = (TextView) view.findViewById(R.id.project_duration_text);
        durationText.setText(res.getString(R.string.day, "" + project.duration));

    }

    /**
     * Runs once per freshly inflated row. The labels get a value at once, and the countdown starts
     * each time the view enters a window with the time left at that moment. It stops when the view
     * leaves, so a row scrolled away and back resumes from the project's stored values.
     */
    private void setupCountdown(final CountdownView countdownView, final TextView hourTv, final TextView minuteTv, final TextView secondTv, final Project project) {
        long remain = getRemainingTime(project);
        updateCountdownText(hourTv, minuteTv, secondTv, remain);

        countdownView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startCountdown((CountdownView) v, project);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ((CountdownView) v).stop();
            }
        });

        // Each tick saves the remaining milliseconds together with the current elapsed time, so
        // getRemainingTime afterwards returns that value less the time since this tick.
        countdownView.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView cv, long remainTime) {

                //remainTime 毫秒
                project.remainTime = remainTime;
                project.remainTimeAt = SystemClock.elapsedRealtime();
                updateCountdownText(hourTv, minuteTv, secondTv, getRemainingTime(project));
            }
        });
        // Giving the project its start time as current time and status 2 makes getItemViewType
        // return 0, so notifyDataSetChanged redraws the row as in progress.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                //开抢  待抢购 =》进行中
                project.currentSystemTime = project.startTime;
                project.status = 2;
                notifyDataSetChanged();

            }
        });

    }

    /**
     * A remainTime of 0 means no tick has been stored yet. The gap is then taken from the
     * project's own currentSystemTime, not the device clock: a start of 12:00:00 and a current
     * time of 11:58:30 give 90000 ms.
     * Either way the time the device has counted since the list was loaded or the tick was
     * stored is taken off, also while the row was off screen, down to 0.
     */
    private long getRemainingTime(Project project) {
        return Math.max(0, (project.remainTime == 0 ? (project.startTime.getTime() - project.currentSystemTime.getTime()) : project.remainTime)
                - (SystemClock.elapsedRealtime() - project.remainTimeAt));
    }


    /**
     * Days and milliseconds are hidden. When no time is left, the view is stopped and set to zeros
     * instead of started.
     */
    private void startCountdown(CountdownView countdownView, Project project) {
        long remainingTime = getRemainingTime(project);

        DynamicConfig config = new DynamicConfig.Builder()
                .setShowDay(false)
                .setShowHour(true)
                .setShowMinute(true)
                .setShowSecond(true)
                .setShowMillisecond(false)
                .build();

        countdownView.dynamicShow(config);
        if (remainingTime > 0) {
            countdownView.start(remainingTime);
        } else {
            //already start
            countdownView.stop();
            countdownView.allShowZero();
        }
    }

    /**
     * Whole days are folded into the hour label, so hours can exceed 24: 90061000 ms is 1 day, 1
     * h, 1 m and 1 s, and shows as 25, 01, 01; %02d pads to at least two digits, so 100 hours
     * prints as 100.
     */
    private void updateCountdownText(TextView hourTv, TextView minuteTv, TextView secondTv, long remainTime) {
        int days = (int) (remainTime / (60 * 60 * 24 * 1000));
        int hour = (int) ((remainTime / (60 * 60 * 1000)) % 24);
        int minute = (int) ((remainTime / (60 * 1000)) % 60);
        int second = (int) (remainTime / (1000)) % 60;

        hourTv.setText(String.format("%02d", days * 24 + hour));
        minuteTv.setText(String.format("%02d", minute));
        secondTv.setText(String.format("%02d", second));

    }

}
