/*
 * A text view that counts down and shows the time left as "mm:ss". setTimeFormat loads minutes and
 * seconds from a millisecond length, and start sets isRun and runs one tick at once. Each tick
 * updates the text and reposts itself every 1000 ms on the view's message queue while isRun is
 * true. stop only clears the flag, so the next tick removes the callback. A tick that finds both
 * values at zero calls the listener, so the listener must be set before the count reaches zero.
 */
package com.pelmenix.exam.enterprise.exam.document;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 倒计时模版,需要加入布局
 */
public class TimerTestView extends AppCompatTextView implements Runnable{
    private int min;
    private int second;
    private boolean isRun=false;


    public TimerTestView(Context context) {
        super(context);
    }

    public TimerTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setRun(boolean isRun){
        this.isRun=isRun;
    }
    public void setTimeFormat(long limitTimeLong){
        // Whole hours are dropped. For example, 3661000 ms gives min 1 and second 1.
        min=(int) (limitTimeLong/1000/60%60);
        second=(int) (limitTimeLong/1000)%60;
    }

    public String showTime(){
        StringBuilder sb=new StringBuilder();
        if(min<10){
            sb.append("0"+min);
        }else {
            sb.append(min);
        }
        sb.append(":");
        if(second<10){
            sb.append("0"+second);
        }else {
            sb.append(second);
        }
        return sb.toString();
    }
    //要给定一个时间的长度
    private void countdown(){
        if(this.second==0 && this.min==0){
            mOnTimerComplete.OnTimerComplete();
        }else{
            if(this.second==0){
                if(this.min==0){
                    //停止计划任务
                    this.isRun=false;
                }else{
                    min--;
                }
                //时间为0重置
                this.second=60;
            }
            this.second--;
        }
    }
    public boolean isRun(){
        return isRun;
    }
    public void start(){
        //循环
        this.isRun=true;
        this.run();
    }
    public void stop(){
        this.isRun=false;
    }
    @Override
    public void run() {
        if(isRun){
            countdown();
            setText(showTime());
            //间隔时间为1000毫秒,也是等于一秒
            postDelayed(this,1000);
        }else {
            removeCallbacks(this);
        }

    }
    //listener接口
    public interface OnTimerComplete {
        void OnTimerComplete();
    }

    private OnTimerComplete mOnTimerComplete;

    public void setOnTimerComplete(OnTimerComplete mOnTimerComplete) {
        this.mOnTimerComplete = mOnTimerComplete;
    }
}
