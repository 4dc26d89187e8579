package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One day slot of a weight chart or list: its position (sequence), its date (create_time,
 * "yyyy-MM-dd"), the day of month, whether it is today, the bar height in percent and the record
 * of that day. A day without a record holds an empty BodyFatInfo, whose values read 0.
 */
public class BodyFatData extends BaseBean {

    private static final String[] WEEK_LABELS = {"日", "一", "二", "三", "四", "五", "六"};

    private int sequence;
    private String create_time;
    private int myDay;
    private Boolean today;
    private Integer progress;
    private BodyFatInfo bodyFatInfo;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getCreate_time() {
        return optString(create_time);
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getMyDay() {
        return myDay;
    }

    public void setMyDay(int myDay) {
        this.myDay = myDay;
    }

    public Boolean getToday() {
        return optBoolean(today);
    }

    public boolean isToday() {
        return optBoolean(today);
    }

    public void setToday(Boolean today) {
        this.today = today;
    }

    public Integer getProgress() {
        return optInteger(progress);
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public BodyFatInfo getBodyFatInfo() {
        if (bodyFatInfo == null) {
            bodyFatInfo = new BodyFatInfo();
        }
        return bodyFatInfo;
    }

    public void setBodyFatInfo(BodyFatInfo bodyFatInfo) {
        this.bodyFatInfo = bodyFatInfo;
    }

    /**
     * The weekday label (一 … 日) of create_time, or "" when the date cannot be read.
     */
    public String getWeek() {
        if (isStrEmpty(create_time) || create_time.length() < 10) {
            return "";
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(create_time.substring(0, 10)));
            return WEEK_LABELS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }
}
