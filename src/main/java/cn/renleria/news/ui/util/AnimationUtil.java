/*
 * Animates a view's opacity while a translationY animator plays alongside it. Both translation
 * animators run from 0 to 0, so the view stays where it is.
 */
package cn.renleria.news.ui.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtil {
 public static void showAnimation(View view,int translationHeight){
     AnimatorSet animationSet = new AnimatorSet();// 将几个ObjectAnimator组合在一起
// 上下移动动画

     ObjectAnimator transYanimation = ObjectAnimator.ofFloat(view,
             "translationY", 0, 0);

// 透明度动画
     ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", 0.2f,
             1);

     // Setting the duration on the set gives both animators 500 ms, so the view fades in from 0.2
     // to full opacity in half a second.
     animationSet.setDuration(500);
     animationSet.playTogether(transYanimation, alphaAnimation);// 组合动画
     animationSet.start();
 }
    public static void hideAnimation(View view,int translationHeight){
        AnimatorSet animationSet = new AnimatorSet();// 将几个ObjectAnimator组合在一起
// 上下移动动画

        ObjectAnimator transYanimation = ObjectAnimator.ofFloat(view,
                "translationY",0, 0);

// 透明度动画
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", 1, 0);

        // Only the translation animator gets 200 ms. The alpha animator keeps ObjectAnimator's
        // default duration of 300 ms, so the fade to fully transparent lasts 300 ms.
        transYanimation.setDuration(200);
        animationSet.playTogether(transYanimation, alphaAnimation);// 组合动画
        animationSet.start();
    }
}
