/*
 * Drives the login screen's two animated boxes. One is a password box that fades in while the
 * button row slides down. The other is a verification-code box that grows, fades in and pushes the
 * same button row down. Four AnimatorSets are built once in the constructor and replayed by the
 * four start methods. Each start method first checks that none of the four sets is running, so
 * only one transition plays at a time. Completion listeners flip the open flags read by
 * isPwdIsOpen and isCodeIsOpen, hide a box after it closes, and post a LoginAniEvent on EventBus
 * once the password box has opened.
 */
package cn.renleria.news.ui.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.renleria.news.ui.event.LoginAniEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc : 登录页面使用
 */

public class LoginAnimUtil {

    private RelativeLayout btnLayout;
    private RelativeLayout pswLayout;
    private RelativeLayout codeLayout;
    /**
     * Each set is created once and reused on every start, so its listener is added only at
     * construction and never piles up across plays.
     */
    private AnimatorSet  animatorSetPwd;
    private AnimatorSet  animatorSetPwdReverse;
    private AnimatorSet  animatorSetCode;
    private AnimatorSet  animatorSetCodeReverse;
    private Context mContext;
    /**
     * Both flags are flipped in onAnimationEnd rather than set, so they match the real state only
     * while show and hide calls alternate for each box.
     */
    private boolean pwdIsOpen = false;  //密码输入框是否是打开状态
    private boolean codeIsOpen = false;  //验证码输入框是否是打开状态

    /**
     * The three layouts are kept for the object's lifetime, and all four sets are fully wired here
     * before any start method can run.
     */
    public LoginAnimUtil(Context mContext, RelativeLayout btnLayout, RelativeLayout pswLayout, RelativeLayout codeLayout) {
        this.mContext = mContext;
        this.btnLayout = btnLayout;
        this.pswLayout = pswLayout;
        this.codeLayout = codeLayout;

        // The sets must exist before the init methods below add animators and listeners to them.
        animatorSetPwd = new AnimatorSet();
        animatorSetPwdReverse = new AnimatorSet();
        animatorSetCode = new AnimatorSet();
        animatorSetCodeReverse = new AnimatorSet();

        initPwdAnim(btnLayout, pswLayout);
        initPwdAdnimReverse(btnLayout, pswLayout);
        initCodeAnim(btnLayout, codeLayout);
        initCodeAnimReverse(btnLayout, codeLayout);

    }

    /**
     * Builds the password opening. Over 800 ms the password layout's alpha goes from 0 to 1, while
     * the button layout's translationY goes from 0 to the value PhoneUtil.dip2px returns for 50.
     */
    private void initPwdAnim(final RelativeLayout accountLayout, final RelativeLayout pswLayout) {
        ObjectAnimator pwdLayoutAlpha = ObjectAnimator.ofFloat(pswLayout ,
                "alpha", 0.0f, 1.0f);
        pwdLayoutAlpha.setDuration(800);
        ObjectAnimator rlOutUpAnim = ObjectAnimator.ofFloat(accountLayout,
                "translationY", 0.0f,PhoneUtil.dip2px(mContext,50));
        rlOutUpAnim.setDuration(800);

        animatorSetPwd.playTogether(pwdLayoutAlpha,rlOutUpAnim); //密码框的渐变显示
        animatorSetPwd.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The flag flips only after the post, so a subscriber that runs synchronously
                // inside post still sees the previous value.
                EventBus.getDefault().post(new LoginAniEvent(0)); //动画结束以后发送一个通知
                pwdIsOpen = !pwdIsOpen;
            }
        });
    }

    /**
     * Mirrors the opening: alpha goes from 1 to 0, and translationY goes from the 50 offset back
     * to 0, both over 800 ms.
     */
    private void initPwdAdnimReverse(final RelativeLayout accountLayout, final RelativeLayout pswLayout) {
        ObjectAnimator pwdLayoutAlpha = ObjectAnimator.ofFloat(pswLayout ,
                "alpha", 1.0f, 0.0f);
        pwdLayoutAlpha.setDuration(800);

        ObjectAnimator rlOutUpAnim = ObjectAnimator.ofFloat(accountLayout,
                "translationY", PhoneUtil.dip2px(mContext,50),0.0f);
        rlOutUpAnim.setDuration(800);

        animatorSetPwdReverse.playTogether(pwdLayoutAlpha,rlOutUpAnim); //密码框的消失
        animatorSetPwdReverse.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                pwdIsOpen = !pwdIsOpen;
                // The layout becomes GONE only after the fade ends, so it stays on screen while
                // fading. startPwdAnim makes it VISIBLE again.
                pswLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the code-box opening. On the code layout, scaleX and scaleY grow from 0.3 to 1 and
     * alpha goes from 0 to 1, while the button layout moves down by the same offset the password
     * box uses. All four run together for 800 ms.
     */
    private void initCodeAnim(final RelativeLayout btnLayout, final RelativeLayout codeLayout) {
        ObjectAnimator verifiCodeLayoutScaleX = ObjectAnimator.ofFloat(codeLayout, "scaleX", 0.3f, 1.0f);
        verifiCodeLayoutScaleX.setDuration(800);
        ObjectAnimator verifiCodeLayoutScaleY = ObjectAnimator.ofFloat(codeLayout , "scaleY", 0.3f, 1.0f);
        verifiCodeLayoutScaleY.setDuration(800);
        ObjectAnimator verifiCodeLayoutAlpha = ObjectAnimator.ofFloat(codeLayout ,
                "alpha", 0.0f, 1.0f);
        verifiCodeLayoutAlpha.setDuration(800);

        //按钮向下移动50dp
        ObjectAnimator btnLayoutUp = ObjectAnimator.ofFloat(btnLayout,
                "translationY", 0.0f,PhoneUtil.dip2px(mContext,50));
        btnLayoutUp.setDuration(800);

        // Unlike the password opening, no event is posted here; only the flag flips.
        animatorSetCode.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                codeIsOpen = !codeIsOpen;
            }
        });

        animatorSetCode.playTogether(verifiCodeLayoutScaleX ,verifiCodeLayoutScaleY,
                verifiCodeLayoutAlpha ,btnLayoutUp);  //验证码框的渐变显示

    }

    /**
     * Reverses the code opening: the box shrinks back to 0.3 and fades to 0, while the button
     * returns to translationY 0.
     */
    private void initCodeAnimReverse(final RelativeLayout btnLayout, final RelativeLayout codeLayout) {
        ObjectAnimator verifiCodeLayoutScaleX = ObjectAnimator.ofFloat(codeLayout, "scaleX", 1.0f, 0.3f);
        verifiCodeLayoutScaleX.setDuration(800);
        ObjectAnimator verifiCodeLayoutScaleY = ObjectAnimator.ofFloat(codeLayout , "scaleY", 1.0f, 0.3f);
        verifiCodeLayoutScaleY.setDuration(800);
        ObjectAnimator verifiCodeLayoutAlpha = ObjectAnimator.ofFloat(codeLayout ,
                "alpha", 1.0f, 0.0f);
        verifiCodeLayoutAlpha.setDuration(800);

        //按钮移回原来的位置
        ObjectAnimator btnLayoutUp = ObjectAnimator.ofFloat(btnLayout,
                "translationY", PhoneUtil.dip2px(mContext,50),0.0f);
        btnLayoutUp.setDuration(800);

        animatorSetCodeReverse.playTogether(verifiCodeLayoutScaleX ,verifiCodeLayoutScaleY,
                verifiCodeLayoutAlpha ,btnLayoutUp);  //验证码框的消失
        animatorSetCodeReverse.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                codeIsOpen = !codeIsOpen;
                // The layout is left GONE at scale 0.3 and alpha 0. startCodeAnim resets alpha and
                // makes it visible before the set replays the growth from 0.3.
                codeLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 开始播放的密码框的动画
     */
    public void startPwdAnim (){
        // A call made while any of the four sets is running is dropped rather than queued, so a
        // tap during an 800 ms transition has no effect beyond the log line.
        if (!animatorSetPwd.isRunning() &&!animatorSetPwdReverse.isRunning()
                && !animatorSetCode.isRunning()&& !animatorSetCodeReverse.isRunning()){   //当正在执行动画的时候就不再执行动画
            Log.e("tag" ,"正在执行动画1");
            // Alpha is zeroed before the view becomes VISIBLE, so the box does not show at full
            // opacity for a frame before the fade starts. VISIBLE is needed because the closing
            // listener leaves the box GONE.
            pswLayout.setAlpha(0.0f);
            pswLayout.setVisibility(View.VISIBLE);
            animatorSetPwd.start();
        }
    }

    /**
     * 播放密码框消失的动画
     */
    public void startPwdAnimReverse(){
        // Uses the same four-set guard; no view state is reset before the fade-out starts.
        if (!animatorSetPwd.isRunning() &&!animatorSetPwdReverse.isRunning()
                && !animatorSetCode.isRunning()&& !animatorSetCodeReverse.isRunning()){   //当正在执行动画的时候就不再执行动画
            Log.e("tag" ,"正在执行动画2");
            animatorSetPwdReverse.start();
        }
    }

    /**
     * 播放验证码框显示的动画
     */
    public void startCodeAnim(){
        if (!animatorSetPwd.isRunning() &&!animatorSetPwdReverse.isRunning()
                && !animatorSetCode.isRunning()&& !animatorSetCodeReverse.isRunning()){   //当正在执行动画的时候就不再执行动画
            Log.e("tag" ,"正在执行动画3");
            // Applies the same reset as the password box, for the same reason, before the
            // grow-and-fade begins.
            codeLayout.setAlpha(0.0f);
            codeLayout.setVisibility(View.VISIBLE);

            animatorSetCode.start();
        }
    }

    /**
     * 播放验证码框隐藏的动画
     */
    public void startCodeAnimReverse(){
        if (!animatorSetPwd.isRunning() &&!animatorSetPwdReverse.isRunning()
                && !animatorSetCode.isRunning()&& !animatorSetCodeReverse.isRunning()){   //当正在执行动画的时候就不再执行动画
            Log.e("tag" ,"正在执行动画4");
            animatorSetCodeReverse.start();
        }
    }

    /**
     * Returns the flag as last flipped by a finished animation, so during the 800 ms fade-in it
     * still reads the old value.
     */
    public boolean isPwdIsOpen() {
        return pwdIsOpen;
    }

    public boolean isCodeIsOpen() {
        return codeIsOpen;
    }
}
